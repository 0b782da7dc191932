/*
 * Describes another CSE as a plain bean on top of RegularResource. It holds its CSE ID and base
 * name, its points of access, a reachability flag, and lists of descendant CSEs and supported
 * releases. The setters store the caller's lists by reference, and every field stays null until
 * set.
 */
package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * The remoteCSE resource: a CSE registered with this one, or its registrar.
 */
public class RemoteCSE extends RegularResource {

	/**
	 * The CSE's own ID, such as "/mn-cse" in AsnCseTest. The tests send it as the originator when
	 * creating the resource.
	 */
	private String CSEID;
	private String cseBase;
	private List<String> pointOfAccess;
	/**
	 * The Boolean wrapper allows null, distinct from false.
	 */
	private Boolean requestReachability;
	private List<String> descendantCSEs;
	/**
	 * Release versions are kept as strings, unchecked here.
	 */
	private List<String> supportedReleaseVersions;

	public String getCSEID() {
		return CSEID;
	}

	public void setCSEID(String CSEID) {
		this.CSEID = CSEID;
	}

	public String getCseBase() {
		return cseBase;
	}

	public void setCseBase(String cseBase) {
		this.cseBase = cseBase;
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

	public List<String> getDescendantCSEs() {
		return descendantCSEs;
	}

	public void setDescendantCSEs(List<String> descendantCSEs) {
		this.descendantCSEs = descendantCSEs;
	}

	public List<String> getSupportedReleaseVersions() {
		return supportedReleaseVersions;
	}

	public void setSupportedReleaseVersions(List<String> supportedReleaseVersions) {
		this.supportedReleaseVersions = supportedReleaseVersions;
	}
}
