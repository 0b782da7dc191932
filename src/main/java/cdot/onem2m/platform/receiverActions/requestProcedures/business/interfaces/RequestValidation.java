/*
 * Declares the local EJB view for validating a request at three points: on arrival at the receiver
 * CSE, before forwarding, and at the hosting CSE.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;

import javax.ejb.Local;

@Local
public interface RequestValidation {
	final static String JNDI_NAME = "java:global/RequestValidationBean";

	/**
	 * These methods return nothing; a failed check is reported only by throwing
	 * ValidationException or OneM2MException.
	 */
	void receiverCSEValidateRequest(OneM2MRequest oneM2MRequest)
			throws ValidationException, OneM2MException;

	void receiverCSEValidateForForwarding(OneM2MRequest oneM2MRequest)
			throws ValidationException, OneM2MException;

	void hostingCSEValidateRequest(OneM2MRequest oneM2MRequest)
			throws ValidationException, OneM2MException;

}
