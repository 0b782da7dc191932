package cdot.onem2m.platform.receiverActions.discovery.business.interfaces;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;

import javax.ejb.Local;

/**
 * Finds the resources below a target that meet a request's filterCriteria.
 */
@Local
public interface ResourceDiscoveryProcedures {
	OneM2MResponse discovery(OneM2MRequest oneM2MRequest);
}
