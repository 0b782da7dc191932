package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;

/**
 * Converts between the addressing modes of oneM2M IDs: CSE-relative (in-name/ae1, R12),
 * SP-relative (/in-cse/R12) and absolute (//sp/in-cse/R12).
 */
public class RequestAddressingModeUtil {

	/**
	 * @param uri
	 * @return a CSE-relative ID prefixed with CSE_ID, an absolute one without its SP-ID, an SP-relative
	 *         one as it is
	 */
	public static String toSpRelativeUri(String uri) {
		if (uri.startsWith("//"))
			return uri.substring(uri.indexOf('/', 2));
		if (uri.startsWith("/"))
			return uri;
		return SystemPolicies.CSE_ID + "/" + uri;
	}

	/**
	 * @param uri
	 * @return uri without a leading CSE_ID + "/"
	 */
	public static String toCseRelativeUri(String uri) {
		if (uri.startsWith(SystemPolicies.CSE_ID + "/"))
			return uri.substring(SystemPolicies.CSE_ID.length() + 1);
		return uri;
	}
}
