package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the timeSeriesInstance resource: the common ones.
 */
public class TimeSeriesInstanceProcedures extends ResourceCommonProcedures {
}
