package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the eventConfig resource: the common ones.
 */
public class EventConfigProcedures extends ResourceCommonProcedures {
}
