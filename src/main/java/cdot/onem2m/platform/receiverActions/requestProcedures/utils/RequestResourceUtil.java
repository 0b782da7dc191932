/*
 * Builds the create and update primitives that store an incoming request as a request resource
 * under this CSE and later record its outcome. composeCreateRequest copies the original request's
 * operation, content, addressing and meta fields into a Request with a pending or completed
 * status. composeUpdateRequest later marks that resource completed or failed from the original
 * response. Both address and sign the primitives with the CSE base fetched once when the class
 * loads.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.resource.xsd.MetaInformation;
import cdot.onem2m.resource.xsd.OperationResult;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.Request;

import java.math.BigInteger;

public class RequestResourceUtil {

	/**
	 * Looked up during static initialization, so an exception from the lookup or from
	 * getSelfCseBaseInfo makes class initialization fail and the class unusable.
	 */
	private static ResourceProceduresDao resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

	/**
	 * Read once at class initialization; every later call reuses this snapshot of the CSE base's
	 * resource ID and CSE id.
	 */
	static ResourceCsebase cseBase = resourceProceduresDao.getSelfCseBaseInfo();

	/**
	 * Numeric request status codes stored in the Request content: 1 completed, 2 failed, 3
	 * pending, 4 forwarded.
	 */
	public enum RequestStatus {
		COMPLETED(BigInteger.valueOf(1)), FAILED(BigInteger.valueOf(2)), PENDING(BigInteger.valueOf(3)), FORWARDED(BigInteger.valueOf(4));

		private BigInteger requestStatus;

		RequestStatus(BigInteger requestStatus) {
			this.requestStatus = requestStatus;
		}

		public BigInteger getRequestStatus() {
			return requestStatus;
		}

		/**
		 * Enum constants are shared, so calling this changes the code seen by every user of that
		 * constant.
		 */
		public void setRequestStatus(BigInteger requestStatus) {
			this.requestStatus = requestStatus;
		}

	}

	/**
	 * Method to create a request resource's core Request Primitive
	 * 
	 * @return {@link OneM2MRequest}
	 */
	public static OneM2MRequest composeCreateRequest(OneM2MRequest originalReqPrim) {
		// The new primitive is a CREATE of a REQUEST-type resource sent from the CSE's own id to
		// its base resource, so it runs as a request by the CSE itself.
		OneM2MRequest oneM2MRequest = new OneM2MRequest();

		oneM2MRequest.setResourceType(M2MSimpleResources.REQUEST.getM2MResourceTypes());
		oneM2MRequest.setTo(cseBase.getResourceID());
		oneM2MRequest.setFrom(cseBase.getCse_id());
		oneM2MRequest.setOperation(M2MOperation.CREATE.getOperationId());

		Request request = composePrimitiveContentOfRequestResource(originalReqPrim);
		PrimitiveContent primCont = new PrimitiveContent();
		primCont.setAny(request);

		oneM2MRequest.setPrimitiveContent(primCont);

		return oneM2MRequest;

	}

	/**
	 * Method that sets the core request primitive's primitive content based on
	 * the original request received from AE or CSE
	 * 
	 * @param {@link
	 *            OneM2MRequest}
	 * @return {@link Request}
	 */
	private static Request composePrimitiveContentOfRequestResource(OneM2MRequest originalRequest) {

		// The original operation must be non-null, or the NOTIFY comparison below throws
		// NullPointerException.
		Request request = new Request();

		request.setOperation(originalRequest.getOperation());
		// Starts as PENDING; a NOTIFY is recorded as COMPLETED straight away, so only other
		// operations are later settled by composeUpdateRequest.
		request.setRequestStatus(RequestResourceUtil.RequestStatus.PENDING.getRequestStatus());
		if (originalRequest.getOperation().equals(M2MOperation.NOTIFY.getOperationId())) {
			request.setRequestStatus(RequestStatus.COMPLETED.getRequestStatus());
		}
		request.setPrimitiveContent(originalRequest.getPrimitiveContent());
		request.setOriginator(originalRequest.getFrom());
		request.setTarget(originalRequest.getTo());
		// The original request identifier is kept here and again in the operation result, so the
		// stored resource can be matched to its original request.
		request.setRequestID(originalRequest.getRequestIdentifier());

		MetaInformation metaInfo = composeMetaInfo(originalRequest);
		request.setMetaInformation(metaInfo);

		OperationResult operationResult = composeOperationResult(originalRequest);
		request.setOperationResult(operationResult);

		return request;

	}

	/**
	 * Copies each optional meta field only when the original has it, leaving absent fields unset.
	 */
	private static MetaInformation composeMetaInfo(OneM2MRequest originalRequest) {

		MetaInformation metaInfo = new MetaInformation();

		// Delivery aggregation and result persistence are copied even when unset, unlike the
		// null-checked fields.
		metaInfo.setDeliveryAggregation(originalRequest.isDeliveryAggregation());

		if (originalRequest.getDiscoveryResultType() != null) {
			metaInfo.setDiscoveryResultType(originalRequest.getDiscoveryResultType());
		}
		if (originalRequest.getEventCategory() != null) {
			metaInfo.setEventCategory(originalRequest.getEventCategory());
		}
		if (originalRequest.getFilterCriteria() != null) {
			metaInfo.setFilterCriteria(originalRequest.getFilterCriteria());
		}
		if (originalRequest.getGroupRequestIdentifier() != null) {
			metaInfo.setGroupRequestIdentifier(originalRequest.getGroupRequestIdentifier());
		}
		if (originalRequest.getOperationExecutionTime() != null) {
			metaInfo.setOperationExecutionTime(originalRequest.getOperationExecutionTime());
		}
		if (originalRequest.getOriginatingTimestamp() != null) {
			metaInfo.setOriginatingTimestamp(originalRequest.getOriginatingTimestamp());
		}
		if (originalRequest.getRequestExpirationTimestamp() != null) {
			metaInfo.setRequestExpirationTimestamp(originalRequest.getRequestExpirationTimestamp());
		}
		if (originalRequest.getResourceType() != null) {
			metaInfo.setResourceType(originalRequest.getResourceType());
		}
		if (originalRequest.getResponseType() != null) {
			metaInfo.setResponseType(originalRequest.getResponseType());
		}
		if (originalRequest.getResultContent() != null) {
			metaInfo.setResultContent(originalRequest.getResultContent());
		}
		if (originalRequest.getResultExpirationTimestamp() != null) {
			metaInfo.setResultExpirationTimestamp(originalRequest.getResultExpirationTimestamp());
		}
		metaInfo.setResultPersistence(originalRequest.getResultPersistence());

		return metaInfo;
	}

	/**
	 * Captures the original request's addressing and timing in the operation result; the status
	 * stays ACCEPTED until an update replaces it.
	 */
	private static OperationResult composeOperationResult(OneM2MRequest originalRequest) {

		OperationResult operationResult = new OperationResult();
		operationResult.setEventCategory(originalRequest.getEventCategory());
		operationResult.setFrom(originalRequest.getFrom());
		operationResult.setOriginatingTimestamp(originalRequest.getOriginatingTimestamp());
		operationResult.setRequestIdentifier(originalRequest.getRequestIdentifier());
		// Response status code is set to ACCEPTED in this case
		operationResult.setResponseStatusCode(M2MStatus.ACCEPTED.getOnem2mStatusCode());
		operationResult.setResultExpirationTimestamp(originalRequest.getResultExpirationTimestamp());
		operationResult.setTo(originalRequest.getTo());

		return operationResult;
	}

	/**
	 * Method that composes the update Primitive of CSE base for updating a
	 * request resource with the outcome of the original request
	 * 
	 * @param {@link
	 *            OneM2MResponse}
	 * @return {@link OneM2MRequest}
	 */
	public static OneM2MRequest composeUpdateRequest(OneM2MResponse originalOneM2MResponse, String resourceID) {

		// The update carries a fresh Request holding only a status and operation result, so other
		// stored fields are not touched by this primitive.
		OneM2MRequest oneM2MRequest = new OneM2MRequest();

		Request request = new Request();
		OperationResult operationResult = new OperationResult();

		// resource can only succeed or fail in this case
		if (originalOneM2MResponse.getResponseStatusCode().intValue() >= M2MStatus.BAD_REQUEST.getOnem2mStatusCode().intValue()) {
			request.setRequestStatus(RequestStatus.FAILED.getRequestStatus());
		} else {
			request.setRequestStatus(RequestStatus.COMPLETED.getRequestStatus());
		}
		// The original response's status code and content are stored as the operation result,
		// replacing the ACCEPTED result set at creation.
		operationResult.setResponseStatusCode(originalOneM2MResponse.getResponseStatusCode());
		operationResult.setPrimitiveContent(originalOneM2MResponse.getPrimitiveContent());
		request.setOperationResult(operationResult);

		// resourceID names the request resource to update. The update carries only the status and
		// the operation result, not the other original fields.
		oneM2MRequest.setTo(resourceID);
		oneM2MRequest.setFrom(cseBase.getCse_id());
		oneM2MRequest.setOperation(M2MOperation.UPDATE.getOperationId());

		oneM2MRequest.setResourceType(M2MSimpleResources.REQUEST.getM2MResourceTypes());
		PrimitiveContent pc = new PrimitiveContent();
		pc.setAny(request);
		oneM2MRequest.setPrimitiveContent(pc);

		return oneM2MRequest;

	}

}
