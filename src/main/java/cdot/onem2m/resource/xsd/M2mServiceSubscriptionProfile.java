package cdot.onem2m.resource.xsd;

/**
 * The m2mServiceSubscriptionProfile resource.
 */
public class M2mServiceSubscriptionProfile extends RegularResource {

}
