package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the contentInstanceAnnc resource: the common ones.
 */
public class ContentInstanceAnncProcedures extends ResourceCommonProcedures {
}
