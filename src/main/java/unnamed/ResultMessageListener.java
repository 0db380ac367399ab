/*
 * Turns a server reply into the canvas status text; a null reply leaves the status unchanged.
 */
package unnamed;

final class ResultMessageListener implements Callback {

    private MainCanvas canvas;

    ResultMessageListener(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void handle(ServerReply result) {
        if (result != null) {
            StringBuffer message = new StringBuffer();
            if (result instanceof ServerResponse) {
                ServerResponse resp = (ServerResponse) result;
                // Status 0 means success. The text is two translated count lines, then, if any
                // areas came back, a third line joining them with ", ", so areas A and B give "A,
                // B".
                if (resp.getStatus() == 0) {
                    message.append(Localizer.translateWithArg("STATUS_ADDED_COORDS", Integer.toString(resp.getAddedCoords())));
                    message.append("\n");
                    message.append(Localizer.translateWithArg("STATUS_ADDED_MESSAGES", Integer.toString(resp.getAddedMessages())));
                    if (resp.getAreas().size() > 0) {
                        message.append("\n");
                        for (int i = 0; i < resp.getAreas().size(); i++) {
                            message.append(resp.getAreas().elementAt(i).toString());
                            if (i != resp.getAreas().size() - 1) {
                                message.append(", ");
                            }
                        }
                    }
                } else {
                    // For an error status, a translated title is used when one exists, followed on
                    // a new line by the numbered detail text whenever that is non-null; otherwise
                    // a generic error message with the numeric status is shown.
                    String errTitle = Localizer.translateNumbered("SERVER_ERROR_TITLE_", resp.getStatus());
                    // a missing translation starts with the marker
                    if (errTitle != null && errTitle.indexOf("#MI$$ING#:") != 0) {
                        message.append(errTitle);
                        errTitle = Localizer.translateNumbered("SERVER_ERROR_", resp.getStatus());
                        if (errTitle != null) {
                            message.append("\n");
                            message.append(errTitle);
                        }
                    } else {
                        message.append(Localizer.translateWithArg("STATUS_ERROR", Integer.toString(result.getStatus())));
                    }
                }
            } else {
                // Replies other than ServerResponse show their own message text.
                message.append(result.getMessage());
            }
            this.canvas.setStatus(message.toString());
        }
    }
}
