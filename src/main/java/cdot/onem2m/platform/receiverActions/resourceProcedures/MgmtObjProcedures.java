package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the mgmtObj (any mgmtDefinition) resource: the common ones.
 */
public class MgmtObjProcedures extends ResourceCommonProcedures {
}
