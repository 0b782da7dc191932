/*
 * Walks the parent-child mappings depth first from To, puts what it found in seq order, and then
 * applies the limit and the resourceType and labels conditions in one pass. The IDs it keeps go
 * into a URIList in an OK response.
 */
package cdot.onem2m.platform.receiverActions.discovery.business;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MStatus;
import cdot.onem2m.common.utils.BeanFactory;
import cdot.onem2m.platform.receiverActions.discovery.business.interfaces.ResourceDiscoveryProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.URIList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Discovery: the resources below To (To itself excluded) that meet every condition of the
 * filterCriteria, oldest first.
 */
@Stateless
@EJB(name = "java:global/ResourceDiscoveryProceduresImpl", beanInterface = ResourceDiscoveryProcedures.class)
public class ResourceDiscoveryProceduresImpl implements ResourceDiscoveryProcedures {
	Logger logger = LogManager.getLogger(ResourceDiscoveryProceduresImpl.class);

	/**
	 * keeps the resources of any listed resourceType, with any listed label, at most limit of them
	 * 
	 * @return OK with the URIList of their structured IDs, or of their resourceIDs for
	 *         discoveryResultType 2
	 */
	@Override
	public OneM2MResponse discovery(OneM2MRequest oneM2MRequest) {
		// The DAO is looked up on each call and handed to collect, so the whole recursion uses
		// this one reference.
		ResourceProceduresDao<?> resourceProceduresDao = BeanFactory.lookup("java:global/ResourceProceduresDaoImpl");
		FilterCriteria filterCriteria = oneM2MRequest.getFilterCriteria();
		List<ResourceParentChildMapping> below = new ArrayList<ResourceParentChildMapping>();
		collect(resourceProceduresDao, oneM2MRequest.getTo(), below);
		// Sorting after the walk replaces depth-first order with seq order, so a deep child with a
		// low seq moves ahead of a shallower one; seqs collected as 5, 9, 6 come out as 5, 6, 9.
		below.sort(Comparator.comparingLong(ResourceParentChildMapping::getSeq));

		List<String> uris = new ArrayList<String>();
		for (ResourceParentChildMapping mapping : below) {
			// The limit is checked before the filters, so it counts kept URIs, not visited
			// mappings: limit 2 with five matches stops once the second is added, and limit 0
			// gives an empty list.
			if (filterCriteria.getLimit() != null && uris.size() >= filterCriteria.getLimit().intValue())
				break;
			// An absent or empty resourceType list keeps every type. The int type is wrapped in
			// BigInteger because the list holds BigInteger values, and a BigInteger never equals
			// an Integer.
			if (CollectionUtils.isNotEmpty(filterCriteria.getResourceType())
					&& !filterCriteria.getResourceType().contains(BigInteger.valueOf(mapping.getResourceType())))
				continue;
			// When labels are requested, a resource without labels is dropped, and one sharing at
			// least one label with the request is kept.
			if (CollectionUtils.isNotEmpty(filterCriteria.getLabels()) && (mapping.getResource().getLabels() == null
					|| Collections.disjoint(filterCriteria.getLabels(), mapping.getResource().getLabels())))
				continue;
			// Only discoveryResultType 2 selects resourceIDs; any other value, null included,
			// gives structured IDs.
			uris.add(BigInteger.valueOf(2).equals(oneM2MRequest.getDiscoveryResultType()) ? mapping.getResourceID()
					: mapping.getStructuredID());
		}
		logger.info("Discovered below " + oneM2MRequest.getTo() + ": " + uris);

		URIList uriList = new URIList();
		uriList.setListOfURIs(uris);
		return ResourceCommonProcedures.response(M2MStatus.OK.getOnem2mStatusCode(), uriList);
	}

	/**
	 * Each child is added before its own children, and the starting parentID itself is never
	 * added. The recursion goes as deep as the tree below To.
	 */
	private void collect(ResourceProceduresDao<?> resourceProceduresDao, String parentID, List<ResourceParentChildMapping> below) {
		for (ResourceParentChildMapping child : resourceProceduresDao.getMappings("parentID", parentID)) {
			below.add(child);
			collect(resourceProceduresDao, child.getResourceID(), below);
		}
	}
}
