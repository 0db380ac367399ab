/*
 * Mutable holder in which status and value have getters and setters, while message is
 * package-visible and has only a getter.
 */
package unnamed;

/**
 * This class represents a server reply with a status, a message and a value.
 *
 */
public class ServerReply {

    private int status;

    private int value;

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    /**
     * Builds status 0, a null message and value -1.
     */
    public ServerReply(int type) {
        this(0, null, -1);
    }

    public ServerReply(int status, String message, int value) {
        this.status = status;
        this.message = message;
        this.value = value;
    }

    String message;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getMessage() {
        return message;
    }
}
