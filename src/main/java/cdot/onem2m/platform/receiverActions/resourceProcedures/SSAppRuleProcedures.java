package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the serviceSubscribedAppRule resource: the common ones.
 */
public class SSAppRuleProcedures extends ResourceCommonProcedures {
}
