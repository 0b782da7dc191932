package cdot.onem2m.resource.xsd;

/**
 * The timeSeries resource.
 */
public class TimeSeries extends RegularResource {

}
