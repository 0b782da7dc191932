package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the m2mServiceSubscriptionProfile resource: the common ones.
 */
public class SSPProcedures extends ResourceCommonProcedures {
}
