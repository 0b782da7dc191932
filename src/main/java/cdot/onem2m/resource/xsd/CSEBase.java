/*
 * Carries the CSEBase attributes as plain fields beside those inherited from Resource. Each getter
 * returns the stored value, and each setter stores the given reference as is, so a list handed in
 * stays shared with the caller.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;
import java.util.List;

/**
 * The CSEBase resource: the root of this CSE's resources.
 */
public class CSEBase extends Resource {

	private BigInteger cseType;
	private String CSEID;
	/**
	 * Resource type codes are held as numbers, and any list may be null until it is set.
	 */
	private List<BigInteger> supportedResourceType;
	private List<String> pointOfAccess;

	public BigInteger getCseType() {
		return cseType;
	}

	public void setCseType(BigInteger cseType) {
		this.cseType = cseType;
	}

	public String getCSEID() {
		return CSEID;
	}

	public void setCSEID(String CSEID) {
		this.CSEID = CSEID;
	}

	public List<BigInteger> getSupportedResourceType() {
		return supportedResourceType;
	}

	public void setSupportedResourceType(List<BigInteger> supportedResourceType) {
		this.supportedResourceType = supportedResourceType;
	}

	public List<String> getPointOfAccess() {
		return pointOfAccess;
	}

	public void setPointOfAccess(List<String> pointOfAccess) {
		this.pointOfAccess = pointOfAccess;
	}
}
