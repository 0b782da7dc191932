package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * The serviceSubscribedAppRule resource: the App-IDs that AEs with these credentials may register with.
 */
public class ServiceSubscribedAppRule extends RegularResource {

	private List<String> applicableCredIDs;
	private List<String> allowedAppIDs;

	public List<String> getApplicableCredIDs() {
		return applicableCredIDs;
	}

	public void setApplicableCredIDs(List<String> applicableCredIDs) {
		this.applicableCredIDs = applicableCredIDs;
	}

	public List<String> getAllowedAppIDs() {
		return allowedAppIDs;
	}

	public void setAllowedAppIDs(List<String> allowedAppIDs) {
		this.allowedAppIDs = allowedAppIDs;
	}
}
