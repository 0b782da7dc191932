/*
 * Stores a request as a resource. It keeps the operation, target, originator and ID as sent, its
 * parameters in a MetaInformation and its content in a PrimitiveContent. The numeric status and
 * the OperationResult are filled in by other code as the request proceeds, and all fields are
 * plain nullable references.
 */
package cdot.onem2m.resource.xsd;

import java.math.BigInteger;

/**
 * The request resource: a non-blocking request and its outcome.
 */
public class Request extends RegularResource {

	/**
	 * A numeric operation code, not the M2MOperation enum the tests pass to send.
	 */
	private BigInteger operation;
	private String target;
	private String originator;
	private String requestID;
	/**
	 * Nested bean; null unless the parameters were recorded.
	 */
	private MetaInformation metaInformation;
	private PrimitiveContent primitiveContent;
	/**
	 * A numeric state code, null until set.
	 */
	private BigInteger requestStatus;
	/**
	 * Null until an outcome has been stored.
	 */
	private OperationResult operationResult;

	public BigInteger getOperation() {
		return operation;
	}

	public void setOperation(BigInteger operation) {
		this.operation = operation;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getOriginator() {
		return originator;
	}

	public void setOriginator(String originator) {
		this.originator = originator;
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public MetaInformation getMetaInformation() {
		return metaInformation;
	}

	public void setMetaInformation(MetaInformation metaInformation) {
		this.metaInformation = metaInformation;
	}

	public PrimitiveContent getPrimitiveContent() {
		return primitiveContent;
	}

	public void setPrimitiveContent(PrimitiveContent primitiveContent) {
		this.primitiveContent = primitiveContent;
	}

	public BigInteger getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(BigInteger requestStatus) {
		this.requestStatus = requestStatus;
	}

	public OperationResult getOperationResult() {
		return operationResult;
	}

	public void setOperationResult(OperationResult operationResult) {
		this.operationResult = operationResult;
	}
}
