/*
 * On each mode event, resets the canvas status to the translated OK text and brings its mode image
 * and commands in line with the new mode.
 */
package unnamed;

final class ModeChangeListener implements StateListener {

    private MainCanvas canvas;

    ModeChangeListener(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final synchronized void onEvent(StateEvent event) {
        int mode = event.state;
        this.canvas.setStatus("",Localizer.translate("STATUS_OK", null));
        this.canvas.setModeImage(mode);
        this.canvas.updateSendCommand();
        this.canvas.updateAddNoteCommand();
        this.canvas.updateAddNoteCommand();
    }
}
