package cdot.onem2m.resource.xsd;

/**
 * The statsCollect resource.
 */
public class StatsCollect extends RegularResource {

}
