package cdot.onem2m.platform.receiverActions.resourceProcedures.jpa;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

/**
 * An AE registered here, by its AE-ID, with the points of access notifications go to.
 */
@Entity
public class ResourceAe {

	@Id
	private String resourceID;

	@ElementCollection(fetch = FetchType.EAGER)
	private List<String> pointOfAccess;

	protected ResourceAe() {
	}

	public ResourceAe(String resourceID, List<String> pointOfAccess) {
		this.resourceID = resourceID;
		this.pointOfAccess = pointOfAccess;
	}

	public List<String> getPointOfAccess() {
		return pointOfAccess;
	}
}
