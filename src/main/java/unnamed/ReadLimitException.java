package unnamed;

/**
 * Unchecked exception that carries a message.
 */
public final class ReadLimitException extends RuntimeException {
    public ReadLimitException(String message) {
        super(message);
    }
}
