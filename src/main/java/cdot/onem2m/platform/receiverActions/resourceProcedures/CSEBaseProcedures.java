package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the CSEBase resource: the common ones.
 */
public class CSEBaseProcedures extends ResourceCommonProcedures {
}
