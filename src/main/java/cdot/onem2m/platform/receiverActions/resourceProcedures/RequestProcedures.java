package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.exception.OneM2MException;

/**
 * Procedures of the request resource, which records a non-blocking request and its outcome. The CSE
 * creates and updates it itself, where a failure can only be answered, not thrown.
 */
public class RequestProcedures extends ResourceCommonProcedures {

	@Override
	public OneM2MResponse create(OneM2MRequest oneM2MRequest) {
		try {
			return super.create(oneM2MRequest);
		} catch (OneM2MException e) {
			logger.error("Request resource not created: " + e.getError(), e);
			return response(e.getErrorStatusCode(), null);
		}
	}

	@Override
	public OneM2MResponse update(OneM2MRequest oneM2MRequest) {
		try {
			return super.update(oneM2MRequest);
		} catch (OneM2MException e) {
			logger.error("Request resource not updated: " + e.getError(), e);
			return response(e.getErrorStatusCode(), null);
		}
	}
}
