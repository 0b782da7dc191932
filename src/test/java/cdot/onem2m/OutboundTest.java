/*
 * Registers Cnotified with two points of access, port 1 first and the listener second, and sends
 * it NOTIFY requests from /in-cse. The listener answers 2004 with a small JSON body, which the CSE
 * hands back as the response, and its received line shows what went out over HTTP.
 * RequestUtils.sendRequest is also called directly, with a URL and with an AE ID as target.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.platform.receiverActions.requestProcedures.business.RequestUtils;

import com.sun.net.httpserver.HttpServer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Notifications leave this CSE over the oneM2M HTTP binding, to an AE's points of access.
 */
public class OutboundTest extends CseTestSupport {

	private static HttpServer listener;

	@BeforeClass
	public static void startListener() throws Exception {
		listener = listen("2004", "{\"answer\":\"heard\"}");
		// Port 1 comes first, so the notification reaches the listener only after falling through
		// to the second point of access.
		registerAE("Cnotified", "notified", "http://127.0.0.1:1", url(listener));
	}

	@AfterClass
	public static void stopListener() {
		listener.stop(0);
	}

	@Test
	public void notifyGoesToTheFirstPointOfAccessThatAnswers() throws Exception {
		OneM2MRequest notify = request(M2MOperation.NOTIFY, "Cnotified", "/in-cse", contentInstance("event"));
		OneM2MResponse response = requestProcessing.processRequest(notify);
		assertStatus(2004, response);
		// The listener's JSON answer comes back as a Map.
		assertEquals("heard", ((Map<?, ?>) content(response)).get("answer"));
		String seen = received.poll(5, TimeUnit.SECONDS);
		// The POST carries the request's own identifier, release 3 and a JSON body beginning after
		// the space.
		assertTrue(seen, seen.startsWith("POST / /in-cse " + notify.getRequestIdentifier() + " 3 {"));
		assertTrue(seen, seen.contains("\"content\":\"event\""));
	}

	@Test
	public void notifyWithoutReachablePointOfAccessFailsAndTheCseBaseAnswersItself() {
		registerAE("Cmute", "mute");
		registerAE("Cgone", "gone", "http://127.0.0.1:1");
		// An AE with no point of access and one with only an unreachable one both give 5103.
		assertStatus(5103, send(M2MOperation.NOTIFY, "Cmute", "/in-cse", contentInstance("event")));
		assertStatus(5103, send(M2MOperation.NOTIFY, "Cgone", "/in-cse", contentInstance("event")));
		// A NOTIFY to the CSEBase is answered by the CSE itself with 2000.
		assertStatus(2000, send(M2MOperation.NOTIFY, "in-name", "/in-cse", contentInstance("event")));
	}

	@Test
	public void sendRequestReachesAUrlAndALocalAE() throws Exception {
		// A URL as target is sent to that address as given.
		assertStatus(2004, new RequestUtils().sendRequest(request(M2MOperation.NOTIFY, "any", "/in-cse", contentInstance("direct")), url(listener)));
		assertTrue(received.poll(5, TimeUnit.SECONDS).contains("direct"));
		// An AE ID as target resolves to that AE's points of access and reaches the listener too.
		assertStatus(2004, new RequestUtils().sendRequest(request(M2MOperation.NOTIFY, "Cnotified", "/in-cse", contentInstance("local")), "Cnotified"));
		assertTrue(received.poll(5, TimeUnit.SECONDS).contains("local"));
	}
}
