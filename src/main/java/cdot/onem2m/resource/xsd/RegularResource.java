/*
 * Sits between Resource and most concrete resources here, such as Container, Group and Request. It
 * adds the list of access control policy IDs and an expirationTime string.
 */
package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * A resource with its own access control and lifetime (TS-0004 regularResource).
 */
public class RegularResource extends Resource {

	/**
	 * Policy addresses. AccessControlTest sets one as "/in-cse/" plus the ID and another as the
	 * bare ID, and both take effect.
	 */
	private List<String> accessControlPolicyIDs;
	private String expirationTime;

	public List<String> getAccessControlPolicyIDs() {
		return accessControlPolicyIDs;
	}

	public void setAccessControlPolicyIDs(List<String> accessControlPolicyIDs) {
		this.accessControlPolicyIDs = accessControlPolicyIDs;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
}
