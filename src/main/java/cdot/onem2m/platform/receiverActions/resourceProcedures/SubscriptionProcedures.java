package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the subscription resource: the common ones.
 */
public class SubscriptionProcedures extends ResourceCommonProcedures {
}
