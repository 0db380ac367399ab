package unnamed;

final class StatusOkListener implements StateListener {

    private MainCanvas controller;

    StatusOkListener(MainCanvas controller) {
        this.controller = controller;
    }

    public final synchronized void onEvent(StateEvent event) {
        int mode = event.state;
        this.controller.setStatus("",Localizer.translate("STATUS_OK", null));
        this.controller.setModeImage(mode);
        this.controller.updateSendCommand();
        this.controller.updateAddNoteCommand();
        this.controller.updateAddNoteCommand();
    }
}
