package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the group resource: the common ones.
 */
public class GroupProcedures extends ResourceCommonProcedures {
}
