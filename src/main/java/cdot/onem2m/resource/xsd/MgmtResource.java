/*
 * Base for the management objects. Firmware extends it and so gets mgmtDefinition together with
 * every RegularResource attribute.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;

/**
 * The mgmtObj resource; mgmtDefinition names its specialisation.
 */
public class MgmtResource extends RegularResource {

	private BigInteger mgmtDefinition;

	public BigInteger getMgmtDefinition() {
		return mgmtDefinition;
	}

	public void setMgmtDefinition(BigInteger mgmtDefinition) {
		this.mgmtDefinition = mgmtDefinition;
	}
}
