/*
 * Exercises access checks end to end through the shared CSE from CseTestSupport. The first test
 * registers two AEs, creates a container, and then attaches policies. Each send is expected to
 * return 2000 (retrieve), 2002 (delete), 2004 (update) or 4103 (refused). The second test checks
 * that announced resources created below one remoteCSE accept only the CSE that registered it.
 */
package cdot.onem2m;

import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.AEAnnc;
import cdot.onem2m.resource.xsd.AccessControlPolicy;
import cdot.onem2m.resource.xsd.AccessControlRule;
import cdot.onem2m.resource.xsd.Container;
import cdot.onem2m.resource.xsd.ContainerAnnc;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

/**
 * Requests reach a resource only as its accessControlPolicies, or its owner, allow.
 */
public class AccessControlTest extends CseTestSupport {

	@Test
	public void accessControlPoliciesDecideWhoMayDoWhat() {
		registerAE("Cowner", "owner");
		registerAE("Cother", "other");
		String containerID = create("Cowner", "Cowner", container("private"));
		// No policy is attached yet, so only the creator may reach the container; Cother is
		// refused.
		assertStatus(4103, send(M2MOperation.RETRIEVE, containerID, "Cother", null));
		assertStatus(2000, send(M2MOperation.RETRIEVE, containerID, "Cowner", null));

		// Privileges grant Cother mask 2, which allows retrieve only. Self-privileges give Cowner
		// 63, binary 111111, setting all six low operation bits.
		String acpID = create("Cowner", "Cowner", policy(rule(2, "Cother"), rule(63, "Cowner")));
		Container update = new Container();
		update.setAccessControlPolicyIDs(Arrays.asList("/in-cse/" + acpID));
		assertStatus(2004, send(M2MOperation.UPDATE, containerID, "Cowner", update));
		// Cother may now retrieve through bit 2, but delete is not in its mask, and Cstranger
		// appears in no rule.
		assertStatus(2000, send(M2MOperation.RETRIEVE, containerID, "Cother", null));
		assertStatus(4103, send(M2MOperation.DELETE, containerID, "Cother", null));
		assertStatus(4103, send(M2MOperation.RETRIEVE, containerID, "Cstranger", null));

		assertStatus(2000, send(M2MOperation.RETRIEVE, acpID, "Cowner", null));
		// The policy itself is guarded by its self-privileges, which name only Cowner.
		assertStatus(4103, send(M2MOperation.RETRIEVE, acpID, "Cother", null));

		// The originator "all" matches anyone, and mask 2|4 = 6 grants retrieve and update. With
		// no second rule, policy() reuses this rule as the self-privileges.
		String openID = create("Cowner", "Cowner", policy(rule(2 | 4, "all")));
		Container shared = container("shared");
		// Here the bare ID is used, unlike the "/in-cse/"-prefixed form above.
		shared.setAccessControlPolicyIDs(Arrays.asList(openID));
		String sharedID = create("Cowner", "Cowner", shared);
		assertStatus(2000, send(M2MOperation.RETRIEVE, sharedID, "Cstranger", null));
		assertStatus(2004, send(M2MOperation.UPDATE, sharedID, "Cother", container(null, "seen")));
		// Delete's bit is absent from mask 6, so even the open policy refuses it.
		assertStatus(4103, send(M2MOperation.DELETE, sharedID, "Cstranger", null));
	}

	@Test
	public void aRegisteredCseAnnouncesBelowItsOwnRemoteCse() {
		// The remoteCSE is created with "/mn-lab" as the originator, which makes that CSE its
		// registrant.
		String remoteCSEID = create("in-name", "/mn-lab", ForwardingTest.remoteCSE("/mn-lab", "http://127.0.0.1:1", "3"));
		create("in-name", "/mn-other", ForwardingTest.remoteCSE("/mn-other", "http://127.0.0.1:1", "3"));
		// Another registered CSE may not create below /mn-lab's remoteCSE.
		assertStatus(4103, send(M2MOperation.CREATE, remoteCSEID, "/mn-other", new AEAnnc()));
		String aeAnncID = create(remoteCSEID, "/mn-lab", new AEAnnc());
		create(aeAnncID, "/mn-lab", new ContainerAnnc());
		// The refusal extends to children of the announced resource, for both create and delete.
		assertStatus(4103, send(M2MOperation.CREATE, aeAnncID, "/mn-other", new ContainerAnnc()));
		assertStatus(4103, send(M2MOperation.DELETE, aeAnncID, "/mn-other", null));
		assertStatus(2002, send(M2MOperation.DELETE, aeAnncID, "/mn-lab", null));
	}

	private static AccessControlRule rule(int operations, String originator) {
		AccessControlRule rule = new AccessControlRule();
		rule.setAccessControlOriginators(Arrays.asList(originator));
		rule.setAccessControlOperations(BigInteger.valueOf(operations));
		return rule;
	}

	/**
	 * The first rule becomes the privileges. Self-privileges use the first extra rule when one is
	 * given, and otherwise the same rule, so extra rules after the first are ignored.
	 */
	private static AccessControlPolicy policy(AccessControlRule privilege, AccessControlRule... selfPrivileges) {
		AccessControlPolicy accessControlPolicy = new AccessControlPolicy();
		accessControlPolicy.setPrivileges(Arrays.asList(privilege));
		accessControlPolicy.setSelfPrivileges(Arrays.asList(selfPrivileges.length == 0 ? privilege : selfPrivileges[0]));
		return accessControlPolicy;
	}
}
