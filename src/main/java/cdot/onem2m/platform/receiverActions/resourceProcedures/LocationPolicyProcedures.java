package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the locationPolicy resource: the common ones.
 */
public class LocationPolicyProcedures extends ResourceCommonProcedures {
}
