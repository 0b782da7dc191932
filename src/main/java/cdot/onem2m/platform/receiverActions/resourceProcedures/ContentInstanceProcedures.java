package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the contentInstance resource: the common ones.
 */
public class ContentInstanceProcedures extends ResourceCommonProcedures {
}
