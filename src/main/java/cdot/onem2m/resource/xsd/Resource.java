/*
 * Base of every resource bean here, holding the common attributes with plain getters and setters.
 * The type is a BigInteger code and the times are unparsed strings. Children come in two forms:
 * childResource holds references as name, type and address, and children holds whole Resource
 * objects. Subclasses add their own attributes on top. All setters store references as is, so
 * lists passed in remain shared with the caller.
 */
package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

/**
 * The attributes every resource has (TS-0004 resource).
 */
public class Resource implements Serializable {

	/**
	 * A numeric code telling which subclass the resource is; nothing here keeps it in step with
	 * the object's actual class.
	 */
	private BigInteger resourceType;
	private String resourceID;
	private String resourceName;
	private String parentID;
	/**
	 * Creation and modification times are strings, with no format check.
	 */
	private String creationTime;
	private String lastModifiedTime;
	private List<String> labels;
	private List<ChildResourceRef> childResource;
	/**
	 * Typed as Resource, so any subclass, such as a Container, can sit in the list.
	 */
	private List<Resource> children;

	public BigInteger getResourceType() {
		return resourceType;
	}

	public void setResourceType(BigInteger resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceID() {
		return resourceID;
	}

	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getParentID() {
		return parentID;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	/**
	 * @return the references to the child resources, when an answer carries them
	 */
	public List<ChildResourceRef> getChildResource() {
		return childResource;
	}

	public void setChildResource(List<ChildResourceRef> childResource) {
		this.childResource = childResource;
	}

	/**
	 * @return the child resources, when an answer carries them inside their parent
	 */
	public List<Resource> getChildren() {
		return children;
	}

	public void setChildren(List<Resource> children) {
		this.children = children;
	}
}
