package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the statsConfig resource: the common ones.
 */
public class StatsConfigProcedures extends ResourceCommonProcedures {
}
