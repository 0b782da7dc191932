package cdot.onem2m.resource.xsd;

/**
 * The AEAnnc resource.
 */
public class AEAnnc extends AnnouncedResource {

}
