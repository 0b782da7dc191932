package cdot.onem2m.platform.receiverActions.resourceProcedures;

/**
 * Procedures of the pollingChannel resource: the common ones.
 */
public class PollingChannelProcedures extends ResourceCommonProcedures {
}
