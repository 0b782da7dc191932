/*
 * Adds one string attribute, nodeID, to RegularResource, with a plain getter and setter.
 */
package cdot.onem2m.resource.xsd;

/**
 * The node resource.
 */
public class Node extends RegularResource {

	private String nodeID;

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}
}
