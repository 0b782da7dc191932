package cdot.onem2m.resource.xsd;

/**
 * The containerAnnc resource.
 */
public class ContainerAnnc extends AnnouncedResource {

}
