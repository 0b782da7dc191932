package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the containerAnnc resource: the common ones.
 */
public class ContainerAnncProcedures extends ResourceCommonProcedures {
}
