package cdot.onem2m.common.enums;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * The child resource types each parent type allows (TS-0001 child resource tables); types without a
 * row allow none.
 */
public enum ResourceTypeSummary {
	ACCESSCONTROLPOLICY(1, 23), AE(2, 1, 3, 9, 15, 23, 29), CONTAINER(3, 3, 4, 23),
	CSEBASE(5, 1, 2, 3, 9, 10, 11, 12, 14, 16, 17, 19, 21, 22, 23, 29, 34), EVENTCONFIG(7, 23), GROUP(9, 23),
	M2MSERVICESUBSCRIPTIONPROFILE(11, 20, 23), MGMTCMD(12, 23), MGMT_RESOURCES(13, 23), NODE(14, 13, 23),
	REMOTECSE(16, 1, 3, 9, 14, 15, 23, 29), REQUEST(17, 23), STATSCOLLECT(21, 23), STATSCONFIG(22, 7, 23),
	TIMESERIES(29, 23, 30);

	private final int parentType;
	private final int[] childTypes;

	ResourceTypeSummary(int parentType, int... childTypes) {
		this.parentType = parentType;
		this.childTypes = childTypes;
	}

	/**
	 * @param parentType
	 * @return the resource types a resource of parentType may have as children
	 */
	public static List<BigInteger> validChilds(BigInteger parentType) {
		List<BigInteger> validChilds = new ArrayList<BigInteger>();
		for (ResourceTypeSummary summary : values())
			if (parentType.intValue() == summary.parentType)
				for (int childType : summary.childTypes)
					validChilds.add(BigInteger.valueOf(childType));
		return validChilds;
	}
}
