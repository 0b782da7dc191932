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
		List<String> names = new ArrayList<String>();
		for (AttributesProperty attribute : attributes)
			if (attribute.create == Presence.MA)
				names.add(attribute.name);
		return names;
	}

	public static List<String> getCreateNotPresentAttributesList(List<AttributesProperty> attributes) {
		List<String> names = new ArrayList<String>();
		for (AttributesProperty attribute : attributes)
			if (attribute.create == Presence.NP)
				names.add(attribute.name);
		return names;
	}

	public static List<String> getUpdateNotPresentAttributesList(List<AttributesProperty> attributes) {
		List<String> names = new ArrayList<String>();
		for (AttributesProperty attribute : attributes)
			if (attribute.update == Presence.NP)
				names.add(attribute.name);
		return names;
	}

	@Override
	public String toString() {
		return name + "(" + create + "/" + update + ")";
	}
}
