/*
 * Creates a serviceSubscribedAppRule that lets credential "cred1" register App-ID "Nlamp". It then
 * sends registrations and retrieves carrying credIds straight to requestProcessing, checking 2001
 * for a created AE, 4126 for a refused registration, 4106 for an unregistered originator and 2000
 * for a permitted retrieve.
 */
package cdot.onem2m;

import cdot.onem2m.common.dto.OneM2MRequest;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.ServiceSubscribedAppRule;

import java.util.Arrays;

import org.junit.Test;

/**
 * A request with a credId must come from a registered originator, and registers an AE only as a
 * serviceSubscribedAppRule allows.
 */
public class CredentialTest extends CseTestSupport {

	@Test
	public void credentialsAreCheckedAgainstTheAppRuleAndTheRegistrations() {
		ServiceSubscribedAppRule rule = new ServiceSubscribedAppRule();
		rule.setApplicableCredIDs(Arrays.asList("cred1"));
		rule.setAllowedAppIDs(Arrays.asList("Nlamp"));
		create("in-name", "/in-cse", rule);

		// Both the credential and the App-ID match the rule, so the AE is created.
		assertStatus(2001, requestProcessing.processRequest(registration("Clamp", "Nlamp", "cred1")));
		// The credential matches, but "Nother" is not in allowedAppIDs.
		assertStatus(4126, requestProcessing.processRequest(registration("Cother", "Nother", "cred1")));
		// "Nlamp" is allowed, but "cred2" is not among applicableCredIDs.
		assertStatus(4126, requestProcessing.processRequest(registration("Clamp2", "Nlamp", "cred2")));

		OneM2MRequest stranger = request(M2MOperation.RETRIEVE, "Clamp", "Cstranger", null);
		stranger.setCredId("cred1");
		// The credential is valid, but "Cstranger" has no registration, so the request is refused
		// before the target is reached.
		assertStatus(4106, requestProcessing.processRequest(stranger));
		OneM2MRequest registered = request(M2MOperation.RETRIEVE, "Clamp", "Clamp", null);
		registered.setCredId("cred1");
		assertStatus(2000, requestProcessing.processRequest(registered));
	}

	/**
	 * Uses aeId as both the resource name and the originator, and targets "in-name", so a
	 * successful call registers an AE under that ID.
	 */
	private static OneM2MRequest registration(String aeId, String appID, String credId) {
		AE ae = new AE();
		ae.setResourceName(aeId);
		ae.setAppID(appID);
		ae.setRequestReachability(true);
		OneM2MRequest request = request(M2MOperation.CREATE, "in-name", aeId, ae);
		request.setCredId(credId);
		return request;
	}
}
