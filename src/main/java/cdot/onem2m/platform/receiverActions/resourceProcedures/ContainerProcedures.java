package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.exception.OneM2MException;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.Patterns;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedures of the container resource, with its virtual children: &lt;container&gt;/la is its newest
 * contentInstance, &lt;container&gt;/ol its oldest.
 */
public class ContainerProcedures extends ResourceCommonProcedures {

	@Override
	public OneM2MResponse retrieve(OneM2MRequest oneM2MRequest) throws OneM2MException {
		oneM2MRequest.setTo(resolveVirtualResource(oneM2MRequest.getTo()));
		return super.retrieve(oneM2MRequest);
	}

	@Override
	public OneM2MResponse delete(OneM2MRequest oneM2MRequest) throws OneM2MException {
		oneM2MRequest.setTo(resolveVirtualResource(oneM2MRequest.getTo()));
		return super.delete(oneM2MRequest);
	}

	/**
	 * @param to
	 * @return for latest or oldest, the resourceID of that contentInstance; to itself otherwise
	 * @throws OneM2MException
	 *             NOT_FOUND when the container holds no contentInstance
	 */
	private String resolveVirtualResource(String to) throws OneM2MException {
		boolean latest = to.endsWith(Patterns.LATEST);
		if (!latest && !to.endsWith(Patterns.OLDEST))
			return to;
		List<ResourceParentChildMapping> contentInstances = new ArrayList<ResourceParentChildMapping>();
		for (ResourceParentChildMapping child : resourceProceduresDao.getMappings("parentID", to.substring(0, to.lastIndexOf('/'))))
			if (child.getResourceType() == M2MSimpleResources.CONTENTINSTANCE.getM2MResourceTypes().intValue())
				contentInstances.add(child);
		if (contentInstances.isEmpty())
			throw new OneM2MException(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), "Container has no contentInstance");
		return contentInstances.get(latest ? contentInstances.size() - 1 : 0).getResourceID();
	}
}
