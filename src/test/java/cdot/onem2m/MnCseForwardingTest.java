/*
 * Starts the container as an MN-CSE named mn-name whose registrar is /in-cse, registers that
 * registrar at a local listener, and checks that a request for a CSE it does not know is forwarded
 * there.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;

import cdot.onem2m.common.enums.M2MOperation;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An MN-CSE forwards requests for CSEs that are none of its descendants to its registrar.
 */
public class MnCseForwardingTest extends CseTestSupport {

	/**
	 * Hides the inherited startContainer, so JUnit runs only this one; the properties are set
	 * before it creates the container, and they stay set for the rest of the JVM.
	 */
	@BeforeClass
	public static void startContainer() throws Exception {
		System.setProperty("CSE_ID", "/mn-cse");
		System.setProperty("CSE_RESOURCE_NAME", "mn-name");
		System.setProperty("CSE_TYPE", "2");
		System.setProperty("REGISTRAR_CSEID", "/in-cse");
		CseTestSupport.startContainer();
	}

	@Test
	public void requestsForUnknownCsesGoToTheRegistrar() throws Exception {
		HttpServer registrar = listen("2000", "");
		create("mn-name", "/in-cse", ForwardingTest.remoteCSE("/in-cse", url(registrar), "3"));
		// /other-cse is not registered here, so the request goes to the registrar with Clocal
		// unchanged as originator.
		assertStatus(2000, send(M2MOperation.RETRIEVE, "/other-cse/R1", "Clocal", null));
		assertEquals("GET /~/other-cse/R1 Clocal", received.poll(5, TimeUnit.SECONDS).substring(0, 26));
		registrar.stop(0);
	}
}
