package cdot.onem2m.platform.receiverActions.resourceProcedures.jpa;

import cdot.onem2m.resource.xsd.Resource;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;

import org.apache.commons.lang3.SerializationUtils;

/**
 * The index of every resource of this CSE: its ID, parent, type and structured ID, with its content.
 * seq grows with each resource, so it orders them oldest first.
 */
@Entity
public class ResourceParentChildMapping {

	@Id
	@GeneratedValue
	private long seq;

	@Column(unique = true, nullable = false)
	private String resourceID;

	private String parentID;

	private int resourceType;

	private String structuredID;

	@Lob
	private byte[] content;

	protected ResourceParentChildMapping() {
	}

	public ResourceParentChildMapping(Resource resource, String structuredID) {
		this.resourceID = resource.getResourceID();
		this.parentID = resource.getParentID();
		this.resourceType = resource.getResourceType().intValue();
		this.structuredID = structuredID;
		setResource(resource);
	}

	public long getSeq() {
		return seq;
	}

	public String getResourceID() {
		return resourceID;
	}

	public int getResourceType() {
		return resourceType;
	}

	public String getStructuredID() {
		return structuredID;
	}

	public Resource getResource() {
		return SerializationUtils.deserialize(content);
	}

	public void setResource(Resource resource) {
		this.content = SerializationUtils.serialize(resource);
	}
}
