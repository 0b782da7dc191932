package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceAe;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.Resource;

/**
 * Procedures of the AE resource: an AE registers under the AE-ID it comes From, or under one the CSE
 * assigns when From is just C or S, and its points of access are kept for notifications.
 */
public class AEProcedures extends ResourceCommonProcedures {

	@Override
	protected String newResourceID(OneM2MRequest oneM2MRequest) {
		String from = oneM2MRequest.getFrom();
		return from.equals("C") || from.equals("S") ? from + newResourceID().substring(1) : from;
	}

	@Override
	protected void store(Resource resource) {
		AE ae = (AE) resource;
		ae.setAEID(ae.getResourceID());
		resourceProceduresDao.persist(new ResourceAe(ae.getResourceID(), ae.getPointOfAccess()));
	}
}
