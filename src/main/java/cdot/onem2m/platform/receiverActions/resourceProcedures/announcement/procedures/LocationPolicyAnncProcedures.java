package cdot.onem2m.platform.receiverActions.resourceProcedures.announcement.procedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

/**
 * Procedures of the locationPolicyAnnc resource: the common ones.
 */
public class LocationPolicyAnncProcedures extends ResourceCommonProcedures {
}
