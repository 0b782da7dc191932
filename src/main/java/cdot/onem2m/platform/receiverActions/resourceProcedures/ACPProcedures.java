package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the accessControlPolicy resource: the common ones.
 */
public class ACPProcedures extends ResourceCommonProcedures {
}
