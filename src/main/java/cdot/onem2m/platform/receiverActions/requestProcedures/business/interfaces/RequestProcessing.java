/*
 * Declares the local EJB view that turns a received oneM2M request into a response, with the
 * global JNDI name used to look it up.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;

import javax.ejb.Local;

@Local
public interface RequestProcessing {
	final static String JNDI_NAME = "java:global/RequestProcessingBean";

	OneM2MResponse processRequest(OneM2MRequest oneM2MRequest);

	/**
	 * Unlike processRequest, this declares a checked Exception, so callers must catch or propagate
	 * it.
	 */
	OneM2MResponse resourceHandlingProcedure(OneM2MRequest oneM2MRequest)
			throws Exception;

}
