package cdot.onem2m.platform.originatorActions.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;

import java.io.IOException;

/**
 * Sends requests from this CSE to other entities: AEs and other CSEs.
 */
public interface OriginatorActions {

	/**
	 * @param oneM2MRequest
	 * @param target
	 *            the point of access (URL) to send to, or the ID of an entity registered here
	 * @return the answer of the target
	 * @throws IOException
	 *             when the target can't be reached
	 */
	OneM2MResponse execute(OneM2MRequest oneM2MRequest, String target) throws IOException;
}
