/*
 * Local EJB view with two lookups that return ResourceCommonProcedures: one chosen by an
 * M2MMgmtResources value, one taking no argument.
 */
package cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces;

import cdot.onem2m.common.enums.M2MMgmtResources;
import cdot.onem2m.platform.receiverActions.resourceProcedures.ResourceCommonProcedures;

import javax.ejb.Local;

/**
 * Gives the procedures of the device management resources.
 */
@Local
public interface MgmtResourceInterface {
	ResourceCommonProcedures getResourceController(M2MMgmtResources mgmtResource);

	ResourceCommonProcedures getMgmtCmdProcedure();
}
