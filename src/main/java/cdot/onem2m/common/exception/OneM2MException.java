package cdot.onem2m.common.exception;

import java.math.BigInteger;

/**
 * A request rejected with a oneM2M response status code and the reason for it.
 */
public class OneM2MException extends Exception {

	private final BigInteger errorStatusCode;
	private final String error;

	public OneM2MException(BigInteger errorStatusCode, String error) {
		super(error);
		this.errorStatusCode = errorStatusCode;
		this.error = error;
	}

	public BigInteger getErrorStatusCode() {
		return errorStatusCode;
	}

	public String getError() {
		return error;
	}
}
