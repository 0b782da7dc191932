package cdot.onem2m.common.enums;

import static cdot.onem2m.common.enums.AttributesProperty.Presence.MA;
import static cdot.onem2m.common.enums.AttributesProperty.Presence.NP;
import static cdot.onem2m.common.enums.AttributesProperty.Presence.OA;

import cdot.onem2m.common.enums.AttributesProperty.Presence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The attribute tables of TS-0001 by resource type (mgmtObj by mgmtDefinition), as far as they make
 * an attribute mandatory or not present. Names are the content classes' bean properties, but for
 * App-ID, CSE-ID and AE-ID.
 */
public class ResourceAttributesMapping {

	private static final List<AttributesProperty> COMMON = Arrays.asList(attribute("resourceType", NP, NP),
			attribute("resourceID", NP, NP), attribute("parentID", NP, NP), attribute("creationTime", NP, NP),
			attribute("lastModifiedTime", NP, NP), attribute("resourceName", OA, NP));

	private static final Map<Integer, List<AttributesProperty>> TABLES = new HashMap<Integer, List<AttributesProperty>>();

	static {
		TABLES.put(1, Arrays.asList(attribute("privileges", MA, OA), attribute("selfPrivileges", MA, OA)));
		TABLES.put(2, Arrays.asList(attribute("App-ID", MA, NP), attribute("AE-ID", NP, NP),
				attribute("requestReachability", MA, OA)));
		TABLES.put(4, Arrays.asList(attribute("content", MA, NP)));
		TABLES.put(9, Arrays.asList(attribute("memberIDs", MA, OA), attribute("maxNrOfMembers", MA, OA),
				attribute("memberTypeValidated", NP, NP)));
		TABLES.put(10, Arrays.asList(attribute("locationSource", MA, NP)));
		TABLES.put(12, Arrays.asList(attribute("cmdType", MA, NP)));
		TABLES.put(14, Arrays.asList(attribute("nodeID", MA, OA)));
		TABLES.put(16, Arrays.asList(attribute("CSE-ID", MA, NP), attribute("cseBase", MA, NP),
				attribute("requestReachability", MA, OA)));
		TABLES.put(23, Arrays.asList(attribute("notificationURI", MA, OA)));
		TABLES.put(30, Arrays.asList(attribute("dataGenerationTime", MA, NP), attribute("content", MA, NP)));
		TABLES.put(34, Arrays.asList(attribute("dynamicAuthorizationEnabled", MA, OA)));
		TABLES.put(1001, Arrays.asList(attribute("mgmtDefinition", MA, NP), attribute("version", MA, OA),
				attribute("firmwareName", MA, OA), attribute("URL", MA, OA), attribute("update", MA, OA)));
	}

	/**
	 * @param resourceType
	 *            a resource type, or the mgmtDefinition of a mgmtObj
	 * @return the common attributes and those of that type
	 */
	public static List<AttributesProperty> getAttributeList(int resourceType) {
		List<AttributesProperty> attributes = new ArrayList<AttributesProperty>(COMMON);
		if (TABLES.containsKey(resourceType))
			attributes.addAll(TABLES.get(resourceType));
		return attributes;
	}

	private static AttributesProperty attribute(String name, Presence create, Presence update) {
		return new AttributesProperty(name, create, update);
	}
}
