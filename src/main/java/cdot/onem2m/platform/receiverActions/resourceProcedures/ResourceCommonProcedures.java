package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.resource.xsd.ChildResourceRef;
import cdot.onem2m.resource.xsd.PrimitiveContent;
import cdot.onem2m.resource.xsd.Resource;
import cdot.onem2m.resource.xsd.UriContent;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang3.SerializationUtils;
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
	 * @return CREATED with what resultContent asks for of the stored resource
	 * @throws OneM2MException
	 *             NOT_FOUND for an unknown parent, CONFLICT for a taken ID or sibling name
	 */
	public OneM2MResponse create(OneM2MRequest oneM2MRequest) throws OneM2MException {
		ResourceParentChildMapping parent = resourceProceduresDao.getMappings("resourceID", oneM2MRequest.getTo())
				.stream().findFirst().orElseThrow(() -> new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(),
						"Parent resource doesn't exist"));
		Resource resource = SerializationUtils.clone((Resource) oneM2MRequest.getPrimitiveContent().getAny());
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
		return response(M2MStatus.CREATED.getOnem2mStatusCode(), oneM2MRequest, resource);
	}

	/**
	 * @param oneM2MRequest
	 * @return OK with what resultContent asks for of the resource To names
	 * @throws OneM2MException
	 *             NOT_FOUND when there is none
	 */
	public OneM2MResponse retrieve(OneM2MRequest oneM2MRequest) throws OneM2MException {
		return response(M2MStatus.OK.getOnem2mStatusCode(), oneM2MRequest, find(oneM2MRequest.getTo()));
	}

	/**
	 * sets each attribute the request's content holds on the resource To names
	 * 
	 * @param oneM2MRequest
	 * @return UPDATED with what resultContent asks for of the merged resource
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
		return response(M2MStatus.UPDATED.getOnem2mStatusCode(), oneM2MRequest, resource);
	}

	/**
	 * removes the resource To names with every resource below it
	 * 
	 * @param oneM2MRequest
	 * @return DELETED, without content unless resultContent asks for some of the resource as it was
	 * @throws OneM2MException
	 *             NOT_FOUND when there is none
	 */
	public OneM2MResponse delete(OneM2MRequest oneM2MRequest) throws OneM2MException {
		Resource resource = find(oneM2MRequest.getTo());
		OneM2MResponse oneM2MResponse = oneM2MRequest.getResultContent() == null
				? response(M2MStatus.DELETED.getOnem2mStatusCode(), null)
				: response(M2MStatus.DELETED.getOnem2mStatusCode(), oneM2MRequest, resource);
		resourceProceduresDao.delete(oneM2MRequest.getTo());
		return oneM2MResponse;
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
	 * @return a response with that status and what the request's resultContent asks for (TS-0004): 0
	 *         nothing; 2 the structured address, 3 with the resource; 9 only the attributes the request
	 *         set, as stored; 6 a reference to each direct child, 5 the resource with them; 8 the
	 *         direct children, 4 the resource with them; else the resource
	 * @throws OneM2MException
	 *             BAD_REQUEST when the request's attributes can't be read back from the resource
	 */
	protected OneM2MResponse response(BigInteger responseStatusCode, OneM2MRequest oneM2MRequest, Resource resource)
			throws OneM2MException {
		int resultContent = oneM2MRequest.getResultContent() == null ? 1 : oneM2MRequest.getResultContent().intValue();
		switch (resultContent) {
		case 0:
			return response(responseStatusCode, null);
		case 2:
		case 3:
			UriContent uriContent = new UriContent();
			uriContent.setUri(resourceProceduresDao.getMappings("resourceID", resource.getResourceID()).get(0).getStructuredID());
			uriContent.setResource(resultContent == 3 ? resource : null);
			return response(responseStatusCode, uriContent);
		case 9:
			try {
				Resource modified = resource.getClass().getDeclaredConstructor().newInstance();
				for (Map.Entry<String, Object> attribute : PropertyUtils.describe(oneM2MRequest.getPrimitiveContent().getAny()).entrySet())
					if (attribute.getValue() != null && PropertyUtils.isReadable(resource, attribute.getKey())
							&& PropertyUtils.isWriteable(modified, attribute.getKey()))
						PropertyUtils.setProperty(modified, attribute.getKey(), PropertyUtils.getProperty(resource, attribute.getKey()));
				return response(responseStatusCode, modified);
			} catch (ReflectiveOperationException e) {
				throw new OneM2MException(M2MStatus.BAD_REQUEST.getOnem2mStatusCode(), "Modified attributes can't be read: " + e);
			}
		case 4:
		case 5:
		case 6:
		case 8:
			List<ChildResourceRef> references = new ArrayList<ChildResourceRef>();
			List<Resource> children = new ArrayList<Resource>();
			for (ResourceParentChildMapping mapping : resourceProceduresDao.getMappings("parentID", resource.getResourceID())) {
				Resource child = mapping.getResource();
				ChildResourceRef reference = new ChildResourceRef();
				reference.setName(child.getResourceName());
				reference.setType(child.getResourceType());
				reference.setValue(mapping.getStructuredID());
				references.add(reference);
				children.add(child);
			}
			if (resultContent == 6 || resultContent == 8)
				return response(responseStatusCode, resultContent == 6 ? references : children);
			if (resultContent == 4)
				resource.setChildren(children);
			else
				resource.setChildResource(references);
		}
		return response(responseStatusCode, resource);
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
