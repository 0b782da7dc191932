package cdot.onem2m.resource.xsd;

/**
 * The container resource: holds contentInstances.
 */
public class Container extends RegularResource {

}
