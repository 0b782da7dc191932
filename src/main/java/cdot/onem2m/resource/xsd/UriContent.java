package cdot.onem2m.resource.xsd;

import java.io.Serializable;

/**
 * Content that is one URI, e.g. the request resource of a non-blocking request, or the address of a
 * resource, then possibly with the resource.
 */
public class UriContent implements Serializable {

	private String uri;
	private Resource resource;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}
}
