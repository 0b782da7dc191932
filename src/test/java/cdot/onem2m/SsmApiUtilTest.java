/*
 * Points the SSM_POA system property at a local port before the shared container starts, then
 * checks that SsmApiUtil reports the expected JNDI name and that its looked-up session object
 * implements SSNSecurityApiRemote.
 */
package cdot.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cdot.onem2m.platform.receiverActions.requestProcedures.utils.SsmApiUtil;
import cdot.onem2m.platform.ssm.business.interfaces.SSNSecurityApiRemote;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security manager's session bean is looked up with the JBoss naming client.
 */
public class SsmApiUtilTest extends CseTestSupport {

	@BeforeClass
	public static void startContainer() throws Exception {
		// Port 0 makes the system choose a free port; the socket closes at the end of the try, so
		// only its number is kept.
		try (ServerSocket socket = new ServerSocket(0)) {
			System.setProperty("SSM_POA", "http://127.0.0.1:" + socket.getLocalPort());
		}
		// Started after SSM_POA is set, so the property is already in place when the container
		// comes up.
		CseTestSupport.startContainer();
	}

	@Test
	public void lookupGivesAProxyOfTheRemoteInterface() throws Exception {
		SsmApiUtil ssmApiUtil = new SsmApiUtil();
		assertEquals("ssm/ssm.jar//SSNSecurityApiBean!cdot.onem2m.platform.ssm.business.interfaces.SSNSecurityApiRemote",
				ssmApiUtil.getJndiName());
		assertTrue(ssmApiUtil.getSessionInterfaceObject() instanceof SSNSecurityApiRemote);
	}
}
