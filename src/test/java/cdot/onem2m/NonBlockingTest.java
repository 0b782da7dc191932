/*
 * Sends requests with responseType 1 or 2 as Cnb, whose point of access is a local listener. Each
 * is acknowledged with 1000 and the URI of a request resource; awaitOutcome polls that resource
 * until its requestStatus is no longer 3, and the test then reads the stored operation result. For
 * responseType 2 the received queue also shows the outcome notification.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.Request;
import cdot.onem2m.resource.xsd.ResponseTypeInfo;
import cdot.onem2m.resource.xsd.UriContent;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Non-blocking requests: answered at once with a request resource, which records their outcome.
 */
public class NonBlockingTest extends CseTestSupport {

	private static HttpServer listener;

	@BeforeClass
	public static void startListener() throws Exception {
		listener = listen("2000", "");
		registerAE("Cnb", "nb", url(listener));
		registerAE("Cnosy", "nosy");
	}

	@AfterClass
	public static void stopListener() {
		listener.stop(0);
	}

	@Test
	public void synchronousRequestsRecordTheirOutcomeInTheRequestResource() throws Exception {
		String requestResource = sendNonBlocking(M2MOperation.CREATE, "Cnb", container("made"), 1);
		Request outcome = awaitOutcome(requestResource);
		// The request resource belongs to Cnb, so Cnosy gets 4103.
		assertStatus(4103, send(M2MOperation.RETRIEVE, requestResource, "Cnosy", null));
		assertEquals(BigInteger.ONE, outcome.getRequestStatus());
		assertEquals(BigInteger.valueOf(2001), outcome.getOperationResult().getResponseStatusCode());
		// The stored operation result keeps the created container as its primitive content.
		assertEquals("made", ((Container) outcome.getOperationResult().getPrimitiveContent().getAny()).getResourceName());
		assertStatus(2000, send(M2MOperation.RETRIEVE, "in-name/nb/made", "Cnb", null));

		// A create under a missing parent is still acknowledged, then records status 2 with the
		// 4004 result.
		Request failed = awaitOutcome(sendNonBlocking(M2MOperation.CREATE, "in-name/none", container("lost"), 1));
		assertEquals(BigInteger.valueOf(2), failed.getRequestStatus());
		assertEquals(BigInteger.valueOf(4004), failed.getOperationResult().getResponseStatusCode());

		// Only the acknowledgement of a non-blocking NOTIFY is checked.
		sendNonBlocking(M2MOperation.NOTIFY, "Cnb", container("news"), 1);
	}

	@Test
	public void asynchronousRequestsNotifyTheirOutcome() throws Exception {
		// An empty notification URI is accepted, and the outcome is still stored in the request
		// resource.
		awaitOutcome(sendNonBlocking(M2MOperation.CREATE, "Cnb", container("quiet"), 2, ""));
		// The notification comes from /in-cse as a POST to the listener, with the operation result
		// as JSON in its body.
		sendNonBlocking(M2MOperation.CREATE, "Cnb", container("loud"), 2, url(listener));
		String notification = received.poll(10, TimeUnit.SECONDS);
		assertTrue(notification, notification.startsWith("POST / /in-cse ") && notification.contains("\"responseStatusCode\":2001"));
		assertTrue(notification, notification.contains("\"resourceName\":\"loud\""));

		// Without a notification URI the outcome still reaches the listener, which is Cnb's point
		// of access.
		sendNonBlocking(M2MOperation.CREATE, "Cnb", container("fallback"), 2);
		assertTrue(received.poll(10, TimeUnit.SECONDS).contains("\"resourceName\":\"fallback\""));
	}

	/**
	 * @return the ID of the request resource the acknowledgement names
	 */
	private static String sendNonBlocking(M2MOperation operation, String to, Object content, int responseType,
			String... notificationURI) {
		OneM2MRequest request = request(operation, to, "Cnb", content);
		request.setResponseType(new ResponseTypeInfo());
		request.getResponseType().setResponseTypeValue(BigInteger.valueOf(responseType));
		// No URIs give null; a single empty string gives a one-element list, which the quiet case
		// uses.
		request.getResponseType().setNotificationURI(notificationURI.length == 0 ? null : Arrays.asList(notificationURI));
		OneM2MResponse acknowledgement = requestProcessing.processRequest(request);
		assertStatus(1000, acknowledgement);
		// The acknowledgement names the request resource, so it can be retrieved by this URI
		// directly.
		return ((UriContent) content(acknowledgement)).getUri();
	}

	/**
	 * Polls up to 100 times, 100 ms apart, so for about ten seconds; any status but 3 ends the
	 * wait, whether the request completed or failed.
	 */
	private static Request awaitOutcome(String requestResource) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Request request = content(send(M2MOperation.RETRIEVE, requestResource, "Cnb", null));
			if (!request.getRequestStatus().equals(BigInteger.valueOf(3)))
				return request;
			Thread.sleep(100);
		}
		throw new AssertionError("request " + requestResource + " still pending");
	}
}
