/*
 * Lists the response status codes this CSE answers with and their numeric values. In each code the
 * thousands digit shows the class: 1 accepted, 2 success, 4 originator error, 5 receiver error.
 */
package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The response status codes this CSE answers with (TS-0004).
 */
public enum M2MStatus {
	ACCEPTED(1000), OK(2000), CREATED(2001), DELETED(2002), UPDATED(2004), BAD_REQUEST(4000),
	RELEASE_VERSION_NOT_SUPPORTED(4001), NOT_FOUND(4004), OPERATION_NOT_ALLOWED(4005), REQUEST_TIMEOUT(4008),
	ACCESS_DENIED(4103), CONFLICT(4105), ORIGINATOR_HAS_NOT_REGISTERED(4106), INVALID_CHILD_RESOURCE_TYPE(4108),
	APP_RULE_VALIDATION_FAILED(4126), INTERNAL_SERVER_ERROR(5000), NOT_IMPLEMENTED(5001), TARGET_NOT_REACHABLE(5103),
	TARGET_NOT_SUBSCRIBABLE(5203), NOT_ACCEPTABLE(5207);

	private final BigInteger onem2mStatusCode;

	M2MStatus(int onem2mStatusCode) {
		this.onem2mStatusCode = BigInteger.valueOf(onem2mStatusCode);
	}

	/**
	 * Compare the result with equals, because a code read from a header, as in
	 * OriginatorActionsBean, is a separate BigInteger instance.
	 */
	public BigInteger getOnem2mStatusCode() {
		return onem2mStatusCode;
	}
}
