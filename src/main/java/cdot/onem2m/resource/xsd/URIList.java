package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a discovery response: the addresses of the resources found.
 */
public class URIList implements Serializable {

	private List<String> listOfURIs;

	public List<String> getListOfURIs() {
		return listOfURIs;
	}

	public void setListOfURIs(List<String> listOfURIs) {
		this.listOfURIs = listOfURIs;
	}
}
