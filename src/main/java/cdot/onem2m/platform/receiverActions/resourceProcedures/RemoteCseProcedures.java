package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceRemotecse;
import cdot.onem2m.resource.xsd.RemoteCSE;
import cdot.onem2m.resource.xsd.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedures of the remoteCSE resource: the CSE it stands for is kept for forwarding, reachable for
 * its own CSE-ID and each descendant it reported.
 */
public class RemoteCseProcedures extends ResourceCommonProcedures {

	@Override
	protected void store(Resource resource) {
		RemoteCSE remoteCSE = (RemoteCSE) resource;
		String cseId = "/" + remoteCSE.getCSEID().replaceFirst("^/", "");
		List<String> descendantCSEs = new ArrayList<String>();
		descendantCSEs.add(cseId);
		if (remoteCSE.getDescendantCSEs() != null)
			descendantCSEs.addAll(remoteCSE.getDescendantCSEs());
		resourceProceduresDao.persist(new ResourceRemotecse(remoteCSE.getResourceID(), cseId,
				remoteCSE.getPointOfAccess(), descendantCSEs, remoteCSE.getSupportedReleaseVersions()));
	}
}
