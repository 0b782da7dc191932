/*
 * Extends MgmtResource with firmware attributes: strings for the version, name and location, and
 * an update flag, each with a plain getter and setter.
 */
package cdot.onem2m.resource.xsd;

/**
 * The firmware specialisation of mgmtObj (mgmtDefinition 1001).
 */
public class Firmware extends MgmtResource {

	private String version;
	private String firmwareName;
	/**
	 * The field is upper case, so its accessors are getURL and setURL.
	 */
	private String URL;
	/**
	 * The Boolean wrapper may be null when not given, apart from false.
	 */
	private Boolean update;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFirmwareName() {
		return firmwareName;
	}

	public void setFirmwareName(String firmwareName) {
		this.firmwareName = firmwareName;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public Boolean getUpdate() {
		return update;
	}

	public void setUpdate(Boolean update) {
		this.update = update;
	}
}
