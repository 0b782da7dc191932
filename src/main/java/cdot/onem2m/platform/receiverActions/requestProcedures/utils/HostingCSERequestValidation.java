/*
 * Checks an incoming oneM2M request at the hosting CSE before it is executed, holding the one
 * request given to the constructor. Callers can run independent checks (supported resource type,
 * request expiry, accept type, release version, target existence) and validateRequestOperation,
 * which dispatches on the operation to per-operation rules about which parameters must be present,
 * must be absent, and which Result Content values are allowed. For CREATE it also checks that the
 * new type is a valid child of the target, fills or clamps the content's expirationTime by
 * retrieving the parent through the procedures controller, and checks mandatory and not-present
 * attributes by bean reflection. The fields resourceType and parentResourceType are set only as
 * side effects of validateRequestOperation, so read them after it runs.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.AttributesProperty;
import cdot.onem2m.common.enums.M2MMgmtDefinition;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MResourceInfo;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.enums.MediaType;
import cdot.onem2m.common.enums.ResourceAttributesMapping;
import cdot.onem2m.common.enums.ResourceTypeSummary;
import cdot.onem2m.common.enums.ResultContent;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.exception.ValidationException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.interfaces.ResourceProceduresController;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.resource.xsd.AnnounceableSubordinateResource;
import cdot.onem2m.resource.xsd.AnnouncedResource;
import cdot.onem2m.resource.xsd.AnnouncedSubordinateResource;
import cdot.onem2m.resource.xsd.Group;
import cdot.onem2m.resource.xsd.MgmtResource;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.RegularResource;
import cdot.onem2m.resource.xsd.SubordinateResource;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HostingCSERequestValidation {

	Logger logger = LogManager.getLogger(HostingCSERequestValidation.class);
	/**
	 * Looked up by JNDI name when the object is built; supplies this CSE's CSEBase record,
	 * resource-ID existence and the stored resource type of a target.
	 */
	private ResourceProceduresDao resourceProceduresDao = BeanFactory
			.lookup("java:global/ResourceProceduresDaoImpl");
	static final String[] boolAttributes = { "memberTypeValidated" };

	/**
	 * Set in validateCreateRequest from the stored type of the To target, and only when To does
	 * not end with "/fopt"; otherwise it stays null. The getter exposes it to callers after
	 * validation.
	 */
	private BigInteger parentResourceType;

	public BigInteger getParentResourceType() {
		return parentResourceType;
	}

	public void setParentResourceType(BigInteger parentResourceType) {
		this.parentResourceType = parentResourceType;
	}

	/**
	 * For CREATE this is the Resource Type parameter; for UPDATE it is derived from the class of
	 * the content object. validateUpdateRequestContent reads it, so it must be assigned first.
	 */
	private BigInteger resourceType;
	/**
	 * The request under validation; validateResourceExpirationTime may replace its primitive
	 * content wrapper.
	 */
	OneM2MRequest oneM2MRequest;

	public HostingCSERequestValidation(OneM2MRequest oneM2MRequest) {
		this.oneM2MRequest = oneM2MRequest;
	}

	/**
	 * Function to get the Operation Type from the received request
	 *
	 * @return m2mOperation M2M operation such as CREATE, RETRIEVE etc
	 */
	private M2MOperation getM2MOperation() {

		// Maps the numeric operation code of the request to the enum that validateRequestOperation
		// switches on.
		return M2MOperation.getM2MOperation(oneM2MRequest.getOperation());
	}

	/**
	 * Returns true only when the CSEBase record lists the request's Resource Type.
	 */
	public boolean checkSupportedResourceTypes() {

		// Check if the Resource Type of the request is supported by the CSe

		ResourceCsebase cseBase = resourceProceduresDao.getSelfCseBaseInfo();

		List<Integer> supportedResourceType = cseBase.getSupportedResourceType();
		// The list holds Integer values, so the BigInteger is narrowed with intValue and
		// autoboxed; a BigInteger argument would never equal an Integer element. Example: Resource
		// Type 2 becomes Integer 2 and matches an entry of 2.
		if (supportedResourceType.contains(oneM2MRequest.getResourceType().intValue())) {
			return true;
		}
		return false;

	}

	/**
	 * Returns false only when a Request Expiration Timestamp is present and earlier than now; an
	 * absent timestamp passes. A value that cannot be parsed with the pattern yyyyMMdd'T'HHmmss
	 * (read in the JVM's default time zone) becomes a ValidationException instead of false.
	 */
	public boolean validateExpirationTime() throws ValidationException {

		logger.info("inside validateExpirationTime");
		boolean validation = true;
		logger.trace("begins");
		/*
		 * Verify whether request tiemstamp has expired or not
		 */
		try {
			// The current time is taken before parsing, so a timestamp equal to it down to the
			// second is not "before" and passes.
			Date systemTime = new Date();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

			String ret = oneM2MRequest.getRequestExpirationTimestamp();

			if (ret != null) {
				Date requestExpirationTimestamp = sdf.parse(ret);

				if (requestExpirationTimestamp.before(systemTime)) {
					validation = false;
					logger.info("validateExpirationTime validation failed");
				}
			}

		} catch (Exception e) {
			logger.error("Exception: " + e.getMessage(), e);
			throw new ValidationException("Error validating request expiration timestamp");
		}
		logger.trace("ends");
		return validation;

	}


	/**
	 * Delegates directly to the DAO's check of the given resource ID.
	 */
	public boolean checkResourceExistence(String to) {
		// Verify resource ID existence
		// by using the resourceProceduresDao object.
		return resourceProceduresDao.checkResourceID(to);

	}

	/**
	 * A null Accept Type passes; only the UN_DEFINED value is rejected.
	 */
	public boolean validateAcceptType() {
		// Verify the request Accept Type value
		MediaType acceptType = oneM2MRequest.getAcceptType();
		if (acceptType != null)
			if (acceptType.equals(MediaType.UN_DEFINED)) {
				logger.info(" Undefined Accept Type ");
				return false;
			}
		return true;
	}

	/**
	 * The request's Release Version Indicator must appear verbatim in the CSEBase's supported
	 * release list; matching is exact string equality.
	 */
	public boolean checkReleaseVersionSupported() {
		// Check whether the incoming request release indicator is supported
		ResourceCsebase cseBaseInfo = resourceProceduresDao.getSelfCseBaseInfo();
		List<String> supportedReleaseVersions = cseBaseInfo.getSupportedReleaseVersions();

		String releaseVersionIndicator = oneM2MRequest.getReleaseVersionIndicator();

		if (!supportedReleaseVersions.contains(releaseVersionIndicator)) {

			logger.info("*** Release Version " + releaseVersionIndicator + " Not Supported ***");
			return false;
		}
		return true;
	}

	/**
	 * Validate the incoming Primitive request against NA/NSA attributes for the
	 * specific M2M Operation and ResultContent requested
	 *
	 * @exception OneM2MException
	 */

	public void validateRequestOperation() throws OneM2MException {
		// The enum chosen here decides which validate* method runs; operations without a case are
		// accepted with no checks.
		M2MOperation m2mOperation = getM2MOperation();

		switch (m2mOperation) {

		case CREATE:
			// Check for MA / OA / NA / NP attributes in the Request

			// CSEBase and Request resources cannot be created via remote request

			resourceType = oneM2MRequest.getResourceType();

			// CSEBase and Request resources cannot be created remotely. A null Resource Type
			// is left to validateCreateRequest, which rejects it.
			if (M2MSimpleResources.CSEBASE.getM2MResourceTypes().equals(resourceType)
					|| M2MSimpleResources.REQUEST.getM2MResourceTypes().equals(resourceType)) {
				throw new OneM2MException(M2MStatus.OPERATION_NOT_ALLOWED.getOnem2mStatusCode(),
						"resource can't be created");
			}

			// Runs only after the CSEBase/Request guard, so those two types never reach the
			// content and parent checks.
			validateCreateRequest();

			break;

		case RETRIEVE:
			// Check for OA / NP attributes in the Request

			validateRetrieveRequest();

			break;

		case UPDATE:
			// Check for MA / OA / NA / NP attributes in the Request

			// CSEBase and Request resources cannot be updated via remote request
			resourceType = oneM2MRequest.getPrimitiveContent() == null || oneM2MRequest.getPrimitiveContent().getAny() == null ? null
					: M2MResourceInfo.getResourceType(oneM2MRequest.getPrimitiveContent().getAny().getClass());

			// For UPDATE the type comes from the class of the content object, because Resource
			// Type must be absent in an UPDATE. validateUpdateRequestContent reads this field, so
			// it has to be set before that call. Without content it stays null, which
			// validateUpdateRequest rejects.
			if (M2MSimpleResources.CSEBASE.getM2MResourceTypes().equals(resourceType)
					|| M2MSimpleResources.REQUEST.getM2MResourceTypes().equals(resourceType)) {
				throw new OneM2MException(M2MStatus.OPERATION_NOT_ALLOWED.getOnem2mStatusCode(),
						"resource can't be updated");
			}

			validateUpdateRequest();

			break;

		case DELETE:
			// Check for OA / NP attributes in the Request
			validateDeleteRequest();

			break;

		case NOTIFY:
			// Check for MA / OA / NP attributes in the Request
			validateNotifyRequest();

		default:

			break;
		}

	}

	/**
	 * Validate the CREATE request against NA/NSA attributes
	 *
	 * @exception OneM2MException
	 */

	private void validateCreateRequest() throws OneM2MException {

		// Each check throws on its own, so the first failing rule decides the message; To is
		// checked before anything that reads it.
		if (oneM2MRequest.getTo() == null || oneM2MRequest.getTo().isEmpty()) {

			logger.info("**** Mandatory attribute 'To' is not present in the CREATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'To' is not present in the CREATE Request ****");
		}

		// getName is the membership test: any Resource Type without a known simple-resource name
		// is rejected here, before the parent lookup can use it.
		if (M2MSimpleResources.getName(oneM2MRequest.getResourceType()) == null) {

			logger.info("**** Mandatory attribute 'Resource Type' is not valid in the CREATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'Resource Type' is not valid in the CREATE Request ****");
		}

		if (oneM2MRequest.getDiscoveryResultType() != null) {

			logger.info("**** NP attribute Discovery Result Type is present in the CREATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Discovery Result Type is present in the CREATE Request ****");
		}

		// CREATE accepts only NOTHING, ATTRIBUTES, HIERARCHICAL_ADDRESS,
		// HIERARCHICAL_ADDRESS_AND_ATTRIBUTES and MODIFIED_ATTRIBUTES; an absent Result Content
		// passes.
		if (oneM2MRequest.getResultContent() != null
				&& !oneM2MRequest.getResultContent().equals(ResultContent.NOTHING.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.HIERARCHICAL_ADDRESS.getResultContent())
				&& !oneM2MRequest.getResultContent()
						.equals(ResultContent.HIERARCHICAL_ADDRESS_AND_ATTRIBUTES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.MODIFIED_ATTRIBUTES.getResultContent())) {

			logger.info("**** Result content is INVALID in CREATE Request ****" + oneM2MRequest.getResultContent());
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Result content is INVALID in CREATE Request ****: " + oneM2MRequest.getResultContent());

		}

		// Targets ending in "/fopt" skip both the parent type lookup and the child-type check, and
		// later also the expiration-time handling.
		if (!oneM2MRequest.getTo().endsWith("/fopt")) {
			// check if offspring Resource Type is a valid child for the target Resource
			// Type.
			parentResourceType = BigInteger.valueOf(resourceProceduresDao.getResourceType(oneM2MRequest.getTo()));

			logger.info("ResourceType:" + parentResourceType);

			// The child table is consulted only when both the new type and the parent type are
			// below 10000. Example: creating type 10002 under a parent of type 2 skips the check
			// entirely, as does any child under a parent whose type is 10000 or more.
			if (oneM2MRequest.getResourceType().compareTo(BigInteger.valueOf(10000)) < 0
					&& parentResourceType.compareTo(BigInteger.valueOf(10000)) < 0) {

				List<BigInteger> validChilds = ResourceTypeSummary.validChilds(parentResourceType);

				if (!validChilds.contains(oneM2MRequest.getResourceType())) {

					// A Subscription that is not allowed under the parent gets a distinct status
					// (target not subscribable) rather than the generic invalid-child status.
					if (oneM2MRequest.getResourceType().equals(M2MSimpleResources.SUBSCRIPTION.getM2MResourceTypes())) {
						throw new OneM2MException(M2MStatus.TARGET_NOT_SUBSCRIBABLE.getOnem2mStatusCode(),
								"Target Not Subscribable");
					} else {
						throw new OneM2MException(M2MStatus.INVALID_CHILD_RESOURCE_TYPE.getOnem2mStatusCode(),
								"Invalid Child Resource Type");

					}
				}
			}
		}

		// Content is required for CREATE, and its object must be non-null, because both the
		// expiration handling and the attribute checks read it.
		if (oneM2MRequest.getPrimitiveContent() != null && oneM2MRequest.getPrimitiveContent().getAny() != null) {

			if (!oneM2MRequest.getTo().endsWith("/fopt")) {

				// Check the expiration time of the created resource against its parent,
				// assigning one if it is not present in the request

				validateResourceExpirationTime(oneM2MRequest);
			}

			// The attribute tables are keyed by int resource type; a false result means a
			// mandatory attribute is missing or a not-present attribute is set.
			if (!validateCreateRequestContent(oneM2MRequest.getResourceType().intValue(),
					oneM2MRequest.getPrimitiveContent())) {
				logger.info("**** Content not valid in the CREATE Request ****");
				throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
						"**** Content not valid in the CREATE Request ****");
			}
		} else {

			logger.info("**** Mandatory attribute Content not present in the CREATE Request****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute Content not present in the CREATE Request****");
		}

	}

	/**
	 * Validate the UPDATE request against NA/NSA attributes
	 *
	 * @exception OneM2MException
	 */

	private void validateUpdateRequest() throws OneM2MException {

		// UPDATE requires To and content, and forbids Resource Type and Discovery Result Type.
		if (oneM2MRequest.getTo() == null || oneM2MRequest.getTo().isEmpty()) {

			logger.info("**** Mandatory attribute 'To' is not present in the UPDATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'To' is not present in the UPDATE Request ****");
		}

		// Resource Type must be absent here, which is why validateRequestOperation derives
		// resourceType from the content class instead.
		if (oneM2MRequest.getResourceType() != null) {

			logger.info("**** NP attribute 'Resource Type' is present in the UPDATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute 'Resource Type' is present in the UPDATE Request ****");
		}

		// UPDATE accepts only NOTHING, ATTRIBUTES and MODIFIED_ATTRIBUTES; an absent Result
		// Content passes.
		if (oneM2MRequest.getResultContent() != null
				&& !oneM2MRequest.getResultContent().equals(ResultContent.NOTHING.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.MODIFIED_ATTRIBUTES.getResultContent())) {

			logger.info("**** Result content is INVALID in UPDATE Request ****" + oneM2MRequest.getResultContent());
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Result content is INVALID in UPDATE Request ****: " + oneM2MRequest.getResultContent());

		}

		if (oneM2MRequest.getDiscoveryResultType() != null) {

			logger.info("**** NP attribute Discovery Result Type is present in the UPDATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Discovery Result Type is present in the UPDATE Request ****");
		}

		if (oneM2MRequest.getPrimitiveContent() != null && oneM2MRequest.getPrimitiveContent().getAny() != null) {

			// Only not-present attributes are checked for UPDATE; mandatory attributes are not,
			// since an update may carry any subset.
			if (!validateUpdateRequestContent(oneM2MRequest.getPrimitiveContent())) {
				logger.info("**** Content not valid in the UPDATE Request ****");
				throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
						"**** Content not valid in the UPDATE Request ****");
			}
		} else {

			logger.info("**** Mandatory attribute Content not present in the UPDATE Request****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute Content not present in the UPDATE Request****");
		}

	}

	/**
	 * Validate the RETRIEVE request against NA/NSA attributes
	 *
	 * @exception OneM2MException
	 */

	private void validateRetrieveRequest() throws OneM2MException {

		// RETRIEVE needs both To and From as non-empty strings; no content check is made.
		if (oneM2MRequest.getTo() == null || oneM2MRequest.getTo().isEmpty()) {

			logger.info("**** Mandatory attribute 'To' is not present in the RETRIEVE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'To' is not present in the RETRIEVE Request ****");
		}

		if (oneM2MRequest.getFrom() == null || oneM2MRequest.getFrom().isEmpty()) {

			logger.info("**** Mandatory attribute 'From' is not present in the RETRIEVE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'From' is not present in the RETRIEVE Request ****");
		}

		if (oneM2MRequest.getResourceType() != null) {

			logger.info("**** NP attribute 'Resource Type' is present in the RETRIEVE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute 'Resource Type' is present in the RETRIEVE Request ****");
		}

		// RETRIEVE accepts ORIGINAL_RESOURCE, ATTRIBUTES, the two attributes-plus-children forms
		// and the two children-only forms; an absent value passes.
		if (oneM2MRequest.getResultContent() != null
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ORIGINAL_RESOURCE.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES.getResultContent())
				&& !oneM2MRequest.getResultContent()
						.equals(ResultContent.ATTRIBUTES_AND_CHILD_RESOURCE_REFERENCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES_AND_CHILD_RESOURCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.CHILD_RESOURCE_REFERENCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.CHILD_RESOURCES.getResultContent())) {

			logger.info("**** Result content is INVALID in the RETRIEVE Request ****: "
					+ oneM2MRequest.getResultContent());
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Result content is INVALID in the RETRIEVE Request ****: " + oneM2MRequest.getResultContent());

		}

	}

	/**
	 * Validate the DELETE request against NA/NSA attributes
	 *
	 * @exception OneM2MException
	 */

	private void validateDeleteRequest() throws OneM2MException {

		// DELETE requires To and forbids Resource Type, Discovery Result Type and content.
		if (oneM2MRequest.getTo() == null || oneM2MRequest.getTo().isEmpty()) {

			logger.info("**** Mandatory attribute 'To' is not present in the DELETE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'To' is not present in the DELETE Request ****");
		}

		if (oneM2MRequest.getResourceType() != null) {

			logger.info("**** NP attribute 'Resource Type' is present in the DELETE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute 'Resource Type' is present in the DELETE Request ****");
		}

		if (oneM2MRequest.getDiscoveryResultType() != null) {

			logger.info("**** NP attribute Discovery Result Type is present in the UPDATE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Discovery Result Type is present in the UPDATE Request ****");
		}

		// Unlike CREATE and UPDATE, which test getAny(), DELETE rejects any content wrapper at
		// all, even one whose object is null.
		if (oneM2MRequest.getPrimitiveContent() != null) {

			logger.info("**** NP attribute Content is present in the DELETE Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Content is present in the DELETE Request ****");
		}

		// DELETE accepts NOTHING, ATTRIBUTES and the four child-related Result Content values; an
		// absent value passes.
		if (oneM2MRequest.getResultContent() != null
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES.getResultContent())
				&& !oneM2MRequest.getResultContent()
						.equals(ResultContent.ATTRIBUTES_AND_CHILD_RESOURCE_REFERENCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.ATTRIBUTES_AND_CHILD_RESOURCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.CHILD_RESOURCE_REFERENCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.CHILD_RESOURCES.getResultContent())
				&& !oneM2MRequest.getResultContent().equals(ResultContent.NOTHING.getResultContent())) {

			logger.info("**** Result content is INVALID in DELETE Request ****" + oneM2MRequest.getResultContent());
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Result content is INVALID in DELETE Request **** : " + oneM2MRequest.getResultContent());

		}
	}

	/**
	 * Validate the NOTIFY request against NA/NSA attributes
	 *
	 * @exception OneM2MException
	 */

	private void validateNotifyRequest() throws OneM2MException {

		// NOTIFY tests To and From only for null, so empty strings pass, unlike the other
		// operations.
		if (oneM2MRequest.getTo() == null) {

			logger.info("**** Mandatory attribute 'To' is not present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'To' is not present in the NOTIFY Request ****");
		}

		if (oneM2MRequest.getFrom() == null) {

			logger.info("**** Mandatory attribute 'From' is not present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute 'From' is not present in the NOTIFY Request ****");
		}

		if (oneM2MRequest.getResourceType() != null) {
			logger.info("**** NP attribute 'Resource Type' is present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute 'Resource Type' is present in the NOTIFY Request ****");
		}

		// Result Persistence, Result Content, Filter Criteria and Discovery Result Type must all
		// be absent in a NOTIFY.
		if (oneM2MRequest.getResultPersistence() != null) {

			logger.info("**** NP attribute Result Persistence present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Result Persistence present in the NOTIFY Request ****");
		}

		if (oneM2MRequest.getResultContent() != null) {
			logger.info("**** NP attribute Result Content present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Result Content present in the NOTIFY Request ****");
		}

		if (oneM2MRequest.getFilterCriteria() != null) {
			logger.info("**** NP attribute Filter Criteria present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Filter Criteria present in the NOTIFY Request ****");
		}

		if (oneM2MRequest.getDiscoveryResultType() != null) {
			logger.info("**** NP attribute Discovery Result Type present in the NOTIFY Request ****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** NP attribute Discovery Result Type present in the NOTIFY Request ****");
		}

		// Content is mandatory and checked last, so a NOTIFY with a forbidden parameter reports
		// that parameter first.
		if (oneM2MRequest.getPrimitiveContent() == null || oneM2MRequest.getPrimitiveContent().getAny() == null) {

			logger.info("**** Mandatory attribute Content is not present in the NOTIFY Request****");
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
					"**** Mandatory attribute Content is not present in the NOTIFY Request****");
		}
	}

	/**
	 * Ensures the content's expirationTime is not in the past and not later than the parent's.
	 * Absent: it is filled from the parent. Present and later than the parent's: it is replaced by
	 * the parent's. Example: parent expires at P and the request asks for a time after P, so
	 * checkParentExpirationTime returns true and the content gets P. When the parent has no
	 * expiration time, checkParentExpirationTime also returns true and the requested value is
	 * overwritten with now plus one month.
	 */
	private void validateResourceExpirationTime(OneM2MRequest req) throws OneM2MException {

		// This function checks whether expiration time given in the request is valid or
		// not
		logger.info("inside validateResourceExpirationTime");

		Object content = req.getPrimitiveContent().getAny();
		String expirationTime = null;
		Date systemTime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

		try {
			// Read through the bean getter, so it works for any content class exposing
			// getExpirationTime; on a reflection failure the value stays null and the
			// fill-from-parent branch runs.
			expirationTime = (String) PropertyUtils.getProperty(content, "expirationTime");

		} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e1) {

			e1.printStackTrace();
		}

		if (expirationTime == null) {

			// Resource does not contain an expirationTime attribute
			// We need to set expirationTime as a child of Parent Resource
			String newExpirationTime = getExpirationTimeFromParent(req.getTo());
			try {

				PropertyUtils.setProperty(content, "expirationTime", newExpirationTime);

			} catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {

				e.printStackTrace();
			}

		} else {

			try {
				// Request contains expirationTime attribute

				// check for past timestamp
				Date requestExpirationTimestamp = sdf.parse(expirationTime);

				// Compared at second precision against the time captured at method entry.
				if (requestExpirationTimestamp.before(systemTime)) {
					logger.info("validateExpirationTime validation failed");

					// OneM2MException is not among the caught types below, so this rejection
					// leaves the method. A time that does not parse is rejected too; reflection
					// failures in the same block are only printed, and the requested time is kept.
					throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
							"ExpirationTime is before current Time");

				}

				// Get the parent details for this request

				if (checkParentExpirationTime(req.getTo(), expirationTime)) {

					// Resource expiration time
					String newExpirationTime = getExpirationTimeFromParent(req.getTo());
					// Uses the same parent lookup as the absent case, so the clamped value is the
					// parent's time reformatted, or now plus one month when the parent has none.
					PropertyUtils.setProperty(content, "expirationTime", newExpirationTime);

				}

			} catch (ParseException e) {

				throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
						"ExpirationTime is not valid");
			} catch (InstantiationException | IllegalAccessException | InvocationTargetException
					| NoSuchMethodException e) {

				e.printStackTrace();
			}
		}

		// We have set the expiration time, now put the contents in req again
		PrimitiveContent pc = new PrimitiveContent();
		pc.setAny(content);
		req.setPrimitiveContent(pc);
	}

	/**
	 * Returns the parent's expiration time reformatted with yyyyMMdd'T'HHmmss, or the current time
	 * plus one calendar month when the parent has none.
	 */
	private String getExpirationTimeFromParent(String to) {

		logger.info("inside getExpirationTimeFromParent");

		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		String parentExpirationTime = null;

		try {
			// Lookup failures are only printed, leaving the value null, which selects the
			// one-month default below.
			parentExpirationTime = getParentExpirationTime(to);

		} catch (InstantiationException | IllegalAccessException | OneM2MException e) {

			e.printStackTrace();
		}

		if (parentExpirationTime != null) {

			Date parentExpirationTimeStamp = null;
			try {

				parentExpirationTimeStamp = sdf.parse(parentExpirationTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			cal.setTime(parentExpirationTimeStamp);

		} else {

			// parent has no expiration time, so use one month from now

			cal.add(Calendar.MONTH, 1);
		}

		// Format the Date object to get the time in the required format
		return sdf.format(cal.getTime());
	}

	/**
	 * Returns true when the parent has no expiration time or the resource's time is strictly after
	 * the parent's; an equal or earlier time returns false and is kept. Parse failures propagate
	 * as ParseException, which the caller turns into BAD_REQUEST.
	 */
	private boolean checkParentExpirationTime(String parent, String resourceExpirationTime) throws OneM2MException,
			InstantiationException, IllegalAccessException, ParseException {

		// Check Parent expiration time

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

		String parentExpirationTime = getParentExpirationTime(parent);

		if (parentExpirationTime != null) {

			// Get parent's Expiration Time from the result returned above
			Date resourceExpirationTimeStamp = sdf.parse(resourceExpirationTime);

			Date parentExpirationTimeStamp = sdf.parse(parentExpirationTime);

			if (resourceExpirationTimeStamp.after(parentExpirationTimeStamp)) {

				return true;
			}
		} else {

			// Parent does not have the expiration time set

			return true;
		}

		return false;
	}

	/**
	 * Builds an internal RETRIEVE with To set to the parent and From set to this CSE's own CSE-ID,
	 * executes it through the controller bean, and reads expirationTime from the returned
	 * resource. The payload is tested against five resource base classes in order and the first
	 * instanceof match wins; any other payload yields null, which callers treat as "parent has no
	 * expiration time".
	 */
	private String getParentExpirationTime(String parent) throws OneM2MException, InstantiationException,
			IllegalAccessException {

		OneM2MRequest req = new OneM2MRequest();
		String parentExpirationTime = null;

		ResourceCsebase cseBase = resourceProceduresDao.getSelfCseBaseInfo();

		req.setTo(parent);

		req.setFrom(cseBase.getCse_id());

		req.setOperation(M2MOperation.RETRIEVE.getOperationId());

		ResourceProceduresController resourceProceduresController = BeanFactory
				.lookup("java:global/ResourceProceduresControllerBean");

		// The retrieve runs the full procedure path for the parent, so it is a second request
		// handled while the first is still being validated.
		OneM2MResponse res = resourceProceduresController.executeProcedure(req);

		Object payload = res.getPrimitiveContent().getAny();

		// Ascertain the Parent's expiration time (Regular / Announced / Subordinate)
		// We have retrieved the parent resource, now get the expiration time

		System.out.println("parent is " + payload);

		if (payload instanceof RegularResource) {

			RegularResource regularResource = (RegularResource) payload;

			parentExpirationTime = regularResource.getExpirationTime();
			logger.info("parent is Regular Resource");

		} else if (payload instanceof SubordinateResource) {

			SubordinateResource subordinateResource = (SubordinateResource) payload;

			parentExpirationTime = subordinateResource.getExpirationTime();

			logger.info("parent is SubordinateResource");

		} else if (payload instanceof AnnouncedResource) {

			AnnouncedResource announcedResource = (AnnouncedResource) payload;

			parentExpirationTime = announcedResource.getExpirationTime();

			logger.info("parent is AnnouncedResource");

		}

		else if (payload instanceof AnnounceableSubordinateResource) {

			AnnounceableSubordinateResource announceableSubordinateResource = (AnnounceableSubordinateResource) payload;
			parentExpirationTime = announceableSubordinateResource.getExpirationTime();
			logger.info("parent is AnnounceableSubordinateResource");

		}

		else if (payload instanceof AnnouncedSubordinateResource) {

			AnnouncedSubordinateResource announcedSubordinateResource = (AnnouncedSubordinateResource) payload;

			parentExpirationTime = announcedSubordinateResource.getExpirationTime();

			logger.info("parent is AnnouncedSubordinateResource");

		}

		logger.info("Parent Expiration Time " + parentExpirationTime);

		return parentExpirationTime;

	}

	/**
	 * Validate the content of CREATE request
	 *
	 * @param resourceType
	 *            int Resource type
	 * @param primitiveContent
	 *            PrimtiveContent object containing body of the create request
	 */
	private boolean validateCreateRequestContent(int resourceType, PrimitiveContent primitiveContent)
			throws OneM2MException {

		// For management resources the create content must be an MgmtResource with a
		// mgmtDefinition that is either UNSPECIFIED or within FIRMWARE..CMDHBUFFER inclusive.
		if (M2MSimpleResources.MGMT_RESOURCES.getM2MResourceTypes().equals(BigInteger.valueOf(resourceType))) {
			MgmtResource mgmtResource = (MgmtResource) primitiveContent.getAny();
			if (mgmtResource.getMgmtDefinition() == null) {

				System.out.println("MgmtDefinition's value should not be null");
				throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
						"MgmtDefinition's value should not be null");

			}

			if (!mgmtResource.getMgmtDefinition().equals(M2MMgmtDefinition.UNSPECIFIED.getM2MMgmtDefinition())) {
				if ((mgmtResource.getMgmtDefinition().intValue()
						< M2MMgmtDefinition.FIRMWARE.getM2MMgmtDefinition().intValue())
						|| (mgmtResource.getMgmtDefinition().intValue() > M2MMgmtDefinition.CMDHBUFFER
								.getM2MMgmtDefinition().intValue())) {

					throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(),
							"Originator assigned invalid managementDefinition\u2018s value.");

				}
			}

			// From here the attribute table is chosen by the mgmtDefinition value rather than the
			// generic management Resource Type, so each management specialization gets its own
			// mandatory and not-present lists.
			resourceType = mgmtResource.getMgmtDefinition().intValue();

		}

		List<AttributesProperty> attributes = ResourceAttributesMapping.getAttributeList(resourceType);

		logger.info("++++++++attributes " + attributes);

		try {

			Object object = primitiveContent.getAny();

			// Both lists come from the same attribute table: one names attributes that must be set
			// on CREATE, the other those that must be absent.
			List<String> mandatoryAttributesList = AttributesProperty.getCreateMandatoryAttributesList(attributes);
			List<String> npAttributesList = AttributesProperty.getCreateNotPresentAttributesList(attributes);

			logger.info(mandatoryAttributesList);
			logger.info(npAttributesList);

			for (String attributeName : mandatoryAttributesList) {

				// Table labels such as "App-ID" and "CSE-ID" are not bean property names, so they
				// are mapped to the getter names appID and CSEID before reflection.
				if (attributeName.equals("App-ID")) {
					attributeName = "appID";
				}

				if (attributeName.equals("CSE-ID")) {
					attributeName = "CSEID";
				}

				Object property;
				try {
					// A content class without a getter for a mandatory attribute is treated the
					// same as the attribute being absent, so the check fails.
					property = PropertyUtils.getProperty(object, attributeName);
				} catch (NoSuchMethodException e) {
					logger.info(
							"**** Mandatory attribute " + attributeName + " is not present in the CREATE Request ****");
					return false;
				}
				// Only null counts as missing here; an empty collection satisfies a mandatory
				// attribute, unlike the stricter propertyIsSet test used for not-present
				// attributes.
				if (property == null) {

					logger.info(
							"**** Mandatory attribute " + attributeName + " is not present in the CREATE Request ****");
					return false;
				}

			}

			for (String attributeName : npAttributesList) {

				if (attributeName.equals("AE-ID")) {
					attributeName = "AEID";
				}

				// Read through isMemberTypeValidated directly: JavaBeans introspection recognizes
				// "is" getters only for primitive boolean, so PropertyUtils would not find this
				// Boolean property. The content is cast to Group, the only class this attribute is
				// expected on.
				if (attributeName.equals("memberTypeValidated")) {
					Group group = (Group) object;
					if (group.isMemberTypeValidated() == null) {
						continue;
					}
					logger.info("**** NP attribute " + attributeName + " is present in the CREATE Request ****");
					return false;
				}
				Object property = null;

				try {
					property = PropertyUtils.getProperty(object, attributeName);
				} catch (NoSuchMethodException e) {
					// A missing getter means the class cannot carry the attribute, so it cannot be
					// present and the loop moves on.
					continue;
				}

				// A non-empty collection or any non-null value makes a not-present attribute count
				// as supplied, which fails validation.
				if (propertyIsSet(property)) {

					logger.info("**** NP attribute " + attributeName + " is present in the CREATE Request ****");
					return false;
				}

			}

		} catch (IllegalAccessException e) {
			logger.error("Exception: " + e.getMessage(), e);
			return false;
		} catch (InvocationTargetException e) {
			logger.error("Exception: " + e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Validate the content of UPDATE request
	 *
	 * @param primitiveContent
	 *            PrimtiveContent object containing body of the update request
	 */
	private boolean validateUpdateRequestContent(PrimitiveContent primitiveContent) {

		// resourceType must already be set by the UPDATE branch of validateRequestOperation; it is
		// the type derived from the content class, not a request parameter.
		List<AttributesProperty> attributes = ResourceAttributesMapping.getAttributeList(resourceType.intValue());

		try {

			Object object = primitiveContent.getAny();
			List<String> npAttributesList = AttributesProperty.getUpdateNotPresentAttributesList(attributes);

			logger.info(npAttributesList);

			// All three label-to-property mappings (CSE-ID, App-ID, AE-ID) are applied here, since
			// any of them may appear in an update not-present list.
			for (String attributeName : npAttributesList) {
				if (attributeName.equals("CSE-ID")) {
					attributeName = "CSEID";
				}
				if (attributeName.equals("App-ID")) {
					attributeName = "appID";
				}
				if (attributeName.equals("AE-ID")) {
					attributeName = "AEID";
				}

				// Handled as in the CREATE check, because a Boolean "is" getter is not visible to
				// PropertyUtils.
				if (attributeName.equals("memberTypeValidated")) {
					Group group = (Group) object;
					if (group.isMemberTypeValidated() == null) {
						continue;
					}
					logger.info("**** NP attribute " + attributeName + " is present in the UPDATE Request ****");
					return false;
				}

				Object property = null;

				try {
					property = PropertyUtils.getProperty(object, attributeName);
				} catch (NoSuchMethodException e) {
					continue;
				}

				if (propertyIsSet(property)) {

					logger.info("**** NP attribute " + attributeName + " is present in the UPDATE Request ****");
					return false;
				}

			}

		} catch (IllegalAccessException e) {
			logger.error("Exception: " + e.getMessage(), e);
			return false;
		} catch (InvocationTargetException e) {
			logger.error("Exception: " + e.getMessage(), e);
			return false;
		}

		return true;
	}

	/**
	 * @param property
	 *            object
	 * @return boolean value indicating presence of the property
	 */
	private boolean propertyIsSet(Object property) {

		// A collection counts as set only when non-empty, any other non-null value counts as set,
		// and null counts as unset. Example: an empty list yields false; a list with one element,
		// or any non-null string, yields true.
		if (property instanceof Collection<?>) {
			if (!((Collection<?>) property).isEmpty()) {
				logger.info("Collection is Set");
				return true;
			}
		} else if (property != null) {
			logger.info("Simple Attribute is Set");
			return true;
		}
		return false;
	}
}
