/*
 * Carries every parameter of one oneM2M request primitive as a mutable, serialisable bean that
 * callers fill through setters before handing it on. Example.send builds one and passes it to
 * RequestProcessing.processRequest. OriginatorActionsBean.execute reads it to build an HTTP call,
 * turning its parameters into the method, the URL path and query, and X-M2M headers. Every field
 * starts as null, but deliveryAggregation starts as false, so a request can never leave that one
 * unset.
 */
package cdot.onem2m.common.dto;

import cdot.onem2m.common.enums.MediaType;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.ResponseTypeInfo;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The oneM2M request primitive, as the receiver CSE gets it (TS-0004).
 */
public class OneM2MRequest implements Serializable {

	/**
	 * Operation code, compared by value against M2MOperation codes 1 to 5. OriginatorActionsBean
	 * uses operation minus one as the index of the HTTP method, so 3 (UPDATE) becomes PUT.
	 */
	private BigInteger operation;
	/**
	 * Target address. When it equals the point of access, OriginatorActionsBean posts to that URL
	 * as it is. An SP-relative ID such as /in-cse/R12 goes behind "/~". Any other value goes
	 * behind "/".
	 */
	private String to;
	private String from;
	private String requestIdentifier;
	/**
	 * Type of the resource to create. It is sent only on CREATE, as the ty parameter of the
	 * Content-Type, e.g. "application/json;ty=4".
	 */
	private BigInteger resourceType;
	/**
	 * Wrapper of the body. Its getAny object is what gets serialised to JSON, and a null wrapper
	 * or null object means no body.
	 */
	private PrimitiveContent primitiveContent;
	private String releaseVersionIndicator;
	private String vendorInformation;
	private String credId;
	private String originatingTimestamp;
	/**
	 * Together with the next two timestamps and the vendor information, this value becomes an
	 * X-M2M header only when it is not null.
	 */
	private String requestExpirationTimestamp;
	private String resultExpirationTimestamp;
	private String operationExecutionTime;
	private ResponseTypeInfo responseType;
	private String resultPersistence;
	/**
	 * A ResultContent code, sent as the rcn query parameter when set.
	 */
	private BigInteger resultContent;
	private BigInteger eventCategory;
	private boolean deliveryAggregation;
	private String groupRequestIdentifier;
	/**
	 * When null, OriginatorActionsBean uses an empty FilterCriteria in its place, so no fu, ty,
	 * lbl or lim query parameters are derived from it.
	 */
	private FilterCriteria filterCriteria;
	/**
	 * Sent as the drt query parameter when set.
	 */
	private BigInteger discoveryResultType;
	/**
	 * The serialisation the originator accepts; UN_DEFINED marks a media type this CSE does not
	 * know.
	 */
	private MediaType acceptType;

	public BigInteger getOperation() {
		return operation;
	}

	public void setOperation(BigInteger operation) {
		this.operation = operation;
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

	public String getRequestIdentifier() {
		return requestIdentifier;
	}

	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	public BigInteger getResourceType() {
		return resourceType;
	}

	public void setResourceType(BigInteger resourceType) {
		this.resourceType = resourceType;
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

	public String getVendorInformation() {
		return vendorInformation;
	}

	public void setVendorInformation(String vendorInformation) {
		this.vendorInformation = vendorInformation;
	}

	public String getCredId() {
		return credId;
	}

	public void setCredId(String credId) {
		this.credId = credId;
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

	public MediaType getAcceptType() {
		return acceptType;
	}

	public void setAcceptType(MediaType acceptType) {
		this.acceptType = acceptType;
	}
}
