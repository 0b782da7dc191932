/*
 * Keeps the parameters of a request alongside its stored copy, as a plain bean: numeric codes as
 * BigInteger, times as strings, and two nested objects. ResponseTypeInfo carries the response type
 * and notification targets, and FilterCriteria carries the filter conditions. Every field but one
 * is a reference that stays null until set. Nothing here parses, validates or relates the values
 * to one another; that is left to the code that fills and reads them.
 */
package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The parameters of the original request that a request resource keeps.
 */
public class MetaInformation implements Serializable {

	/**
	 * The type code of the resource the request concerns; null when not given.
	 */
	private BigInteger resourceType;
	/**
	 * The timestamps and the execution time are kept as raw strings. No format is checked here, so
	 * comparing them is left to callers.
	 */
	private String originatingTimestamp;
	private String requestExpirationTimestamp;
	private String resultExpirationTimestamp;
	private String operationExecutionTime;
	/**
	 * A nested object, so a caller must check it for null before reading the response type value
	 * or the notification URIs.
	 */
	private ResponseTypeInfo responseType;
	private String resultPersistence;
	private BigInteger resultContent;
	private BigInteger eventCategory;
	/**
	 * The only primitive field: it reads false until set and can never be null. For that reason
	 * its getter uses the is prefix, unlike the others.
	 */
	private boolean deliveryAggregation;
	private String groupRequestIdentifier;
	/**
	 * The same FilterCriteria type a request carries; stored by reference, so later changes to
	 * that object show here.
	 */
	private FilterCriteria filterCriteria;
	/**
	 * A numeric code, null when the request did not give one.
	 */
	private BigInteger discoveryResultType;

	public BigInteger getResourceType() {
		return resourceType;
	}

	public void setResourceType(BigInteger resourceType) {
		this.resourceType = resourceType;
	}

	public String getOriginatingTimestamp() {
		return originatingTimestamp;
	}

	public void setOriginatingTimestamp(String originatingTimestamp) {
		this.originatingTimestamp = originatingTimestamp;
	}

	public String getRequestExpirationTimestamp() {
		return requestExpirationTimestamp;
	}

	public void setRequestExpirationTimestamp(String requestExpirationTimestamp) {
		this.requestExpirationTimestamp = requestExpirationTimestamp;
	}

	public String getResultExpirationTimestamp() {
		return resultExpirationTimestamp;
	}

	public void setResultExpirationTimestamp(String resultExpirationTimestamp) {
		this.resultExpirationTimestamp = resultExpirationTimestamp;
	}

	public String getOperationExecutionTime() {
		return operationExecutionTime;
	}

	public void setOperationExecutionTime(String operationExecutionTime) {
		this.operationExecutionTime = operationExecutionTime;
	}

	public ResponseTypeInfo getResponseType() {
		return responseType;
	}

	public void setResponseType(ResponseTypeInfo responseType) {
		this.responseType = responseType;
	}

	public String getResultPersistence() {
		return resultPersistence;
	}

	public void setResultPersistence(String resultPersistence) {
		this.resultPersistence = resultPersistence;
	}

	public BigInteger getResultContent() {
		return resultContent;
	}

	public void setResultContent(BigInteger resultContent) {
		this.resultContent = resultContent;
	}

	public BigInteger getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(BigInteger eventCategory) {
		this.eventCategory = eventCategory;
	}

	public boolean isDeliveryAggregation() {
		return deliveryAggregation;
	}

	public void setDeliveryAggregation(boolean deliveryAggregation) {
		this.deliveryAggregation = deliveryAggregation;
	}

	public String getGroupRequestIdentifier() {
		return groupRequestIdentifier;
	}

	public void setGroupRequestIdentifier(String groupRequestIdentifier) {
		this.groupRequestIdentifier = groupRequestIdentifier;
	}

	public FilterCriteria getFilterCriteria() {
		return filterCriteria;
	}

	public void setFilterCriteria(FilterCriteria filterCriteria) {
		this.filterCriteria = filterCriteria;
	}

	public BigInteger getDiscoveryResultType() {
		return discoveryResultType;
	}

	public void setDiscoveryResultType(BigInteger discoveryResultType) {
		this.discoveryResultType = discoveryResultType;
	}
}
