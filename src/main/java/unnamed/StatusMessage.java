/*
 * Pairs a title, fixed at construction, with a message text that setMessage can replace at any
 * time.
 */
package unnamed;

public final class StatusMessage {

    private String title;
    private String message;

    public StatusMessage(String title, String msg) {
        this.title = title;
        this.message = msg;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getTitle() {
        return title;
    }
    
}
