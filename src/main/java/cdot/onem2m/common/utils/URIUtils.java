package cdot.onem2m.common.utils;

/**
 * Tells the forms of oneM2M addresses apart.
 */
public class URIUtils {

	/**
	 * @param uri
	 * @return true for an SP-relative ID: one leading "/", e.g. /in-cse/R12
	 */
	public static boolean isSpRelativeResourceID(String uri) {
		return uri != null && uri.startsWith("/") && !uri.startsWith("//");
	}

	/**
	 * @param uri
	 * @return true for a URI with a scheme, e.g. http://127.0.0.1:8080/notify
	 */
	public static boolean isAbsoluteUri(String uri) {
		return uri != null && uri.matches("[A-Za-z][A-Za-z0-9+.-]*://.*");
	}
}
