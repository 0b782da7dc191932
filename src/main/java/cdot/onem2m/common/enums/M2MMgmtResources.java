/*
 * Maps each mgmtObj specialisation to its mgmtDefinition code, from 1001 to 1019, and looks a
 * specialisation up by its code.
 */
package cdot.onem2m.common.enums;

import java.math.BigInteger;

/**
 * The mgmtObj specialisations by mgmtDefinition (TS-0004).
 */
public enum M2MMgmtResources {
	FIRMWARE(1001), SOFTWARE(1002), MEMORY(1003), AREANWKINFO(1004), AREANWKDEVICEINFO(1005), BATTERY(1006),
	DEVICEINFO(1007), DEVICECAPABILITY(1008), REBOOT(1009), EVENTLOG(1010), CMDHPOLICY(1011), ACTIVECMDHPOLICY(1012),
	CMDHDEFAULTS(1013), CMDHDEFECVALUE(1014), CMDHECDEFPARAMVALUES(1015), CMDHLIMITS(1016),
	CMDHNETWORKACCESSRULES(1017), CMDHNWACCESSRULE(1018), CMDHBUFFER(1019);

	private final BigInteger mgmtDefinition;

	M2MMgmtResources(int mgmtDefinition) {
		this.mgmtDefinition = BigInteger.valueOf(mgmtDefinition);
	}

	/**
	 * @param mgmtDefinition
	 * @return the specialisation of that mgmtDefinition, null for none
	 */
	public static M2MMgmtResources getName(BigInteger mgmtDefinition) {
		// Scans the constants linearly with equals, so a code with no constant, e.g. 1020, and a
		// null argument both give null.
		for (M2MMgmtResources resource : values())
			if (resource.mgmtDefinition.equals(mgmtDefinition))
				return resource;
		return null;
	}
}
