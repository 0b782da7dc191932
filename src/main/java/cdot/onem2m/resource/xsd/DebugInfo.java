package cdot.onem2m.resource.xsd;

import java.io.Serializable;

/**
 * Content of an error response: the reason of the error.
 */
public class DebugInfo implements Serializable {

	private String debugInfo;

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}
}
