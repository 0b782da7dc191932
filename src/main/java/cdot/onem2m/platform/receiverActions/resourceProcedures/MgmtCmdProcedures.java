package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the mgmtCmd resource: the common ones.
 */
public class MgmtCmdProcedures extends ResourceCommonProcedures {
}
