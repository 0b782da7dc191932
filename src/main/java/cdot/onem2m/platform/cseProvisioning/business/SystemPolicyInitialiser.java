/*
 * Provisions this CSE's own CSEBase at deployment, using the settings in SystemPolicies. The bean
 * is a startup singleton, so the container runs provisionCseBase once, after construction. It
 * checks through the DAO whether a CSEBase already exists, and creates one only when none does.
 * The list of supported types comes from every M2MSimpleResources constant, kept in declaration
 * order.
 */
package cdot.onem2m.platform.cseProvisioning.business;

import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.resource.xsd.CSEBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.Singleton;
import javax.ejb.Startup;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts this CSE: provisions its CSEBase once, when the container deploys the module.
 */
@Singleton
@Startup
public class SystemPolicyInitialiser {
	Logger logger = LogManager.getLogger(SystemPolicyInitialiser.class);

	/**
	 * creates the CSEBase with this CSE's settings unless it exists
	 */
	@PostConstruct
	public void provisionCseBase() {
		// Looks up the DAO through JNDI, because this bean gets no injected reference. A failed
		// lookup throws IllegalStateException and stops provisioning.
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		// Returns early when a CSEBase is already stored, so redeploying or restarting does not
		// provision a second one.
		if (resourceProceduresDao.getSelfCseBaseInfo() != null)
			return;
		// Builds the same type codes twice: as ints for the stored ResourceCsebase record and as
		// BigIntegers for the CSEBase resource.
		List<Integer> supportedResourceType = new ArrayList<Integer>();
		List<BigInteger> supportedResourceTypes = new ArrayList<BigInteger>();
		for (M2MSimpleResources resource : M2MSimpleResources.values()) {
			supportedResourceType.add(resource.getM2MResourceTypes().intValue());
			supportedResourceTypes.add(resource.getM2MResourceTypes());
		}
		List<String> supportedReleaseVersions = Arrays.asList("2a", "3");

		CSEBase cseBase = new CSEBase();
		cseBase.setResourceID(ResourceCommonProcedures.newResourceID());
		cseBase.setResourceName(SystemPolicies.CSE_RESOURCE_NAME);
		cseBase.setResourceType(M2MSimpleResources.CSEBASE.getM2MResourceTypes());
		cseBase.setCreationTime(ResourceCommonProcedures.now());
		// Starts with a modification time equal to the creation time, so both read the same
		// instant.
		cseBase.setLastModifiedTime(cseBase.getCreationTime());
		cseBase.setCSEID(SystemPolicies.CSE_ID);
		cseBase.setCseType(SystemPolicies.CSE_TYPE);
		cseBase.setSupportedResourceType(supportedResourceTypes);
		cseBase.setPointOfAccess(Arrays.asList(SystemPolicies.CSE_POA));

		// First stores the record that pairs the new resource ID with the CSE-ID, the supported
		// types and the release versions. Then the next step creates the CSEBase resource itself
		// under its resource name.
		resourceProceduresDao.persist(new ResourceCsebase(cseBase.getResourceID(), SystemPolicies.CSE_ID,
				supportedResourceType, supportedReleaseVersions));
		resourceProceduresDao.create(cseBase, SystemPolicies.CSE_RESOURCE_NAME);
		logger.info("CSEBase " + SystemPolicies.CSE_ID + " provisioned as " + cseBase.getResourceID());
	}

	/**
	 * @return the registrar CSE's ID under "REGISTRAR_CSEID", from the setting of that name (none on an
	 *         IN-CSE)
	 */
	public Map<String, Object> getRegistrarCseInfo() {
		// The value is null when the REGISTRAR_CSEID system property is unset; HashMap allows a
		// null value, so the key is still present.
		Map<String, Object> registrarCseInfo = new HashMap<String, Object>();
		registrarCseInfo.put("REGISTRAR_CSEID", System.getProperty("REGISTRAR_CSEID"));
		return registrarCseInfo;
	}
}
