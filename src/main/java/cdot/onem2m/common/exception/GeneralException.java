package cdot.onem2m.common.exception;

/**
 * A failure of a service this CSE depends on.
 */
public class GeneralException extends Exception {

	public GeneralException(String message) {
		super(message);
	}
}
