package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the timeSeries resource: the common ones.
 */
public class TimeSeriesProcedures extends ResourceCommonProcedures {
}
