package cdot.onem2m.resource.xsd;

/**
 * The serviceSubscribedNode resource.
 */
public class ServiceSubscribedNode extends RegularResource {

}
