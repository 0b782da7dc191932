/*
 * ResourceCommonProcedures.update sets either list the request carries as a whole, replacing the
 * stored one rather than merging rules into it; an absent list stays.
 */
package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * The accessControlPolicy resource: privileges over the resources that name it, selfPrivileges over itself.
 */
public class AccessControlPolicy extends AnnounceableSubordinateResource {

	private List<AccessControlRule> privileges;
	private List<AccessControlRule> selfPrivileges;

	public List<AccessControlRule> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<AccessControlRule> privileges) {
		this.privileges = privileges;
	}

	public List<AccessControlRule> getSelfPrivileges() {
		return selfPrivileges;
	}

	public void setSelfPrivileges(List<AccessControlRule> selfPrivileges) {
		this.selfPrivileges = selfPrivileges;
	}
}
