package cdot.onem2m.platform.receiverActions.utils;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.enums.M2MMgmtResources;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.utils.interfaces.ResourceHandler;
import cdot.onem2m.resource.xsd.MgmtResource;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Tells the resource type a request is dispatched on: for CREATE the type it creates, otherwise the
 * stored type of To (a container's for its latest or oldest); a mgmtObj gives its mgmtDefinition when
 * that names a specialisation.
 */
@Stateless
@EJB(name = "java:global/ResourceHandlerBean", beanInterface = ResourceHandler.class)
public class ResourceHandlerBean implements ResourceHandler {

	@Override
	public int getResourceType(OneM2MRequest oneM2MRequest) {
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		boolean create = M2MOperation.CREATE.getOperationId().equals(oneM2MRequest.getOperation());
		String to = oneM2MRequest.getTo().replaceFirst("/(la|ol)$", "");
		int resourceType = create ? oneM2MRequest.getResourceType().intValue() : resourceProceduresDao.getResourceType(to);
		if (resourceType == M2MSimpleResources.MGMT_RESOURCES.getM2MResourceTypes().intValue()) {
			MgmtResource mgmtObj = create ? (MgmtResource) oneM2MRequest.getPrimitiveContent().getAny()
					: resourceProceduresDao.retrieve(MgmtResource.class, to);
			if (M2MMgmtResources.getName(mgmtObj.getMgmtDefinition()) != null)
				return mgmtObj.getMgmtDefinition().intValue();
		}
		return resourceType;
	}
}
