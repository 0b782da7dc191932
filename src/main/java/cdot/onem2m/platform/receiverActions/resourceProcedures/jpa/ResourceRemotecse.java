package cdot.onem2m.platform.receiverActions.resourceProcedures.jpa;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

/**
 * A CSE known here through its remoteCSE resource: a registree, or this CSE's registrar. cseId is its
 * SP-relative CSE-ID; descendantCSEs holds that ID beside the descendants it reported.
 */
@Entity
public class ResourceRemotecse {

	@Id
	private String resourceID;

	private String cseId;

	@ElementCollection(fetch = FetchType.EAGER)
	private List<String> pointOfAccess;

	@ElementCollection(fetch = FetchType.EAGER)
	private List<String> descendantCSEs;

	@ElementCollection(fetch = FetchType.EAGER)
	private List<String> supportedReleaseVersions;

	protected ResourceRemotecse() {
	}

	public ResourceRemotecse(String resourceID, String cseId, List<String> pointOfAccess, List<String> descendantCSEs,
			List<String> supportedReleaseVersions) {
		this.resourceID = resourceID;
		this.cseId = cseId;
		this.pointOfAccess = pointOfAccess;
		this.descendantCSEs = descendantCSEs;
		this.supportedReleaseVersions = supportedReleaseVersions;
	}

	public String getCseId() {
		return cseId;
	}

	public List<String> getPointOfAccess() {
		return pointOfAccess;
	}

	public List<String> getDescendantCSEs() {
		return descendantCSEs;
	}

	public List<String> getSupportedReleaseVersions() {
		return supportedReleaseVersions;
	}
}
