package cdot.onem2m.resource.xsd;

import java.io.Serializable;

/**
 * Content that is one URI, e.g. the request resource of a non-blocking request.
 */
public class UriContent implements Serializable {

	private String uri;

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
}
