package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * Tells the resource type of a content object.
 */
public class M2MResourceInfo {

	/**
	 * @param contentClass
	 * @return the resource type whose content class is contentClass or its nearest superclass, null for
	 *         a class that is no resource content
	 */
	public static BigInteger getResourceType(Class<?> contentClass) {
		for (Class<?> type = contentClass; type != null; type = type.getSuperclass())
			for (M2MSimpleResources resource : M2MSimpleResources.values())
				if (resource.getResourceClass() == type)
					return resource.getM2MResourceTypes();
		return null;
	}
}
