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
		if (!resolveVirtualResource(oneM2MRequest))
			return response(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), null);
		return super.retrieve(oneM2MRequest);
	}

	@Override
	public OneM2MResponse delete(OneM2MRequest oneM2MRequest) throws OneM2MException {
		if (!resolveVirtualResource(oneM2MRequest))
			return response(M2MStatus.NOT_FOUND.getOnem2mStatusCode(), null);
		return super.delete(oneM2MRequest);
	}

	/**
	 * points To at the container's newest contentInstance for latest, its oldest for oldest. An empty
	 * container is answered, not thrown: HostingCSEActions answers any exception on latest or oldest
	 * with INTERNAL_SERVER_ERROR.
	 * 
	 * @param oneM2MRequest
	 * @return false when To is latest or oldest of a container without contentInstance
	 */
	private boolean resolveVirtualResource(OneM2MRequest oneM2MRequest) {
		String to = oneM2MRequest.getTo();
		boolean latest = to.endsWith(Patterns.LATEST);
		if (!latest && !to.endsWith(Patterns.OLDEST))
			return true;
		List<ResourceParentChildMapping> contentInstances = new ArrayList<ResourceParentChildMapping>();
		for (ResourceParentChildMapping child : resourceProceduresDao.getMappings("parentID", to.substring(0, to.lastIndexOf('/'))))
			if (child.getResourceType() == M2MSimpleResources.CONTENTINSTANCE.getM2MResourceTypes().intValue())
				contentInstances.add(child);
		if (contentInstances.isEmpty())
			return false;
		oneM2MRequest.setTo(contentInstances.get(latest ? contentInstances.size() - 1 : 0).getResourceID());
		return true;
	}
}
