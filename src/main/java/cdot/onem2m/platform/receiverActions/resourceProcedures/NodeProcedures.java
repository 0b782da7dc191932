package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the node resource: the common ones.
 */
public class NodeProcedures extends ResourceCommonProcedures {
}
