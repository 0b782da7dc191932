package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the dynamicAuthorizationConsultation resource: the common ones.
 */
public class DynAuthConsProcedures extends ResourceCommonProcedures {
}
