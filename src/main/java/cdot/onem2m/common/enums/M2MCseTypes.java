/*
 * Maps each kind of CSE to its numeric cseType code, from 1 to 3.
 */
package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The kinds of CSE (TS-0004 cseTypeID).
 */
public enum M2MCseTypes {
	IN_CSE(1), MN_CSE(2), ASN_CSE(3);

	private final BigInteger cseTypeId;

	M2MCseTypes(int cseTypeId) {
		// Held as a BigInteger, so callers compare it with equals rather than ==.
		this.cseTypeId = BigInteger.valueOf(cseTypeId);
	}

	public BigInteger getCseTypeId() {
		return cseTypeId;
	}
}
