/*
 * Unchecked exception type, created with or without a message text.
 */
package unnamed;

public final class AppRuntimeException extends RuntimeException {
    public AppRuntimeException() {
    }

    public AppRuntimeException(String message) {
        super(message);
    }
}
