/*
 * Keeps each resource as one ResourceParentChildMapping row of IDs, type, structured ID and
 * serialized content, found through getMappings by a column such as resourceID, parentID or
 * structuredID. Classes annotated @Entity are read by primary key instead. delete walks parentID
 * links depth first and also drops AE and remoteCSE rows found by the same resourceID.
 */
package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.enums.M2MSimpleResources;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.ResourceProceduresDao;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceAe;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceRemotecse;
import cdot.onem2m.resource.xsd.Group;
import cdot.onem2m.resource.xsd.Resource;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * JPA storage of this CSE's resources: one ResourceParentChildMapping each, and the entities of the
 * CSEBase, AEs and remoteCSEs.
 */
@Stateless
@EJB(name = "java:global/ResourceProceduresDaoImpl", beanInterface = ResourceProceduresDao.class)
public class ResourceProceduresDaoImpl implements ResourceProceduresDao<ResourceParentChildMapping> {

	@PersistenceContext(unitName = "onem2m")
	private EntityManager entityManager;

	@Override
	public ResourceCsebase getSelfCseBaseInfo() {
		List<ResourceCsebase> cseBases = entityManager
				.createQuery("select c from ResourceCsebase c", ResourceCsebase.class).getResultList();
		return cseBases.isEmpty() ? null : cseBases.get(0);
	}

	@Override
	public boolean checkResourceID(String resourceID) {
		// ResourceCommonProcedures.create calls this to raise CONFLICT on a taken resourceID.
		return getMapping(resourceID) != null;
	}

	@Override
	public int getResourceType(String resourceID) {
		ResourceParentChildMapping mapping = getMapping(resourceID);
		// ResourceHandlerBean dispatches on this value, so an unknown To yields 0.
		return mapping == null ? 0 : mapping.getResourceType();
	}

	@Override
	public <E> E retrieve(Class<E> type, String resourceID) {
		// Entity classes such as ResourceAe load by primary key; any other class is cast from the
		// deserialized content, so asking for Group where the ID names an AE throws
		// ClassCastException.
		if (type.isAnnotationPresent(Entity.class))
			return entityManager.find(type, resourceID);
		ResourceParentChildMapping mapping = getMapping(resourceID);
		// Each call deserializes a fresh copy, so edits to the returned object are lost unless
		// update writes it back.
		return mapping == null ? null : type.cast(mapping.getResource());
	}

	@Override
	public ResourceParentChildMapping getMappingForStructuredResourceId(String structuredID) {
		return getMappingForStructuredResourceId(structuredID, false);
	}

	@Override
	public ResourceParentChildMapping getMappingForStructuredResourceIdForCI(String structuredID) {
		return getMappingForStructuredResourceId(structuredID, true);
	}

	@Override
	public BigInteger getGroupwithMembertype(String groupID) {
		Group group = retrieve(Group.class, groupID);
		return group == null || group.getMemberType() == null ? BigInteger.ZERO : group.getMemberType();
	}

	@Override
	public ResourceRemotecse fetchLocalRemoteCse(String cseID) {
		// With a null registrar every row with a cseId is scanned; the argument gets exactly one
		// leading slash, so CSE1 and /CSE1 both match a stored /CSE1, and null matches none.
		for (ResourceRemotecse remoteCse : getRegistreeRemoteCSEs(null))
			if (cseID != null && remoteCse.getCseId().equals("/" + cseID.replaceFirst("^/", "")))
				return remoteCse;
		return null;
	}

	@Override
	public List<ResourceRemotecse> getRegistreeRemoteCSEs(String registrarCseID) {
		List<ResourceRemotecse> registrees = new ArrayList<ResourceRemotecse>();
		for (ResourceRemotecse remoteCse : entityManager
				.createQuery("select r from ResourceRemotecse r", ResourceRemotecse.class).getResultList())
			if (!remoteCse.getCseId().equals(registrarCseID))
				registrees.add(remoteCse);
		return registrees;
	}

	@Override
	public List<ResourceParentChildMapping> getMappings(String attribute, Object value) {
		// The attribute is joined into the JPQL text, so it must name a field of
		// ResourceParentChildMapping; only the value is bound. Ordering by seq puts the oldest
		// first, which get(0) callers rely on.
		return entityManager
				.createQuery("select m from ResourceParentChildMapping m where m." + attribute
						+ " = :value order by m.seq", ResourceParentChildMapping.class)
				.setParameter("value", value).getResultList();
	}

	@Override
	public void create(Resource resource, String structuredID) {
		entityManager.persist(new ResourceParentChildMapping(resource, structuredID));
	}

	@Override
	public void update(Resource resource) {
		// Only the content bytes change; parentID, type and structuredID keep their create values,
		// and a resourceID with no mapping throws NullPointerException here.
		getMapping(resource.getResourceID()).setResource(resource);
	}

	@Override
	public void delete(String resourceID) {
		// Children go first: for A over B over C, delete(A) removes C, then B, then A.
		for (ResourceParentChildMapping child : getMappings("parentID", resourceID))
			delete(child.getResourceID());
		entityManager.remove(getMapping(resourceID));
		for (Class<?> type : new Class<?>[] { ResourceAe.class, ResourceRemotecse.class }) {
			Object entity = entityManager.find(type, resourceID);
			if (entity != null)
				entityManager.remove(entity);
		}
	}

	@Override
	public void persist(Object entity) {
		// merge inserts or overwrites the row with that ID; the argument itself does not become
		// managed, so later changes to it are not saved.
		entityManager.merge(entity);
	}

	private ResourceParentChildMapping getMapping(String resourceID) {
		List<ResourceParentChildMapping> mappings = getMappings("resourceID", resourceID);
		return mappings.isEmpty() ? null : mappings.get(0);
	}

	private ResourceParentChildMapping getMappingForStructuredResourceId(String structuredID, boolean contentInstance) {
		// False skips contentInstance mappings, true keeps only them; the first match in seq order
		// wins.
		int contentInstanceType = M2MSimpleResources.CONTENTINSTANCE.getM2MResourceTypes().intValue();
		for (ResourceParentChildMapping mapping : getMappings("structuredID", structuredID))
			if ((mapping.getResourceType() == contentInstanceType) == contentInstance)
				return mapping;
		return null;
	}
}
