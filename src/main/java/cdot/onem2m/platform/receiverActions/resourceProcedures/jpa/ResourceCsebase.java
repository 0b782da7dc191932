/*
 * JPA entity that getSelfCseBaseInfo reads; fields are set only by the constructor and have no
 * setters, so changing it means passing a new instance with the same resourceID to persist, which
 * merges.
 */
package cdot.onem2m.platform.receiverActions.resourceProcedures.jpa;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

/**
 * This CSE's own CSEBase: its IDs and what it supports.
 */
@Entity
public class ResourceCsebase {

	@Id
	private String resourceID;

	private String cse_id;

	/**
	 * Eager fetch loads both lists with the row, so they stay readable once the entity is
	 * detached.
	 */
	@ElementCollection(fetch = FetchType.EAGER)
	private List<Integer> supportedResourceType;

	@ElementCollection(fetch = FetchType.EAGER)
	private List<String> supportedReleaseVersions;

	/**
	 * JPA needs this no-argument constructor to build rows.
	 */
	protected ResourceCsebase() {
	}

	public ResourceCsebase(String resourceID, String cse_id, List<Integer> supportedResourceType,
			List<String> supportedReleaseVersions) {
		this.resourceID = resourceID;
		this.cse_id = cse_id;
		this.supportedResourceType = supportedResourceType;
		this.supportedReleaseVersions = supportedReleaseVersions;
	}

	public String getResourceID() {
		return resourceID;
	}

	public String getCse_id() {
		return cse_id;
	}

	public List<Integer> getSupportedResourceType() {
		return supportedResourceType;
	}

	public List<String> getSupportedReleaseVersions() {
		return supportedReleaseVersions;
	}
}
