package unnamed;

/**
 * Unchecked exception that carries a message.
 */
public final class TransportException extends RuntimeException {
    public TransportException(String message) {
        super(message);
    }
}
