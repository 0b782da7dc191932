package cdot.onem2m.resource.xsd;

/**
 * The groupAnnc resource.
 */
public class GroupAnnc extends AnnouncedResource {

}
