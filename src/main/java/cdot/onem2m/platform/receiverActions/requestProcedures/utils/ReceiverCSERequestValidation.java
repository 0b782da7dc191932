/*
 * Holds one request, set in the constructor, and offers separate checks on it. Each void check
 * returns quietly when the request passes and otherwise throws a OneM2MException carrying a oneM2M
 * status code. checkIfRequestAllowed differs: it checks the request passed to it and reports by a
 * negative code instead of throwing. Several checks act only on CREATE, and the registration
 * checks skip or switch on whether an AE or remoteCSE is being created.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.enums.M2MCseTypes;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MResourceInfo;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.enums.MediaType;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.common.utils.URIUtils;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.ServiceSubscribedAppRule;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The checks the receiver CSE makes on every request before it handles or forwards it. Each check
 * rejects the request by throwing OneM2MException.
 */
public class ReceiverCSERequestValidation {

	Logger logger = LogManager.getLogger(ReceiverCSERequestValidation.class);
	/**
	 * The request checked by every instance check; set only by the constructor.
	 */
	private OneM2MRequest oneM2MRequest;

	public ReceiverCSERequestValidation(OneM2MRequest oneM2MRequest) {
		this.oneM2MRequest = oneM2MRequest;
	}

	/**
	 * @param oneM2MRequest
	 * @return -1 for a remoteCSE CREATE on an ASN-CSE, -2 for an AE CREATE from a remote AE (SP-relative
	 *         From) on an ASN-CSE, -3 when CSE_POA is not configured, 0 otherwise
	 */
	public int checkIfRequestAllowed(OneM2MRequest oneM2MRequest) {
		// The two ASN-CSE rules apply only to CREATE; any other CSE type goes straight to the
		// CSE_POA check.
		if (SystemPolicies.CSE_TYPE.equals(M2MCseTypes.ASN_CSE.getCseTypeId()) && isCreate(oneM2MRequest)) {
			// A remoteCSE CREATE on an ASN-CSE returns -1 before the AE rule or the CSE_POA check
			// is reached, so at most one code comes back, in the order -1, -2, -3.
			if (M2MSimpleResources.REMOTECSE.getM2MResourceTypes().equals(oneM2MRequest.getResourceType()))
				return -1;
			// An AE CREATE is refused only when From is SP-relative; a CSE-relative From passes
			// here.
			if (M2MSimpleResources.AE.getM2MResourceTypes().equals(oneM2MRequest.getResourceType())
					&& URIUtils.isSpRelativeResourceID(oneM2MRequest.getFrom()))
				return -2;
		}
		// A missing or empty CSE_POA gives -3 for any request that got past the ASN-CSE rules.
		if (SystemPolicies.CSE_POA == null || SystemPolicies.CSE_POA.isEmpty())
			return -3;
		return 0;
	}

	public void checkReleaseVersionIndicator() throws OneM2MException {
		if (oneM2MRequest.getReleaseVersionIndicator() == null)
			throw badRequest("Release Version Indicator is not present");
	}

	/**
	 * rejects CREATE content that is not of the created resource type's content class, and UPDATE
	 * content that is no resource content
	 */
	public void validateRequestWithXSD() throws OneM2MException {
		// Without content there is nothing to match, so a CREATE without content passes this
		// check.
		if (oneM2MRequest.getPrimitiveContent() == null || oneM2MRequest.getPrimitiveContent().getAny() == null)
			return;
		// contentType is the resource type that the content's class maps to, or null when the
		// class maps to none.
		BigInteger contentType = M2MResourceInfo.getResourceType(oneM2MRequest.getPrimitiveContent().getAny().getClass());
		// For CREATE, AE content with a container resourceType maps to the AE type, does not equal
		// the container type, and gets BAD_REQUEST. UPDATE content only has to map to some
		// resource type.
		if ((isCreate(oneM2MRequest) && (contentType == null || !contentType.equals(oneM2MRequest.getResourceType())))
				|| (M2MOperation.UPDATE.getOperationId().equals(oneM2MRequest.getOperation()) && contentType == null))
			throw badRequest("Content does not match the resource type");
	}

	public void validateExpirationTime() throws OneM2MException {
		// Only a readable time before now is rejected, and it gets REQUEST_TIMEOUT rather than
		// BAD_REQUEST.
		if (!isNotExpired(oneM2MRequest.getRequestExpirationTimestamp()))
			throw new OneM2MException(M2MStatus.REQUEST_TIMEOUT.getOnem2mStatusCode(),
					"Request Expiration Time is before the current System Time");
	}

	public void validateFromAndResourceType() throws OneM2MException {
		// From is required for every operation, and Resource Type only for CREATE.
		if (oneM2MRequest.getFrom() == null || oneM2MRequest.getFrom().isEmpty())
			throw badRequest("From is not present");
		if (isCreate(oneM2MRequest) && oneM2MRequest.getResourceType() == null)
			throw badRequest("Resource Type is not present in the CREATE Request");
	}

	public void validateFilterCriteria() throws OneM2MException {
		// Any filterCriteria outside a RETRIEVE is rejected, even one with filterUsage.
		if (oneM2MRequest.getFilterCriteria() != null && (oneM2MRequest.getFilterCriteria().getFilterUsage() == null
				|| !M2MOperation.RETRIEVE.getOperationId().equals(oneM2MRequest.getOperation())))
			throw badRequest("Filter Criteria needs filterUsage and a RETRIEVE");
	}

	/**
	 * an originator other than a registering AE or CSE must be an AE or CSE registered here
	 */
	public void validateOriginatorIsRegistered() throws OneM2MException {
		// A registering AE or remoteCSE is not registered yet, so it passes without a lookup.
		if (isRegistration())
			return;
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		String from = oneM2MRequest.getFrom();
		// From passes if its CSE-relative form names an AE resource here, or if the DAO finds a
		// remoteCSE for From as given. A leading CSE_ID + "/" is stripped only for the AE lookup.
		if (resourceProceduresDao.getResourceType(RequestAddressingModeUtil.toCseRelativeUri(from)) != M2MSimpleResources.AE
				.getM2MResourceTypes().intValue() && resourceProceduresDao.fetchLocalRemoteCse(from) == null)
			throw new OneM2MException(M2MStatus.ORIGINATOR_HAS_NOT_REGISTERED.getOnem2mStatusCode(),
					"Originator has not registered: " + from);
	}

	/**
	 * an AE registers only when a serviceSubscribedAppRule allows its credential and App-ID
	 */
	public void validateIfRegistrationIsAllowed() throws OneM2MException {
		// Only an AE CREATE is held to app rules; every other request returns at once.
		if (!isCreate(oneM2MRequest) || !M2MSimpleResources.AE.getM2MResourceTypes().equals(oneM2MRequest.getResourceType()))
			return;
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		// The content is read as an AE; validateRequestWithXSD rejects a CREATE whose content
		// class does not map to the AE type.
		String appID = ((AE) oneM2MRequest.getPrimitiveContent().getAny()).getAppID();
		// Every serviceSubscribedAppRule on this CSE is scanned, and the first that lists both the
		// request's credential ID and the App-ID admits the AE.
		for (ResourceParentChildMapping mapping : resourceProceduresDao.getMappings("resourceType",
				M2MSimpleResources.SERVICESUBSCRIBEDAPPRULE.getM2MResourceTypes().intValue())) {
			ServiceSubscribedAppRule rule = (ServiceSubscribedAppRule) mapping.getResource();
			// Both lists must hold the value. A null list matches nothing, so a rule missing
			// either list never allows the AE.
			if (contains(rule.getApplicableCredIDs(), oneM2MRequest.getCredId()) && contains(rule.getAllowedAppIDs(), appID))
				return;
		}
		// This is also reached when no serviceSubscribedAppRule exists at all.
		throw new OneM2MException(M2MStatus.APP_RULE_VALIDATION_FAILED.getOnem2mStatusCode(),
				"No serviceSubscribedAppRule allows App-ID " + appID + " with this credential");
	}

	public void validateAcceptType() throws OneM2MException {
		// Only UN_DEFINED is rejected; a null accept type passes, since UN_DEFINED.equals(null) is
		// false.
		if (MediaType.UN_DEFINED.equals(oneM2MRequest.getAcceptType()))
			throw new OneM2MException(M2MStatus.NOT_ACCEPTABLE.getOnem2mStatusCode(), "Accept Type Not Acceptable");
	}

	public void validateContentType() throws OneM2MException {
		// The content type is checked only when content is present.
		if (oneM2MRequest.getPrimitiveContent() != null
				&& MediaType.UN_DEFINED.equals(oneM2MRequest.getPrimitiveContent().getContentType()))
			throw badRequest("Content Type not supported");
	}

	/**
	 * @param time
	 *            a timestamp as yyyyMMdd'T'HHmmss
	 * @return false when the time lies before now, true otherwise, an absent or unreadable time included
	 */
	public boolean isNotExpired(String time) {
		try {
			// A time equal to now is not before it, so it counts as not expired. SimpleDateFormat
			// is lenient by default, so an out-of-range field rolls over instead of failing to
			// parse.
			return time == null || !new SimpleDateFormat("yyyyMMdd'T'HHmmss").parse(time).before(new Date());
		} catch (ParseException e) {
			logger.error("Unreadable time " + time, e);
			// An unreadable time is logged and let through, not rejected.
			return true;
		}
	}

	private boolean isRegistration() {
		// Registration means CREATE of an AE or a remoteCSE; both isRegistration and
		// validateIfRegistrationIsAllowed use this test.
		return isCreate(oneM2MRequest) && (M2MSimpleResources.AE.getM2MResourceTypes().equals(oneM2MRequest.getResourceType())
				|| M2MSimpleResources.REMOTECSE.getM2MResourceTypes().equals(oneM2MRequest.getResourceType()));
	}

	private static boolean isCreate(OneM2MRequest oneM2MRequest) {
		return M2MOperation.CREATE.getOperationId().equals(oneM2MRequest.getOperation());
	}

	private static boolean contains(List<String> values, String value) {
		// A null list contains nothing.
		return values != null && values.contains(value);
	}

	/**
	 * The exception is returned, not thrown, so each caller writes throw badRequest(...).
	 */
	private static OneM2MException badRequest(String error) {
		return new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(), error);
	}
}
