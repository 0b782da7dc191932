/*
 * Records the outcome of a request as a plain bean. It holds the numeric status, the request ID,
 * the addresses, timestamps as strings, and the content wrapped in a PrimitiveContent. Each setter
 * stores its argument as is and each getter hands it back, and no field is checked or derived from
 * another.
 */
package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The outcome of the original request that a request resource keeps.
 */
public class OperationResult implements Serializable {

	/**
	 * The numeric result code; the tests expect values such as 2000 for a retrieve and 4103 for an
	 * access refusal.
	 */
	private BigInteger responseStatusCode;
	private String requestIdentifier;
	/**
	 * Wraps content of any type together with its media type, so readers must cast the inner
	 * object.
	 */
	private PrimitiveContent primitiveContent;
	/**
	 * The target and originator addresses are held as plain strings, with no check of their form.
	 */
	private String to;
	private String from;
	/**
	 * Times are kept as strings, unparsed.
	 */
	private String originatingTimestamp;
	private String resultExpirationTimestamp;
	private BigInteger eventCategory;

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

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getOriginatingTimestamp() {
		return originatingTimestamp;
	}

	public void setOriginatingTimestamp(String originatingTimestamp) {
		this.originatingTimestamp = originatingTimestamp;
	}

	public String getResultExpirationTimestamp() {
		return resultExpirationTimestamp;
	}

	public void setResultExpirationTimestamp(String resultExpirationTimestamp) {
		this.resultExpirationTimestamp = resultExpirationTimestamp;
	}

	public BigInteger getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(BigInteger eventCategory) {
		this.eventCategory = eventCategory;
	}
}
