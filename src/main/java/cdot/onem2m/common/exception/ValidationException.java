package cdot.onem2m.common.exception;

/**
 * A request parameter that could not be validated.
 */
public class ValidationException extends Exception {

	public ValidationException(String message) {
		super(message);
	}
}
