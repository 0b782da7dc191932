package cdot.onem2m.platform.receiverActions.requestProcedures.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MCseTypes;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MResponseType;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicyInitialiser;
import cdot.onem2m.platform.originatorActions.business.OriginatorActions;
import cdot.onem2m.platform.originatorActions.business.OriginatorActionsBean;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestProcessing;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.RequestValidation;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.RequestResourceUtil;
import cdot.onem2m.platform.receiverActions.resourceProcedures.RequestProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceRemotecse;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.Request;
import cdot.onem2m.resource.xsd.ResponseTypeInfo;
import cdot.onem2m.resource.xsd.UriContent;

import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * business facade for various actions exposed by the receiver CSE
 * 
 * 
 */
public class ReceiverCSEActions {
	private OneM2MRequest oneM2MRequest;
	private ResourceProceduresDao resourceProceduresDao = BeanFactory
			.lookup("java:global/ResourceProceduresDaoImpl");
	private RequestProcessing requestProcessing = BeanFactory
			.lookup("java:global/RequestProcessingBean");
	private RequestValidation requestValidation = BeanFactory
			.lookup("java:global/RequestValidationBean");
	/**
	 * Field initializers run in declaration order, so this lookup must stay below the
	 * resourceProceduresDao initializer; placed above it, the DAO would still be null here.
	 * cseBase is read once per instance and later supplies the From of notifications.
	 */
	private ResourceCsebase cseBase = resourceProceduresDao
			.getSelfCseBaseInfo();
	Logger logger = LogManager.getLogger(ReceiverCSEActions.class);

	/**
	 * @param oneM2MRequest
	 */
	public ReceiverCSEActions(OneM2MRequest oneM2MRequest) {
		// Every instance works on this one request, and forwarding rewrites its From in place.
		this.oneM2MRequest = oneM2MRequest;
	}

	/**
	 * validates the oneM2M request parameters at the receiver CSE
	 * 
	 * @throws ValidationException
	 */
	public void validateRequest() throws ValidationException, OneM2MException {
		requestValidation.receiverCSEValidateRequest(oneM2MRequest);
	}

	/**
	 * Handles the non blocking request received by the receiver CSE
	 * 
	 * @param responseTypeValue
	 * @return OneM2MResponse
	 */
	public OneM2MResponse handleNonBlockingRequest(BigInteger responseTypeValue)
			throws Exception {
		// The request resource is created first because its ID goes into the acknowledgement and
		// is the resource the background thread updates. The acknowledgement is returned without
		// waiting for processing.
		String requestResourceId = createRequestResource(oneM2MRequest);
		OneM2MResponse acknowledgement = composeAcknowledgement(
				requestResourceId, oneM2MRequest);
		processNonBlockingInThread(oneM2MRequest, requestResourceId);
		return acknowledgement;
	}

	/**
	 * forwards the request to next entity. The next entity can be a receiver
	 * CSE, or registrar CSE
	 * 
	 * @return OneM2MResponse
	 * @throws ValidationException
	 */
	public OneM2MResponse forwardRequest() throws OneM2MException,
			ValidationException {
		// Registration creates (AE or remoteCSE) are rejected with BAD_REQUEST before any
		// forwarding validation, so they never leave this CSE.
		if (oneM2MRequest.getOperation().equals(
				M2MOperation.CREATE.getOperationId())
				&& (oneM2MRequest.getResourceType().equals(
						M2MSimpleResources.AE.getM2MResourceTypes()) || oneM2MRequest
						.getResourceType().equals(
								M2MSimpleResources.REMOTECSE
										.getM2MResourceTypes())))
			throw new OneM2MException(
					M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"Registration request not to be forwarded!!!");

		requestValidation.receiverCSEValidateForForwarding(oneM2MRequest);
		// Keeps the original From so it can be restored below when the originator is not
		// registered here. Only locally known AEs or remoteCSEs are forwarded under the rewritten
		// From.
		String originalFrom = oneM2MRequest.getFrom();
		String fromIdAndType[] = setFromForForwarding(oneM2MRequest);
		if (fromIdAndType[1].equals("AE")) {
			boolean aeExists = resourceProceduresDao
					.checkResourceID(fromIdAndType[0]);
			if (!aeExists)
				oneM2MRequest.setFrom(originalFrom);
		} else {
			ResourceRemotecse remCse = resourceProceduresDao
					.fetchLocalRemoteCse(fromIdAndType[0]);
			if (remCse == null)
				oneM2MRequest.setFrom(originalFrom);
		}

		return forwardToNextEntity(oneM2MRequest);
	}

	/**
	 * Creates the request resource for saving the information regarding the
	 * request
	 * 
	 * @param oneM2MRequest
	 * @return String, resourceID of the created request resource
	 */
	private String createRequestResource(OneM2MRequest oneM2MRequest) {
		OneM2MRequest oneM2MRequestForRequestResourceCreate = RequestResourceUtil
				.composeCreateRequest(oneM2MRequest);
		RequestProcedures requestProcedures = new RequestProcedures();
		OneM2MResponse oneM2MResponseForRequestResourceCreate = requestProcedures
				.create(oneM2MRequestForRequestResourceCreate);
		// The create response must carry a Request; any other content makes this cast throw
		// ClassCastException.
		Request request = (Request) oneM2MResponseForRequestResourceCreate
				.getPrimitiveContent().getAny();
		return request.getResourceID();
	}

	/**
	 * composes the acknowledgment (ReceiverCSEActions response) to be sent to
	 * the orignator in case of non blocking request
	 * 
	 * @param resourceIDOfRequestResource
	 * @param originalReqPrim
	 * @return OneM2MResponse
	 */
	private OneM2MResponse composeAcknowledgement(
			String resourceIDOfRequestResource, OneM2MRequest originalReqPrim) {
		OneM2MResponse acknowledgement = new OneM2MResponse();
		// Created per call because SimpleDateFormat is not thread-safe, and this class also runs
		// work on background threads. The output is eight date digits, a literal T, and six time
		// digits in the JVM default zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		acknowledgement.setResponseStatusCode(M2MStatus.ACCEPTED
				.getOnem2mStatusCode());
		acknowledgement.setRequestIdentifier(originalReqPrim
				.getRequestIdentifier());
		// The content is the request resource's URI, from which the originator can retrieve the
		// outcome later.
		acknowledgement.setOriginatingTimestamp(sdf.format(Calendar
				.getInstance().getTime()));
		UriContent uriContent = new UriContent();
		uriContent.setUri(resourceIDOfRequestResource);
		PrimitiveContent pc = new PrimitiveContent();
		pc.setAny(uriContent);
		acknowledgement.setPrimitiveContent(pc);
		return acknowledgement;
	}

	/**
	 * Updates the request resource with the status of incoming request
	 * 
	 * 
	 * @param originalOneM2MResponse
	 * @param resourceID
	 * @return OneM2MResponse of the update
	 * 
	 */
	private OneM2MResponse updateRequestResource(
			OneM2MResponse originalOneM2MResponse, String resourceID) {
		// Writes the outcome into the request resource created by createRequestResource.
		OneM2MRequest requestPrimitiveForRequestResourceUpdate = RequestResourceUtil
				.composeUpdateRequest(originalOneM2MResponse, resourceID);
		return new RequestProcedures()
				.update(requestPrimitiveForRequestResourceUpdate);

	}

	/**
	 * handles the notification request from AE or CSE
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse
	 */
	private OneM2MResponse handleNotifyRequest(OneM2MRequest oneM2MRequest) {
		// Answers OK and echoes the request identifier; the notification content is not stored or
		// acted on.
		OneM2MResponse oneM2MResponse = new OneM2MResponse();
		oneM2MRequest.getPrimitiveContent().getAny();

		oneM2MResponse.setRequestIdentifier(oneM2MRequest
				.getRequestIdentifier());
		oneM2MResponse.setResponseStatusCode(M2MStatus.OK.getOnem2mStatusCode());
		return oneM2MResponse;
	}

	/**
	 * sends the notification to the AE or CSE, about the status of their
	 * request
	 * 
	 * @param notificationUriList
	 * @param originator
	 * @param originalOneM2MResponse
	 */
	private void sendNotification(List<String> notificationUriList,
			String originator, OneM2MResponse originalOneM2MResponse) {
		OneM2MRequest notifyRequest = null;
		OneM2MResponse notifyOneM2MResponse = null;
		OriginatorActions originatorActions = new OriginatorActionsBean();

		// in case of nbrt, if empty Notification URI list is provided, default
		// resource from which the request was orignated should be considered
		if (notificationUriList == null || notificationUriList.isEmpty()) {
			notificationUriList = new ArrayList<String>();
			notificationUriList.add(originator);
		}

		// A first entry of "" means "do not notify". The notify requests built below carry exactly
		// that list, so if one arrives at a CSE running this code, the chain stops here instead of
		// sending a notification about the notification.
		if (!notificationUriList.isEmpty()
				&& !notificationUriList.get(0).equals("")) {
			logger.info("****** NOTIF URI list not empty!!! ********");
			for (String uri : notificationUriList) {
				notifyRequest = new OneM2MRequest();
				notifyRequest
						.setOperation(M2MOperation.NOTIFY.getOperationId());
				notifyRequest.setTo(uri);
				notifyRequest.setFrom(cseBase.getCse_id());
				UUID requestIdentifier = UUID.randomUUID();
				ResponseTypeInfo responseTypeInfoNotify = new ResponseTypeInfo();
				responseTypeInfoNotify
						.setResponseTypeValue(M2MResponseType.NON_BLOCKING_REQUEST_ASYNCH
								.val());
				List<String> emptyURI = new ArrayList<String>();
				emptyURI.add("");
				responseTypeInfoNotify.setNotificationURI(emptyURI);
				// The resource type of the target is looked up locally, per URI.
				notifyRequest.setResourceType(BigInteger
						.valueOf(resourceProceduresDao.getResourceType(uri)));

				notifyRequest.setResponseType(responseTypeInfoNotify);
				notifyRequest.setRequestIdentifier(String.valueOf(requestIdentifier));
				PrimitiveContent primitiveContent = new PrimitiveContent();
				// The notification carries the whole response of the original request.
				primitiveContent.setAny(originalOneM2MResponse);
				notifyRequest.setPrimitiveContent(primitiveContent);

				// Reset on every pass so that a failed send does not log the previous target's
				// response.
				notifyOneM2MResponse = null;
				// An IOException for one target is printed and the loop moves on to the next URI;
				// unchecked exceptions leave the loop and end the remaining notifications.
				try {
					notifyOneM2MResponse = originatorActions.execute(
							notifyRequest, uri);
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (notifyOneM2MResponse != null)
					logger.info(" \nNOTIFY RESPONSE: "
							+ notifyOneM2MResponse.getResponseStatusCode());

			}
		}
	}

	/**
	 * processes the non blocking request asynchronously using java threads
	 * 
	 * @param oneM2MRequest
	 * @param requestResourceId
	 */
	private void processNonBlockingInThread(final OneM2MRequest oneM2MRequest,
			final String requestResourceId) {
		// Starts one plain, unpooled thread per non-blocking request; the caller has already built
		// the acknowledgement. log4j ThreadContext entries are thread-local, so by default this
		// thread does not see the caller's logFileName.
		new Thread() {
			@Override
			public void run() {
				ResponseTypeInfo responseTypeInfo = oneM2MRequest
						.getResponseType();
				OneM2MResponse oneM2MResponse = null;
				try {
					// A notify is answered directly and leaves the request resource untouched;
					// every other operation goes through full resource handling, and its outcome
					// is stored in the request resource.
					if (oneM2MRequest.getOperation().equals(
							M2MOperation.NOTIFY.getOperationId())) {
						oneM2MResponse = handleNotifyRequest(oneM2MRequest);
					} else {
						oneM2MResponse = requestProcessing
								.resourceHandlingProcedure(oneM2MRequest);
						updateRequestResource(oneM2MResponse, requestResourceId);
					}

					// Only the asynchronous variant sends notifications; otherwise the outcome
					// stays only in the request resource. responseTypeInfo is non-null here
					// because the caller only takes this path when a response type is present.
					if (responseTypeInfo.getResponseTypeValue().equals(
							M2MResponseType.NON_BLOCKING_REQUEST_ASYNCH.val())) {
						List<String> notificationUriList = responseTypeInfo
								.getNotificationURI();
						sendNotification(notificationUriList,
								oneM2MRequest.getFrom(), oneM2MResponse);
					}
				} catch (OneM2MException e) {
					oneM2MResponse = new OneM2MResponse();
					oneM2MResponse.setResponseStatusCode(e
							.getErrorStatusCode());
					updateRequestResource(oneM2MResponse, requestResourceId);

					if (responseTypeInfo.getResponseTypeValue().equals(
							M2MResponseType.NON_BLOCKING_REQUEST_ASYNCH.val())) {
						List<String> notificationUriList = responseTypeInfo
								.getNotificationURI();
						sendNotification(notificationUriList,
								oneM2MRequest.getFrom(), oneM2MResponse);
					}

				} catch (Exception e) {
					logger.error("ERROR INSIDE NON BLOCKING" + e.getMessage(),
							e);
				}
			}
		}.start();
	}

	/**
	 * forwards the request to next entity. The next entity can be a receiver
	 * CSE, registree CSE, registrar CSE
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse
	 * @throws OneM2MException
	 */
	public OneM2MResponse forwardToNextEntity(OneM2MRequest oneM2MRequest)
			throws OneM2MException {
		logger.info("[forwardToNextEntity]sending request to receiverCSE:");
		logger.info("Onem2mRequest.to() : " + oneM2MRequest.getTo());

		// Cuts the target CSE ID out of an SP-relative To. For example, "/CSE01/abc/def" gives
		// second "CSE01/abc/def" and index 5, so targetCSEId is "/CSE01". A To of only "/CSE01"
		// is the CSE ID itself.
		String second = oneM2MRequest.getTo().substring(1);
		int index = second.indexOf('/');

		String targetCSEId = index < 0 ? oneM2MRequest.getTo() : oneM2MRequest.getTo().substring(0, index + 1);

		// check if the target CSE is a descendant of a registree CSE
		ResourceRemotecse registreeRemoteCSE = isRequestForDescendant(targetCSEId);
		if (registreeRemoteCSE != null) {
			return sendRequestToRegistree(oneM2MRequest, registreeRemoteCSE);
		}

		// An IN-CSE has no registrar above it to forward to, so a target that matches no
		// descendant ends as NOT_FOUND.
		if (!SystemPolicies.CSE_TYPE
				.equals(M2MCseTypes.IN_CSE.getCseTypeId())) {
			return sendRequestToReceiverCSE(oneM2MRequest);
		}

		OneM2MResponse res = new OneM2MResponse();
		res.setResponseStatusCode(M2MStatus.NOT_FOUND.getOnem2mStatusCode());
		return res;

	}

	/**
	 * Checks if the request is for descendant CSE of registrar or not
	 * 
	 * @param targetCSEId
	 * @return ResourceRemotecse if descendant is found
	 */
	private ResourceRemotecse isRequestForDescendant(String targetCSEId) {
		logger.info("[ReceiverCSEActions][isRequestForDescendant]");
		String registrarCseId = (String) new SystemPolicyInitialiser()
				.getRegistrarCseInfo().get("REGISTRAR_CSEID");
		logger.info("Registrar CSEId " + registrarCseId);
		logger.info("Target CSEId " + targetCSEId);

		List<ResourceRemotecse> registreeRemoteCSEs = resourceProceduresDao
				.getRegistreeRemoteCSEs(registrarCseId);
		for (ResourceRemotecse rem : registreeRemoteCSEs) {
			// Exact string match against the stored descendant IDs, so the target must be in the
			// same form, e.g. "/CSE01". The first registree in DAO order wins.
			if (rem.getDescendantCSEs().contains(targetCSEId)) {
				logger.info("Registree remoteCSE " + rem.getPointOfAccess());
				return rem;
			}
		}

		return null;
	}

	/**
	 * Changes the from field before forwarding, if the originator is not
	 * resourced based
	 * 
	 * @param oneM2MRequest
	 * @return String[0]=resourceID, String[1]=resourceType
	 */
	private String[] setFromForForwarding(OneM2MRequest oneM2MRequest) {
		// Rewrites From in place and returns {resourceID, type}. "S0001" becomes "/S0001" ->
		// {"S0001","AE"}. "A1" becomes CSE_ID + "/A1" -> {"A1","AE"}. "/CSE01" is unchanged ->
		// {"CSE01","CSE"}. "/cse-in/S1", or a longer ID such as "//sp/cse-in/S1", is unchanged ->
		// {"S1","AE"}.
		String from = oneM2MRequest.getFrom();
		String[] fromArray = from.split("/");
		String fromActual = null;
		String fromIdAndType[] = new String[2];
		if (fromArray.length == 1) {
			// S00000001
			fromIdAndType[0] = from;
			if (from.startsWith("s") || from.startsWith("S"))
				fromActual = "/" + from;
			else
				fromActual = SystemPolicies.CSE_ID + "/" + from;
			fromIdAndType[1] = "AE";
		} else {
			fromActual = from;
			if (fromArray.length == 2) {
				// /CSE000001 or /S00000001
				fromIdAndType[0] = fromArray[1];
				if (fromIdAndType[0].startsWith("S")
						|| fromIdAndType[0].startsWith("s"))
					fromIdAndType[1] = "AE";
				else
					fromIdAndType[1] = "CSE";
			} else {
				// /cse-in/S00000001
				fromIdAndType[0] = fromArray[fromArray.length - 1];
				fromIdAndType[1] = "AE";
			}
		}
		oneM2MRequest.setFrom(fromActual);
		return fromIdAndType;
	}

	/**
	 * sends the request to the registree CSE hosting the target descendant
	 * 
	 * @param req
	 * @param registreeRemoteCSE
	 * @return OneM2MResponse from the registree CSE
	 * @throws OneM2MException
	 */
	private OneM2MResponse sendRequestToRegistree(OneM2MRequest req,
			ResourceRemotecse registreeRemoteCSE) throws OneM2MException {
		logger.info("Request is for descendant");
		// reset releaseversionindicator and vendorinfo if required
		if (registreeRemoteCSE.getSupportedReleaseVersions() == null
				|| (registreeRemoteCSE.getSupportedReleaseVersions().size() == 1 && (registreeRemoteCSE
						.getSupportedReleaseVersions().contains("1")))) {
			req.setReleaseVersionIndicator(null);
			req.setVendorInformation(null);
		}
		// Only the first point of access is used; the others are never tried.
		String csePoa = registreeRemoteCSE.getPointOfAccess().get(0);
		logger.info("[sendRequestToRegistreeCSE]sending request to " + csePoa);
		OriginatorActionsBean originatorActions = new OriginatorActionsBean();

		try {
			return originatorActions.execute(req, csePoa);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("**********OneM2MException:************** "
					+ e.getMessage());
			// The I/O failure becomes INTERNAL_SERVER_ERROR with an empty message; the cause
			// appears only in the log.
			throw new OneM2MException(
					M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode(), "");
		}

	}

	/**
	 * sends the request to reciever CSE, from receiver CSE
	 * 
	 * @param oneM2MRequest
	 * @return OneM2MResponse from the registrar CSE
	 * @throws OneM2MException
	 */
	private OneM2MResponse sendRequestToReceiverCSE(OneM2MRequest oneM2MRequest)
			throws OneM2MException {

		List<String> registrarCSEPOA = getRegistrarCSEPOA();
		if (registrarCSEPOA == null)
			throw new OneM2MException(M2MStatus.TARGET_NOT_REACHABLE.getOnem2mStatusCode(), "Registrar CSE is not known");
		String csePoa = registrarCSEPOA.get(0);
		logger.info("[sendRequestToReceiverCSE]sending request to " + csePoa);
		OriginatorActionsBean originatorActions = new OriginatorActionsBean();

		try {
			return originatorActions.execute(oneM2MRequest, csePoa);
		} catch (IOException e) {
			e.printStackTrace();
			logger.error("**********OneM2MException:************** "
					+ e.getMessage());
			throw new OneM2MException(
					M2MStatus.INTERNAL_SERVER_ERROR.getOnem2mStatusCode(), "");
		}
	}

	/**
	 * placeholder for the targeted CSE's POA, always returns null
	 * 
	 * @return String
	 */
	private String getTargetedCSEPOA() {
		return null;
	}

	/**
	 * gets the registrar CSE's POA
	 * 
	 * @return List<String>
	 */
	private List<String> getRegistrarCSEPOA() {
		// Returns null when no remoteCSE is stored for the registrar ID; otherwise returns its
		// point-of-access list.
		String registrarCseId = (String) (new SystemPolicyInitialiser()
				.getRegistrarCseInfo().get("REGISTRAR_CSEID"));

		ResourceRemotecse registrarRemoteCse = resourceProceduresDao
				.fetchLocalRemoteCse(registrarCseId);

		if (registrarRemoteCse == null)
			return null;

		return registrarRemoteCse.getPointOfAccess();
	}
}
