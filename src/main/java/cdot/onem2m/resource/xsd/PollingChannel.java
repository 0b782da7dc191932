package cdot.onem2m.resource.xsd;

/**
 * The pollingChannel resource.
 */
public class PollingChannel extends RegularResource {

}
