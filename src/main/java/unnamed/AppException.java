/*
 * Unchecked exception carrying an optional message; each constructor just passes its message on to
 * RuntimeException.
 */
package unnamed;

public final class AppException extends RuntimeException {
	public AppException() {
		super();
	}

	public AppException(String msg) {
		super(msg);
	}
}
