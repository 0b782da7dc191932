package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The response types a request may ask for (TS-0004).
 */
public enum M2MResponseType {
	NON_BLOCKING_REQUEST_SYNCH(1), NON_BLOCKING_REQUEST_ASYNCH(2), BLOCKING_REQUEST(3);

	private final BigInteger value;

	M2MResponseType(int value) {
		this.value = BigInteger.valueOf(value);
	}

	public BigInteger val() {
		return value;
	}

	/**
	 * @param responseTypeValue
	 * @return true for the two non-blocking response types
	 */
	public static boolean isNonBlocking(BigInteger responseTypeValue) {
		return NON_BLOCKING_REQUEST_SYNCH.value.equals(responseTypeValue)
				|| NON_BLOCKING_REQUEST_ASYNCH.value.equals(responseTypeValue);
	}
}
