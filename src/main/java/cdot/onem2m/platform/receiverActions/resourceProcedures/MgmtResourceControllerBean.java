/*
 * Hands out a new procedures object on each call. getResourceController gives MgmtObjProcedures
 * for every mgmtDefinition, and mgmtCmd gets MgmtCmdProcedures.
 */
package cdot.onem2m.platform.receiverActions.resourceProcedures;

import cdot.onem2m.common.enums.M2MMgmtResources;
import cdot.onem2m.platform.receiverActions.resourceProcedures.interfaces.MgmtResourceInterface;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Gives the procedures of mgmtObj resources, whatever their mgmtDefinition, and of mgmtCmd.
 */
@Stateless
@EJB(name = "java:global/MgmtResourceControllerBean", beanInterface = MgmtResourceInterface.class)
public class MgmtResourceControllerBean implements MgmtResourceInterface {

	@Override
	public ResourceCommonProcedures getResourceController(M2MMgmtResources mgmtResource) {
		// mgmtResource is not read, so every mgmtDefinition gets the same procedures.
		return new MgmtObjProcedures();
	}

	@Override
	public ResourceCommonProcedures getMgmtCmdProcedure() {
		return new MgmtCmdProcedures();
	}
}
