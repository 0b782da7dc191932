package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the groupAnnc resource: the common ones.
 */
public class GroupAnncProcedures extends ResourceCommonProcedures {
}
