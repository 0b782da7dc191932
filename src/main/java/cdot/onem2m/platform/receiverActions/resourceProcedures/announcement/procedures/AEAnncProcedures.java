package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the AEAnnc resource: the common ones.
 */
public class AEAnncProcedures extends ResourceCommonProcedures {
}
