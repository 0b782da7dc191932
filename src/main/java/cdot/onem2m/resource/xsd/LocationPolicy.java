/*
 * Adds one numeric attribute, locationSource, to RegularResource, held as a nullable BigInteger
 * with a plain getter and setter.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;

/**
 * The locationPolicy resource.
 */
public class LocationPolicy extends RegularResource {

	private BigInteger locationSource;

	public BigInteger getLocationSource() {
		return locationSource;
	}

	public void setLocationSource(BigInteger locationSource) {
		this.locationSource = locationSource;
	}
}
