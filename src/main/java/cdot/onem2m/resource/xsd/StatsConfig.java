package cdot.onem2m.resource.xsd;

/**
 * The statsConfig resource.
 */
public class StatsConfig extends RegularResource {

}
