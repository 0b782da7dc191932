package cdot.onem2m.platform.cseProvisioning.business;

import java.math.BigInteger;

/**
 * The settings of this CSE, each read once from the Java system property of its name, with a local
 * default.
 */
public class SystemPolicies {

	/**
	 * SP-relative ID of this CSE
	 */
	public static final String CSE_ID = System.getProperty("CSE_ID", "/in-cse");

	/**
	 * resource name of this CSE's CSEBase, the root of structured IDs
	 */
	public static final String CSE_RESOURCE_NAME = System.getProperty("CSE_RESOURCE_NAME", "in-name");

	/**
	 * 1 IN-CSE, 2 MN-CSE, 3 ASN-CSE
	 */
	public static final BigInteger CSE_TYPE = new BigInteger(System.getProperty("CSE_TYPE", "1"));

	/**
	 * point of access of this CSE
	 */
	public static final String CSE_POA = System.getProperty("CSE_POA", "http://127.0.0.1:8080");

	/**
	 * point of access (http://host:port) of the security manager
	 */
	public static final String SSM_POA = System.getProperty("SSM_POA", "http://127.0.0.1:8180");

	public static final String SSM_USERNAME = System.getProperty("SSM_USERNAME", "ssm");

	public static final String SSM_PASSWORD = System.getProperty("SSM_PASSWORD", "");
}
