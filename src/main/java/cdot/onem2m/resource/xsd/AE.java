/*
 * Bean of AE attributes that ResourceCommonProcedures.update copies through PropertyUtils,
 * skipping nulls, so an absent attribute leaves the stored one as is.
 */
package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * The AE resource: a registered application entity.
 */
public class AE extends RegularResource {

	private String appID;
	/**
	 * Its getter and setter form the JavaBeans property AEID, since two leading capitals are kept
	 * as written.
	 */
	private String AEID;
	private List<String> pointOfAccess;
	private Boolean requestReachability;

	public String getAppID() {
		return appID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public String getAEID() {
		return AEID;
	}

	public void setAEID(String AEID) {
		this.AEID = AEID;
	}

	public List<String> getPointOfAccess() {
		return pointOfAccess;
	}

	public void setPointOfAccess(List<String> pointOfAccess) {
		this.pointOfAccess = pointOfAccess;
	}

	public Boolean getRequestReachability() {
		return requestReachability;
	}

	public void setRequestReachability(Boolean requestReachability) {
		this.requestReachability = requestReachability;
	}
}
