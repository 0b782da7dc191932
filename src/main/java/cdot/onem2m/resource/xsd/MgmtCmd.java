/*
 * Adds one numeric attribute, cmdType, to RegularResource as a nullable BigInteger with plain
 * accessors.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;

/**
 * The mgmtCmd resource.
 */
public class MgmtCmd extends RegularResource {

	private BigInteger cmdType;

	public BigInteger getCmdType() {
		return cmdType;
	}

	public void setCmdType(BigInteger cmdType) {
		this.cmdType = cmdType;
	}
}
