/*
 * Registers three remote CSEs with an IN-CSE: /mn-cse, which lists /asn-cse as a descendant, and
 * /old-cse, which supports only release 1, both pointing at one local listener, and dead-cse
 * pointing at port 1. Requests whose To names another CSE become HTTP requests to the matching
 * registree, and the test compares the listener's recorded line with what the original request
 * carried. requestsThatCanNotBeForwardedAreRefused lists the requests that are answered locally
 * with an error instead.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.FilterCriteria;
import cdot.onem2m.resource.xsd.RemoteCSE;

import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An IN-CSE forwards requests for other CSEs to the registree they are or lie below.
 */
public class ForwardingTest extends CseTestSupport {

	private static HttpServer registree;

	@BeforeClass
	public static void registerCses() throws Exception {
		// Answers every forwarded request with 2000 and a JSON body with rn remote, which comes
		// back as a Map.
		registree = listen("2000", "{\"rn\":\"remote\"}");
		create("in-name", "/mn-cse", remoteCSE("/mn-cse", url(registree), "3", "/asn-cse"));
		create("in-name", "/old-cse", remoteCSE("/old-cse", url(registree), "1"));
		// No slash in the ID and a point of access at port 1, for the 5000 case below.
		create("in-name", "/dead-cse", remoteCSE("dead-cse", "http://127.0.0.1:1", "3"));
		registerAE("Cae1", "ae1");
		registerAE("S1", "s1");
	}

	@AfterClass
	public static void stopRegistree() {
		registree.stop(0);
	}

	@Test
	public void requestsGoToTheRegistreeOfTheirCse() throws Exception {
		OneM2MRequest request = request(M2MOperation.RETRIEVE, "/mn-cse/R5", "Cae1", null);
		request.setFilterCriteria(new FilterCriteria());
		request.getFilterCriteria().setFilterUsage(BigInteger.ONE);
		request.getFilterCriteria().setResourceType(Arrays.asList(BigInteger.valueOf(3)));
		request.getFilterCriteria().setLabels(Arrays.asList("room 1", "hot"));
		request.getFilterCriteria().setLimit(BigInteger.TWO);
		request.setDiscoveryResultType(BigInteger.TWO);
		request.setResultContent(BigInteger.ONE);
		request.setRequestExpirationTimestamp("20991231T000000");
		request.setVendorInformation("acme");
		OneM2MResponse response = requestProcessing.processRequest(request);
		assertStatus(2000, response);
		assertEquals("remote", ((Map<?, ?>) content(response)).get("rn"));
		// Filter criteria, result content and discovery result type become query parameters, and
		// the label with a space is percent-encoded as room%201; the AE originator Cae1 goes out
		// as /in-cse/Cae1, and the empty body leaves two spaces before the expiration timestamp.
		assertEquals("GET /~/mn-cse/R5?rcn=1&drt=2&fu=1&ty=3&lbl=room%201&lbl=hot&lim=2 /in-cse/Cae1 " + request.getRequestIdentifier()
				+ " 3  20991231T000000 acme", received.poll(5, TimeUnit.SECONDS));

		// /asn-cse is only listed as a descendant of /mn-cse, yet reaches the same registree; the
		// first 21 characters cover method, URI and the originator /S1.
		assertStatus(2000, send(M2MOperation.RETRIEVE, "/asn-cse/R7", "S1", null));
		assertEquals("GET /~/asn-cse/R7 /S1", received.poll(5, TimeUnit.SECONDS).substring(0, 21));
		// An originator that is already SP-relative is passed on unchanged.
		assertStatus(2000, send(M2MOperation.RETRIEVE, "/mn-cse", "//sp.example/in-cse/Cae1", null));
		assertTrue(received.poll(5, TimeUnit.SECONDS).startsWith("GET /~/mn-cse //sp.example/in-cse/Cae1 "));
		// An absolute To is reduced to its CSE-relative path, and the unregistered Cstranger goes
		// out as given, as the first 26 characters show.
		assertStatus(2000, send(M2MOperation.RETRIEVE, "//sp.example/mn-cse/R5", "Cstranger", null));
		assertEquals("GET /~/mn-cse/R5 Cstranger", received.poll(5, TimeUnit.SECONDS).substring(0, 26));
		// To a CSE that supports only release 1, the release version and vendor headers are left
		// off: the line ends in null, an empty body, null and null.
		OneM2MRequest toRelease1 = request(M2MOperation.RETRIEVE, "/old-cse/R1", "Cae1", null);
		toRelease1.setVendorInformation("acme");
		assertStatus(2000, requestProcessing.processRequest(toRelease1));
		assertTrue(received.poll(5, TimeUnit.SECONDS).matches("\\S+ \\S+ \\S+ \\S+ null  null null"));
	}

	@Test
	public void requestsThatCanNotBeForwardedAreRefused() {
		AE ae = new AE();
		ae.setAppID("Nremote");
		ae.setRequestReachability(true);
		OneM2MRequest late = request(M2MOperation.RETRIEVE, "/mn-cse/R5", "Cae1", null);
		late.setResultExpirationTimestamp("20200101T000000");

		// No registree is or lists /nobody-cse.
		assertStatus(4004, send(M2MOperation.RETRIEVE, "/nobody-cse/R1", "Cae1", null));
		// Registering an AE or a CSE at another CSE through this one is refused with 4000.
		assertStatus(4000, send(M2MOperation.CREATE, "/mn-cse/mn-name", "Cremote", ae));
		assertStatus(4000, send(M2MOperation.CREATE, "/mn-cse/mn-name", "/asn-cse", remoteCSE("/asn-cse", "http://127.0.0.1:1", "3")));
		// A result expiration timestamp already in the past answers 4008.
		assertStatus(4008, requestProcessing.processRequest(late));
		// dead-cse points at port 1; failing to reach it answers 5000.
		assertStatus(5000, send(M2MOperation.RETRIEVE, "/dead-cse/R1", "Cae1", null));
	}

	/**
	 * cseBase is cseId without a leading slash plus -name, so /mn-cse gives mn-cse-name and
	 * dead-cse gives dead-cse-name.
	 */
	static RemoteCSE remoteCSE(String cseId, String pointOfAccess, String releaseVersion, String... descendantCSEs) {
		RemoteCSE remoteCSE = new RemoteCSE();
		remoteCSE.setCSEID(cseId);
		remoteCSE.setCseBase(cseId.replaceFirst("^/", "") + "-name");
		remoteCSE.setRequestReachability(true);
		remoteCSE.setPointOfAccess(Arrays.asList(pointOfAccess));
		remoteCSE.setSupportedReleaseVersions(Arrays.asList(releaseVersion));
		remoteCSE.setDescendantCSEs(Arrays.asList(descendantCSEs));
		return remoteCSE;
	}
}
