/*
 * Declares the contract that runs a resource procedure for a request and returns its response,
 * with a global JNDI name for lookup.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.exception.OneM2MException;

public interface ResourceProceduresController {
	final static String JNDI_NAME = "java:global/ResourceProceduresControllerBean";

	OneM2MResponse executeProcedure(OneM2MRequest oneM2MRequest)
			throws OneM2MException;

}
