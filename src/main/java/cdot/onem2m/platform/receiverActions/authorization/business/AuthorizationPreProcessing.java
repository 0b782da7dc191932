package cdot.onem2m.platform.receiverActions.authorization.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;
import cdot.onem2m.platform.receiverActions.requestProcedures.utils.RequestAddressingModeUtil;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.AccessControlPolicy;
import cdot.onem2m.resource.xsd.AccessControlRule;
import cdot.onem2m.resource.xsd.RegularResource;
import cdot.onem2m.resource.xsd.RemoteCSE;
import cdot.onem2m.resource.xsd.Request;
import cdot.onem2m.resource.xsd.Resource;

import java.math.BigInteger;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Decides by accessControlPolicy whether an originator may perform a request on its target.
 */
public class AuthorizationPreProcessing {
	Logger logger = LogManager.getLogger(AuthorizationPreProcessing.class);

	private ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");

	/**
	 * The target (for CREATE, the parent To names) is checked against its own selfPrivileges when it
	 * is an accessControlPolicy, else against the policies its accessControlPolicyIDs name. A target
	 * without any is open only to this CSE, to the AE it is or lies under, to the originator a request
	 * resource records and to the CSE of the remoteCSE it is or lies under.
	 * 
	 * @param oneM2MRequest
	 * @return true when the originator is granted the operation
	 */
	public boolean checkAuthorization(OneM2MRequest oneM2MRequest) {
		return checkAuthorization(oneM2MRequest, oneM2MRequest.getTo());
	}

	/**
	 * As checkAuthorization(OneM2MRequest), with the resource to in place of the target, such as the
	 * container whose latest or oldest child the request addresses
	 * 
	 * @param oneM2MRequest
	 * @param to
	 * @return true when the originator is granted the operation
	 */
	public boolean checkAuthorization(OneM2MRequest oneM2MRequest, String to) {
		String from = oneM2MRequest.getFrom();
		// accessControlOperations bits: CREATE 1, RETRIEVE 2, UPDATE 4, DELETE 8, NOTIFY 16
		BigInteger operation = BigInteger.ONE.shiftLeft(oneM2MRequest.getOperation().intValue() - 1);
		Resource target = resourceProceduresDao.retrieve(Resource.class, to);
		if (target instanceof AccessControlPolicy)
			return isGranted(((AccessControlPolicy) target).getSelfPrivileges(), from, operation);

		List<String> accessControlPolicyIDs = target instanceof RegularResource
				? ((RegularResource) target).getAccessControlPolicyIDs()
				: null;
		if (accessControlPolicyIDs == null || accessControlPolicyIDs.isEmpty()) {
			AE ae = getOwner(target, AE.class);
			RemoteCSE remoteCSE = getOwner(target, RemoteCSE.class);
			return from.equals(SystemPolicies.CSE_ID)
					|| (ae != null && RequestAddressingModeUtil.toCseRelativeUri(from).equals(ae.getResourceID()))
					|| (target instanceof Request && from.equals(((Request) target).getOriginator()))
					|| (remoteCSE != null && from.replaceFirst("^/", "").equals(remoteCSE.getCSEID().replaceFirst("^/", "")));
		}
		for (String accessControlPolicyID : accessControlPolicyIDs) {
			AccessControlPolicy accessControlPolicy = resourceProceduresDao.retrieve(AccessControlPolicy.class,
					RequestAddressingModeUtil.toCseRelativeUri(accessControlPolicyID));
			if (accessControlPolicy != null && isGranted(accessControlPolicy.getPrivileges(), from, operation))
				return true;
		}
		logger.info("No accessControlPolicy of " + to + " grants " + from + " operation " + operation);
		return false;
	}

	/**
	 * @return true when a rule names the originator, or all, and holds the operation's bit
	 */
	private boolean isGranted(List<AccessControlRule> rules, String from, BigInteger operation) {
		if (rules != null)
			for (AccessControlRule rule : rules)
				if ((rule.getAccessControlOriginators().contains(from) || rule.getAccessControlOriginators().contains("all"))
						&& rule.getAccessControlOperations().and(operation).signum() != 0)
					return true;
		return false;
	}

	/**
	 * @return the resource of that type the resource is or lies under, null for none
	 */
	private <T extends Resource> T getOwner(Resource resource, Class<T> type) {
		while (resource != null && !type.isInstance(resource))
			resource = resource.getParentID() == null ? null
					: resourceProceduresDao.retrieve(Resource.class, resource.getParentID());
		return type.cast(resource);
	}
}
