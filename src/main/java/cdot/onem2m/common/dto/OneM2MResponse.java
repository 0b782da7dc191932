/*
 * Carries the parameters of one oneM2M response primitive as a mutable, serialisable bean.
 * OriginatorActionsBean fills the status, request identifier and content from an HTTP answer, and
 * Example prints the status and content.
 */
package cdot.onem2m.common.dto;

import cdot.onem2m.resource.xsd.PrimitiveContent;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The oneM2M response primitive (TS-0004).
 */
public class OneM2MResponse implements Serializable {

	/**
	 * Read from the X-M2M-RSC header. It stays null when the answer lacks that header, so callers
	 * must check it before comparing it with M2MStatus codes.
	 */
	private BigInteger responseStatusCode;
	private String requestIdentifier;
	/**
	 * Stays null when the answer has an empty body.
	 */
	private PrimitiveContent primitiveContent;
	private String releaseVersionIndicator;
	private String originatingTimestamp;

	public BigInteger getResponseStatusCode() {
		return responseStatusCode;
	}

	public void setResponseStatusCode(BigInteger responseStatusCode) {
		this.responseStatusCode = responseStatusCode;
	}

	public String getRequestIdentifier() {
		return requestIdentifier;
	}

	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public PrimitiveContent getPrimitiveContent() {
		return primitiveContent;
	}

	public void setPrimitiveContent(PrimitiveContent primitiveContent) {
		this.primitiveContent = primitiveContent;
	}

	public String getReleaseVersionIndicator() {
		return releaseVersionIndicator;
	}

	public void setReleaseVersionIndicator(String releaseVersionIndicator) {
		this.releaseVersionIndicator = releaseVersionIndicator;
	}

	public String getOriginatingTimestamp() {
		return originatingTimestamp;
	}

	public void setOriginatingTimestamp(String originatingTimestamp) {
		this.originatingTimestamp = originatingTimestamp;
	}
}
