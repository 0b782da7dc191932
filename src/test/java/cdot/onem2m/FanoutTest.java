/*
 * Builds a group named rooms over two containers of the home AE and drives requests through the
 * group's fopt address. A fanned-out request answers 2000 with an AggregatedResponse holding one
 * response per member, in member order; statuses and latest unpack these. The test also checks
 * that la after fopt reaches each member and that a deleted member keeps its place with its own
 * error.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.dto.OneM2MResponse;
import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.AE;
import cdot.onem2m.resource.xsd.AggregatedResponse;
import cdot.onem2m.resource.xsd.ContentInstance;
import cdot.onem2m.resource.xsd.Group;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Requests to a group's fanOutPoint go to each of its members.
 */
public class FanoutTest extends CseTestSupport {

	@Test
	public void requestsThroughTheFanOutPointReachEveryMember() {
		registerAE("Chome", "home");
		String kitchenID = create("Chome", "Chome", container("kitchen"));
		String hallID = create("Chome", "Chome", container("hall"));
		Group group = new Group();
		group.setResourceName("rooms");
		group.setMemberType(BigInteger.valueOf(3));
		// One member is given by CSE-relative ID, the other by structured path; both forms are
		// accepted.
		group.setMemberIDs(Arrays.asList("/in-cse/" + kitchenID, "in-name/home/hall"));
		group.setMaxNrOfMembers(BigInteger.TEN);
		String groupID = create("Chome", "Chome", group);
		// A container whose name only begins with fopt still resolves as an ordinary resource.
		create("Chome", "Chome", container("foptics"));
		assertStatus(2000, send(M2MOperation.RETRIEVE, "in-name/home/foptics", "Chome", null));

		OneM2MResponse created = send(M2MOperation.CREATE, "in-name/home/rooms/fopt", "Chome", contentInstance("on"));
		// The fan-out itself answers 2000, while each member's own create reports 2001.
		assertStatus(2000, created);
		assertEquals(Arrays.asList(2001, 2001), statuses(created));
		assertEquals("on", latest(kitchenID));
		assertEquals("on", latest(hallID));

		create(hallID, "Chome", contentInstance("off"));
		// la after fopt returns each member's newest content instance: on from the kitchen, off
		// from the hall, which got a newer one.
		OneM2MResponse newest = send(M2MOperation.RETRIEVE, "/in-cse/" + groupID + "/fopt/la", "Chome", null);
		List<String> contents = new ArrayList<String>();
		for (OneM2MResponse response : ((AggregatedResponse) content(newest)).getResponsePrimitive())
			contents.add(((ContentInstance) content(response)).getContent());
		assertEquals(Arrays.asList("on", "off"), contents);

		AE ae = new AE();
		ae.setAppID("Nmember");
		ae.setRequestReachability(true);
		// Creating an AE through the group is refused with 4108.
		assertStatus(4108, send(M2MOperation.CREATE, groupID + "/fopt", "Cmember", ae));

		assertStatus(2002, send(M2MOperation.DELETE, kitchenID, "Chome", null));
		// The deleted kitchen stays in the member list and answers 4004, the hall 2000, still in
		// member order.
		assertEquals(Arrays.asList(4004, 2000), statuses(send(M2MOperation.RETRIEVE, groupID + "/fopt", "Chome", null)));
	}

	private static List<Integer> statuses(OneM2MResponse fanout) {
		List<Integer> statuses = new ArrayList<Integer>();
		for (OneM2MResponse response : ((AggregatedResponse) content(fanout)).getResponsePrimitive())
			statuses.add(response.getResponseStatusCode().intValue());
		return statuses;
	}

	/**
	 * Reads the content of the newest content instance through the container's la child.
	 */
	private static String latest(String containerID) {
		return ((ContentInstance) content(send(M2MOperation.RETRIEVE, containerID + "/la", "Chome", null))).getContent();
	}
}
