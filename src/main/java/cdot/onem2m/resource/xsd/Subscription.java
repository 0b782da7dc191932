/*
 * Adds the notification targets to RegularResource as a list of strings, which the setter stores
 * by reference.
 */
package cdot.onem2m.resource.xsd;

import java.util.List;

/**
 * The subscription resource.
 */
public class Subscription extends RegularResource {

	private List<String> notificationURI;

	public List<String> getNotificationURI() {
		return notificationURI;
	}

	public void setNotificationURI(List<String> notificationURI) {
		this.notificationURI = notificationURI;
	}
}
