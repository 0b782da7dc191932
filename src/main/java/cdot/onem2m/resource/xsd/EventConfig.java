package cdot.onem2m.resource.xsd;

/**
 * The eventConfig resource.
 */
public class EventConfig extends RegularResource {

}
