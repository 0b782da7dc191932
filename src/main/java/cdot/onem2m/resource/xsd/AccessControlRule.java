package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

/**
 * One rule of an accessControlPolicy: the originators it names and the operations (bit mask) it grants them.
 */
public class AccessControlRule implements Serializable {

	private List<String> accessControlOriginators;
	private BigInteger accessControlOperations;

	public List<String> getAccessControlOriginators() {
		return accessControlOriginators;
	}

	public void setAccessControlOriginators(List<String> accessControlOriginators) {
		this.accessControlOriginators = accessControlOriginators;
	}

	public BigInteger getAccessControlOperations() {
		return accessControlOperations;
	}

	public void setAccessControlOperations(BigInteger accessControlOperations) {
		this.accessControlOperations = accessControlOperations;
	}
}
