/*
 * Adds one flag to the attributes inherited from RegularResource, with a plain getter and setter.
 */
package cdot.onem2m.resource.xsd;

/**
 * The dynamicAuthorizationConsultation resource.
 */
public class DynamicAuthorizationConsultation extends RegularResource {

	/**
	 * The Boolean wrapper admits null, so an absent flag stays distinct from false.
	 */
	private Boolean dynamicAuthorizationEnabled;

	public Boolean getDynamicAuthorizationEnabled() {
		return dynamicAuthorizationEnabled;
	}

	public void setDynamicAuthorizationEnabled(Boolean dynamicAuthorizationEnabled) {
		this.dynamicAuthorizationEnabled = dynamicAuthorizationEnabled;
	}
}
