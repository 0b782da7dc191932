/*
 * Builds regular expressions that classify request target URIs against this CSE's identifier, plus
 * fixed path suffixes and a whole-string match helper.
 */
package cdot.onem2m.platform.receiverActions.requestProcedures.utils;

import cdot.onem2m.platform.cseProvisioning.business.SystemPolicies;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Patterns {

	/**
	 * Accepts one or more letters, digits, underscores, slashes, hyphens, tildes, hashes or dots,
	 * so a match can span several path segments.
	 */
	public static final String ID_STRING = "([A-Za-z0-9_\\/\\-~#]|\\.)+";

	public static final Pattern ID_PATTERN = Pattern.compile(ID_STRING);

	public static final Pattern CSE_BASE_PATTERN = Pattern
			.compile(SystemPolicies.CSE_ID);

	/**
	 * Concatenating a Pattern uses its source text, so these patterns embed the CSE_ID expression
	 * verbatim; for example "<cseId>/R12" matches here.
	 */
	public static final Pattern RESOURCE_PATTERN = Pattern.compile(CSE_BASE_PATTERN + "/R" + ID_STRING);

	public static final Pattern AE_PATTERN = Pattern.compile(CSE_BASE_PATTERN + "/(C|S)"+ ID_STRING);

	public static final Pattern NON_RETARGETING_PATTERN = Pattern
			.compile(CSE_BASE_PATTERN + "(/(" + ID_STRING + ")?)?");

	/**
	 * Allows any number of trailing segments, while NON_RETARGETING_PATTERN allows at most one.
	 */
	public static final Pattern LOCAL_ACP_PATTERN = Pattern.compile(CSE_BASE_PATTERN + "(/(" + ID_STRING + ")?)*");

	public static final Pattern NON_HIERARCHICAL_PATTERN = Pattern
			.compile("(" + CSE_BASE_PATTERN + "/R" + ID_STRING + ")|(" + CSE_BASE_PATTERN + ")|(" + AE_PATTERN.pattern() + ")");

	public static final Pattern HIERARCHICAL_PATTERN = Pattern
			.compile(CSE_BASE_PATTERN  + "(/" + SystemPolicies.CSE_RESOURCE_NAME + "(/" + ID_PATTERN + ")?)?");

	public static final String FANOUT_POINT = "/fopt";

	public static final String LATEST = "/la";

	public static final String OLDEST = "/ol";


	/**
	 * Uses matches(), so the whole URI must fit the pattern; a pattern that matches only a prefix
	 * returns false.
	 */
	public static boolean match(Pattern pattern, String uri) {
		Matcher m = pattern.matcher(uri);
		if (!m.matches()) {
			return false;
		}
		return true;
	}
}
