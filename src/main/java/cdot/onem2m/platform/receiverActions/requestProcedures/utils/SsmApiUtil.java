/*
 * Obtains a remote EJB proxy for the security API bean from the server given by
 * SystemPolicies.SSM_POA. getSessionInterfaceObject splits that setting into host and port, builds
 * JBoss remote-naming properties with the configured user and password, and resolves the name from
 * getJndiName under the "ejb:" root context. Each call makes a new InitialContext and does a fresh
 * lookup; nothing is cached between calls.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.common.exception.GeneralException;
import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;
import cdot.onem2m.platform.ssm.business.interfaces.SSNSecurityApiRemote;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SsmApiUtil {

	Logger logger = LogManager.getLogger(SsmApiUtil.class);


	/**
	 * With an empty distinct name this yields "ssm/ssm.jar//SSNSecurityApiBean!" followed by the
	 * remote interface's class name; the doubled slash marks the empty segment.
	 */
	public String getJndiName() {

		logger.info("Inside getJndiName()");
		String appName = "ssm";
		String moduleName = "ssm.jar";
		String distinctName = "";
		String beanName = "SSNSecurityApiBean";
		String viewClassName = SSNSecurityApiRemote.class.getName();

		String name = appName + "/" + moduleName + "/" + distinctName + "/"
				+ beanName + "!" + viewClassName;

		logger.info("name: " + name);

		return name;

	}

	public Object getSessionInterfaceObject() throws GeneralException {

		// SSM_POA carries a 7-character scheme prefix followed by host:port
		String ssmPoa = SystemPolicies.SSM_POA;
		ssmPoa = ssmPoa.substring(7);
		// Runs before the try block, so a setting shorter than seven characters or with no colon
		// throws an index exception here instead of GeneralException.
		String[] ssmValArr = ssmPoa.split(":");
		String ipAddress = ssmValArr[0];
		String port = ssmValArr[1];

		String jndiLookupName = getJndiName();
		Object interfaceObject = null;
		Hashtable jndiProps;
		String ejbUser = SystemPolicies.SSM_USERNAME;
		String ejbPassword = SystemPolicies.SSM_PASSWORD;

		logger.info("SSM_POA ipAddress= " + ipAddress);
		logger.info("SSM_POA port= " + port);
		logger.info("SSM_POA EJBUSER= " + ejbUser);

		// Always true at this point, since interfaceObject was just set to null, so the lookup
		// runs on every call.
		if (interfaceObject == null) {
			logger.info("#######################  Inside Session Interface Lookup ");
			try {
				jndiProps = new Hashtable();

				jndiProps.put("java.naming.factory.initial",
						"org.jboss.naming.remote.client.InitialContextFactory");
				jndiProps.put("java.naming.provider.url",
						"http-remoting://" + ipAddress + ":" + port);
				// Scoped context properties keep this connection's host, port and credentials
				// within this InitialContext rather than in a global client setup.
				jndiProps.put("jboss.naming.client.ejb.context", false);
				jndiProps.put("org.jboss.ejb.client.scoped.context", true);
				jndiProps.put("java.naming.factory.url.pkgs",
						"org.jboss.ejb.client.naming");
				jndiProps.put("endpoint.name", "client-endpoint");
				jndiProps.put(
						"remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED",
						false);
				jndiProps.put("remote.connections", "default");
				jndiProps
						.put("remote.connection.default.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS",
								false);
				jndiProps.put("remote.connection.default.host", ipAddress);
				jndiProps.put("remote.connection.default.port", port);
				jndiProps.put("remote.connection.default.username", ejbUser);
				jndiProps.put("remote.connection.default.password", ejbPassword);

				Context context = new InitialContext(jndiProps);
				// The remote bean name is resolved relative to the "ejb:" root context, not
				// through the initial context itself.
				Context ejbRootNamingContext = (Context) context.lookup("ejb:");
				interfaceObject = ejbRootNamingContext.lookup(jndiLookupName);

			} catch (Exception ex) {
				ex.printStackTrace();
				throw new GeneralException("COULD NOT LOOKUP SSM. Please check if setup is running at " + ipAddress);
			}
		}
		return interfaceObject;
	}
}
