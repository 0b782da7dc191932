package cdot.onem2m.resource.xsd;

import cdot.onem2m.common.dto.OneM2MResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Content of a group fan-out response: the response of each member.
 */
public class AggregatedResponse implements Serializable {

	private List<OneM2MResponse> responsePrimitive;

	public List<OneM2MResponse> getResponsePrimitive() {
		return responsePrimitive;
	}

	public void setResponsePrimitive(List<OneM2MResponse> responsePrimitive) {
		this.responsePrimitive = responsePrimitive;
	}
}
