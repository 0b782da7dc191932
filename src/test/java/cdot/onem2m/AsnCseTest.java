/*
 * Runs the CseTestSupport container as a type 3 CSE with an empty point of access. It then checks
 * that each refused request returns the expected status and the exact debug message in a DebugInfo
 * content.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.DebugInfo;
import cdot.onem2m.resource.xsd.RemoteCSE;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The requests an ASN-CSE without a point of access refuses before validating them.
 */
public class AsnCseTest extends CseTestSupport {

	@BeforeClass
	public static void startContainer() throws Exception {
		// Both properties are set before the container starts below, so they are in place when it
		// configures itself.
		System.setProperty("CSE_TYPE", "3");
		// An empty value makes the later retrieve fail with 5000 and a message naming CSE_POA.
		System.setProperty("CSE_POA", "");
		CseTestSupport.startContainer();
	}

	@Test
	public void registrationsOnAnAsnAndAMissingPointOfAccessAreRefused() {
		RemoteCSE remoteCSE = new RemoteCSE();
		remoteCSE.setCSEID("/mn-cse");
		assertRefused(4000, "CSE Registration on ASN Not Allowed", send(M2MOperation.CREATE, "in-name", "/mn-cse", remoteCSE));
		assertRefused(4000, "AE Registration on ASN Not Allowed from Remote AE",
				send(M2MOperation.CREATE, "in-name", "/mn-cse/Cremote", new AE()));
		// The expected message ends in a space, and assertEquals compares it exactly.
		assertRefused(5000, "System property CSE_POA not configured properly ",
				send(M2MOperation.RETRIEVE, "in-name", "/in-cse", null));
	}

	/**
	 * Casts the content to DebugInfo, so a response carrying other content throws
	 * ClassCastException and fails the test.
	 */
	private static void assertRefused(int status, String reason, OneM2MResponse response) {
		assertStatus(status, response);
		assertEquals(reason, ((DebugInfo) content(response)).getDebugInfo());
	}
}
