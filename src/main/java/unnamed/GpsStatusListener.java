/*
 * Shows the position source's state on the main canvas: states 0, 1 and 2 each set the welcome
 * status to a translated OK, no-fix or error text and clear the canvas status line, while any
 * other state changes nothing.
 */
package unnamed;

final class GpsStatusListener implements StateListener {

    private MainCanvas canvas;

    GpsStatusListener(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void onEvent(StateEvent event) {
        switch (event.state) {
            case 0:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_GPS_OK", null));
                canvas.setStatus("");
                break;
            case 1:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_GPS_NOFIX", null));
                canvas.setStatus("");
                break;
            case 2:
                MainCanvas.getWelcomeStatus(canvas).setMessage(Localizer.translate("STATUS_GPS_ERROR", null));
                canvas.setStatus("");
                break;
        }
    }

}
