/*
 * Fills a container with content instances 1, 2 and 3 and reads its la and ol children, addressed
 * both by CSE-relative ID and by structured path. A second test checks that a container whose name
 * only begins with ol is still found as itself, and that la and ol below it still work.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.enums.M2MOperation;
import cdot.onem2m.resource.xsd.ContentInstance;

import org.junit.Test;

/**
 * The latest (la) and oldest (ol) virtual resources of a container.
 */
public class LatestOldestTest extends CseTestSupport {

	@Test
	public void latestAndOldestAreTheNewestAndOldestContentInstance() {
		registerAE("Csensor", "sensor");
		String containerID = create("in-name/sensor", "Csensor", container("readings"));
		for (String value : new String[] { "1", "2", "3" })
			create(containerID, "Csensor", contentInstance(value));

		assertEquals("3", latest("/in-cse/" + containerID + "/la", "Csensor"));
		assertEquals("1", latest("in-name/sensor/readings/ol", "Csensor"));
		// An originator without rights on the container gets 4103 through la as well.
		assertStatus(4103, send(M2MOperation.RETRIEVE, "/in-cse/" + containerID + "/la", "Cstranger", null));
		// DELETE on la removes the newest instance, so la then yields 2.
		assertStatus(2002, send(M2MOperation.DELETE, "/in-cse/" + containerID + "/la", "Csensor", null));
		assertEquals("2", latest("/in-cse/" + containerID + "/la", "Csensor"));

		String emptyID = create("in-name/sensor", "Csensor", container("empty"));
		// An empty container has no newest instance, so la answers 4004.
		assertStatus(4004, send(M2MOperation.RETRIEVE, "/in-cse/" + emptyID + "/la", "Csensor", null));
	}

	@Test
	public void namesThatBeginWithLaOrOlAreNotLatestOrOldest() {
		registerAE("Clab", "lab");
		create("in-name/lab", "Clab", container("olives"));
		create("in-name/lab/olives", "Clab", contentInstance("1"));
		// The same container by SP-relative structured path, here as the parent of a create.
		create("/in-cse/in-name/lab/olives", "Clab", contentInstance("2"));
		assertStatus(2000, send(M2MOperation.RETRIEVE, "in-name/lab/olives", "Clab", null));
		assertStatus(2000, send(M2MOperation.RETRIEVE, "/in-cse/in-name/lab/olives", "Clab", null));
		assertEquals("2", latest("in-name/lab/olives/la", "Clab"));
		assertEquals("1", latest("in-name/lab/olives/ol", "Clab"));
	}

	private static String latest(String to, String from) {
		return ((ContentInstance) content(send(M2MOperation.RETRIEVE, to, from, null))).getContent();
	}
}
