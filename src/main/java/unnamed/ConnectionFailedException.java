package unnamed;

/**
 * Unchecked exception that carries a message.
 */
public final class ConnectionFailedException extends RuntimeException {
    public ConnectionFailedException(String message) {
        super(message);
    }
}
