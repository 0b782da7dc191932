package cdot.onem2m.resource.xsd;

/**
 * A resource whose lifetime is its expirationTime (TS-0004 subordinateResource).
 */
public class SubordinateResource extends Resource {

	private String expirationTime;

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}
}
