package cdot.onem2m.resource.xsd;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

/**
 * The response type of a request and, for non-blocking asynchronous requests, where to notify.
 */
public class ResponseTypeInfo implements Serializable {

	private BigInteger responseTypeValue;
	private List<String> notificationURI;

	public BigInteger getResponseTypeValue() {
		return responseTypeValue;
	}

	public void setResponseTypeValue(BigInteger responseTypeValue) {
		this.responseTypeValue = responseTypeValue;
	}

	public List<String> getNotificationURI() {
		return notificationURI;
	}

	public void setNotificationURI(List<String> notificationURI) {
		this.notificationURI = notificationURI;
	}
}
