/*
 * Checked exception type with a no-argument constructor and a message constructor.
 */
package unnamed;

public final class ApiException extends Exception {

    public ApiException() {
        super();
    }

    public ApiException(String msg, Exception ex) {
        super(msg);
    }
}
