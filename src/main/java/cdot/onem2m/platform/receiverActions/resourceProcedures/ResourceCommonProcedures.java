package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.Resource;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The CREATE, RETRIEVE, UPDATE and DELETE procedures every resource type shares. To names the target,
 * for CREATE the parent, by its CSE-relative resourceID.
 */
public class ResourceCommonProcedures {
	static Logger logger = LogManager.getLogger(ResourceCommonProcedures.class);

	protected ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

	/**
	 * stores the request's content as a new child of To: the CSE assigns its resourceID, parentID, type
	 * and times, and names it by its resourceID when it has no resourceName
	 * 
	 * @param oneM2MRequest
	 * @return CREATED with the stored resource
	 * @throws OneM2MException
	 *             NOT_FOUND for an unknown parent, CONFLICT for a taken ID or sibling name
	 */
	public OneM2MResponse create(OneM2MRequest oneM2MRequest) throws OneM2MException {
		ResourceParentChildMapping parent = resourceProceduresDao.getMappings("resourceID", oneM2MRequest.getTo())
				.stream().findFirst().orElseThrow(() -> new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(),
						"Parent resource doesn't exist"));
		Resource resource = (Resource) oneM2MRequest.getPrimitiveContent().getAny();
		resource.setResourceID(newResourceID(oneM2MRequest));
		if (resource.getResourceName() == null)
			resource.setResourceName(resource.getResourceID());
		resource.setParentID(parent.getResourceID());
		resource.setResourceType(oneM2MRequest.getResourceType());
		resource.setCreationTime(now());
		resource.setLastModifiedTime(resource.getCreationTime());
		String structuredID = parent.getStructuredID() + "/" + resource.getResourceName();
		if (resourceProceduresDao.checkResourceID(resource.getResourceID())
				|| !resourceProceduresDao.getMappings("structuredID", structuredID).isEmpty())
			throw new OneM2MException(M2MStatus.CONFLICT.getOnem2mStatusCode(), "Resource already exists: " + structuredID);
		store(resource);
		resourceProceduresDao.create(resource, structuredID);
		logger.info("Created " + structuredID + " as " + resource.getResourceID());
		return response(M2MStatus.CREATED.getOnem2mStatusCode(), resource);
	}

	/**
	 * @param oneM2MRequest
	 * @return OK with the resource To names
	 * @throws OneM2MException
	 *             NOT_FOUND when there is none
	 */
	public OneM2MResponse retrieve(OneM2MRequest oneM2MRequest) throws OneM2MException {
		return response(M2MStatus.OK.getOnem2mStatusCode(), find(oneM2MRequest.getTo()));
	}

	/**
	 * sets each attribute the request's content holds on the resource To names
	 * 
	 * @param oneM2MRequest
	 * @return UPDATED with the merged resource
	 * @throws OneM2MException
	 *             NOT_FOUND when there is none
	 */
	public OneM2MResponse update(OneM2MRequest oneM2MRequest) throws OneM2MException {
		Resource resource = find(oneM2MRequest.getTo());
		try {
			Map<String, Object> attributes = PropertyUtils.describe(oneM2MRequest.getPrimitiveContent().getAny());
			for (Map.Entry<String, Object> attribute : attributes.entrySet())
				if (attribute.getValue() != null && PropertyUtils.isWriteable(resource, attribute.getKey()))
					PropertyUtils.setProperty(resource, attribute.getKey(), attribute.getValue());
		} catch (ReflectiveOperationException e) {
			throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(), "Content can't be applied: " + e);
		}
		resource.setLastModifiedTime(now());
		store(resource);
		resourceProceduresDao.update(resource);
		return response(M2MStatus.UPDATED.getOnem2mStatusCode(), resource);
	}

	/**
	 * removes the resource To names with every resource below it
	 * 
	 * @param oneM2MRequest
	 * @return DELETED
	 * @throws OneM2MException
	 *             NOT_FOUND when there is none
	 */
	public OneM2MResponse delete(OneM2MRequest oneM2MRequest) throws OneM2MException {
		find(oneM2MRequest.getTo());
		resourceProceduresDao.delete(oneM2MRequest.getTo());
		return response(M2MStatus.DELETED.getOnem2mStatusCode(), null);
	}

	/**
	 * @return the resourceID of a resource the request creates
	 */
	protected String newResourceID(OneM2MRequest oneM2MRequest) {
		return newResourceID();
	}

	/**
	 * keeps what a type stores beside its content in step with it, before the content is stored
	 */
	protected void store(Resource resource) {
	}

	protected Resource find(String resourceID) throws OneM2MException {
		Resource resource = resourceProceduresDao.retrieve(Resource.class, resourceID);
		if (resource == null)
			throw new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), "Resource doesn't exist: " + resourceID);
		return resource;
	}

	/**
	 * @return a response with that status and, unless null, that content
	 */
	public static OneM2MResponse response(BigInteger responseStatusCode, Object content) {
		OneM2MResponse oneM2MResponse = new OneM2MResponse();
		oneM2MResponse.setResponseStatusCode(responseStatusCode);
		if (content != null) {
			PrimitiveContent primitiveContent = new PrimitiveContent();
			primitiveContent.setAny(content);
			oneM2MResponse.setPrimitiveContent(primitiveContent);
		}
		return oneM2MResponse;
	}

	/**
	 * @return a new CSE-relative resourceID: "R" and a unique suffix
	 */
	public static String newResourceID() {
		return "R" + UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * @return the time now, as oneM2M timestamps are written
	 */
	public static String now() {
		return new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
	}
}
