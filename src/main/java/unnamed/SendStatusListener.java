/*
 * Shows send progress on the main canvas: state -1 sets a translated send-error message, 0 send-ok
 * and 1 sending. Only the sending state also clears the canvas status line, and other states
 * change nothing.
 */
package unnamed;

final class SendStatusListener implements StateListener {

    private MainCanvas canvas;

    SendStatusListener(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void onEvent(StateEvent event) {
        switch (event.state) {
            case -1:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_SEND_ERROR", null));
                break;
            case 0:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_SEND_OK", null));
                break;
            case 1:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_SENDING", null));
                canvas.setStatus("");
                break;
        }
    }
}
