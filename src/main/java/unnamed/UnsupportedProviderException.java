package unnamed;

/**
 * Unchecked exception that carries a message.
 */
public final class UnsupportedProviderException extends RuntimeException {
    public UnsupportedProviderException(String message) {
        super(message);
    }
}
