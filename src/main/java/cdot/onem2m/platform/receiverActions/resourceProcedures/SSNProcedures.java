package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the serviceSubscribedNode resource: the common ones.
 */
public class SSNProcedures extends ResourceCommonProcedures {
}
