package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The bounds of the mgmtDefinition values a mgmtObj may carry (TS-0004).
 */
public enum M2MMgmtDefinition {
	UNSPECIFIED(0), FIRMWARE(1001), CMDHBUFFER(1019);

	private final BigInteger m2mMgmtDefinition;

	M2MMgmtDefinition(int m2mMgmtDefinition) {
		this.m2mMgmtDefinition = BigInteger.valueOf(m2mMgmtDefinition);
	}

	public BigInteger getM2MMgmtDefinition() {
		return m2mMgmtDefinition;
	}
}
