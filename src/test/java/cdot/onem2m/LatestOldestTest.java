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

		assertEquals("3", latest("/in-cse/" + containerID + "/la"));
		assertEquals("1", latest("in-name/sensor/readings/ol"));
		assertStatus(2002, send(M2MOperation.DELETE, "/in-cse/" + containerID + "/la", "Csensor", null));
		assertEquals("2", latest("/in-cse/" + containerID + "/la"));

		String emptyID = create("in-name/sensor", "Csensor", container("empty"));
		assertStatus(4004, send(M2MOperation.RETRIEVE, "/in-cse/" + emptyID + "/la", "Csensor", null));
	}

	private static String latest(String to) {
		return ((ContentInstance) content(send(M2MOperation.RETRIEVE, to, "Csensor", null))).getContent();
	}
}
