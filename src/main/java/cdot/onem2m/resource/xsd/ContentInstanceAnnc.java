package cdot.onem2m.resource.xsd;

/**
 * The contentInstanceAnnc resource.
 */
public class ContentInstanceAnnc extends AnnouncedSubordinateResource {

}
