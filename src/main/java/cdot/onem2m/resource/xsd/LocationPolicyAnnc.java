package cdot.onem2m.resource.xsd;

/**
 * The locationPolicyAnnc resource.
 */
public class LocationPolicyAnnc extends AnnouncedResource {

}
