/**
 * Checked exception that carries only a message, for function syntax that is rejected.
 */
class InvalidFunctionSyntaxException extends Exception {

	public InvalidFunctionSyntaxException (String message) {
		super(message);
	}
}
