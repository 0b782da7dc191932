package cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces;

import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceCsebase;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceParentChildMapping;
import cdot.onem2m.platform.receiverActions.resourceProcedures.jpa.ResourceRemotecse;
import cdot.onem2m.resource.xsd.Resource;

import java.math.BigInteger;
import java.util.List;

import javax.ejb.Local;

/**
 * The storage of this CSE's resources. IDs are CSE-relative resourceIDs; structured IDs start with the
 * CSEBase's resource name.
 */
@Local
public interface ResourceProceduresDao<T> {
	/**
	 * @return this CSE's CSEBase, null before it is provisioned
	 */
	ResourceCsebase getSelfCseBaseInfo();

	boolean checkResourceID(String resourceID);

	/**
	 * @return the type of the resource, 0 when there is none
	 */
	int getResourceType(String resourceID);

	/**
	 * @return the entity of that class and ID, or the content of that resource; null when there is none
	 */
	<E> E retrieve(Class<E> type, String resourceID);

	/**
	 * @return the mapping of the resource, contentInstances aside, with that structured ID, or null
	 */
	ResourceParentChildMapping getMappingForStructuredResourceId(String structuredID);

	/**
	 * @return the mapping of the contentInstance with that structured ID, or null
	 */
	ResourceParentChildMapping getMappingForStructuredResourceIdForCI(String structuredID);

	/**
	 * @return the memberType of the group, 0 when it has none
	 */
	BigInteger getGroupwithMembertype(String groupID);

	/**
	 * @return the remoteCSE of that CSE-ID (with or without leading "/"), or null
	 */
	ResourceRemotecse fetchLocalRemoteCse(String cseID);

	/**
	 * @return every remoteCSE known here but the registrar's
	 */
	List<ResourceRemotecse> getRegistreeRemoteCSEs(String registrarCseID);

	/**
	 * @return the mappings whose attribute holds value, oldest first
	 */
	List<ResourceParentChildMapping> getMappings(String attribute, Object value);

	/**
	 * stores a new resource under its structured ID
	 */
	void create(Resource resource, String structuredID);

	/**
	 * replaces the stored content of the resource
	 */
	void update(Resource resource);

	/**
	 * removes the resource and every resource below it
	 */
	void delete(String resourceID);

	/**
	 * stores or replaces an entity
	 */
	void persist(Object entity);
}
