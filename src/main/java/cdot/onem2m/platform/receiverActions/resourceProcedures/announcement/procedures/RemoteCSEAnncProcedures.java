package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the remoteCSEAnnc resource: the common ones.
 */
public class RemoteCSEAnncProcedures extends ResourceCommonProcedures {
}
