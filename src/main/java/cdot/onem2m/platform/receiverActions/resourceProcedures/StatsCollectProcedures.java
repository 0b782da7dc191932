package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the statsCollect resource: the common ones.
 */
public class StatsCollectProcedures extends ResourceCommonProcedures {
}
