package cdot.onem2m.resource.xsd;

/**
 * The remoteCSEAnnc resource.
 */
public class RemoteCSEAnnc extends AnnouncedResource {

}
