package cdot.onem2m.common.utils;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Looks up session beans by their global JNDI names.
 */
public class BeanFactory {

	/**
	 * @param jndiName
	 * @return the bean bound under jndiName; a failed lookup throws IllegalStateException
	 */
	@SuppressWarnings("unchecked")
	public static <T> T lookup(String jndiName) {
		try {
			return (T) new InitialContext().lookup(jndiName);
		} catch (NamingException e) {
			throw new IllegalStateException("Lookup of " + jndiName + " failed", e);
		}
	}

	/**
	 * @param jndiName
	 * @param current
	 * @return current when it is not null, else the bean bound under jndiName
	 */
	public static <T> T lookup(String jndiName, T current) {
		return current != null ? current : BeanFactory.<T>lookup(jndiName);
	}
}
