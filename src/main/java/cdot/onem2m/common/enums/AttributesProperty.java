/*
 * Records one attribute of a resource type and whether a CREATE or an UPDATE request must, may or
 * must not carry it. The static helpers filter a list of such records, such as one from
 * ResourceAttributesMapping.getAttributeList, down to the names with a given presence in one
 * column.
 */
package cdot.onem2m.common.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * One attribute of a resource type and its presence in a CREATE and in an UPDATE request: mandatory
 * (MA), optional (OA) or not present (NP).
 */
public class AttributesProperty {

	public enum Presence {
		MA, OA, NP
	}

	private final String name;
	private final Presence create;
	private final Presence update;

	public AttributesProperty(String name, Presence create, Presence update) {
		this.name = name;
		this.create = create;
		this.update = update;
	}

	public static List<String> getCreateMandatoryAttributesList(List<AttributesProperty> attributes) {
		return getNames(attributes, true, Presence.MA);
	}

	public static List<String> getCreateNotPresentAttributesList(List<AttributesProperty> attributes) {
		return getNames(attributes, true, Presence.NP);
	}

	public static List<String> getUpdateNotPresentAttributesList(List<AttributesProperty> attributes) {
		return getNames(attributes, false, Presence.NP);
	}

	/**
	 * Reads the create column when create is true, else the update column, and keeps the input
	 * order. For [resourceName(OA/NP), App-ID(MA/NP)], the MA names of the create column are
	 * [App-ID], and the NP names of the update column are both. No match gives an empty list.
	 */
	private static List<String> getNames(List<AttributesProperty> attributes, boolean create, Presence presence) {
		List<String> names = new ArrayList<String>();
		for (AttributesProperty attribute : attributes)
			if ((create ? attribute.create : attribute.update) == presence)
				names.add(attribute.name);
		return names;
	}

	@Override
	public String toString() {
		return name + "(" + create + "/" + update + ")";
	}
}
