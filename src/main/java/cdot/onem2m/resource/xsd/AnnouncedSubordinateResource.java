package cdot.onem2m.resource.xsd;

/**
 * A resource whose lifetime is its expirationTime (TS-0004 announcedSubordinateResource).
 */
public class AnnouncedSubordinateResource extends Resource {

	private String expirationTime;

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
}
