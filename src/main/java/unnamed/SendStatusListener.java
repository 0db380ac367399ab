package unnamed;

final class SendStatusListener implements StateListener {

    private MainCanvas controller;

    SendStatusListener(MainCanvas controller) {
        this.controller = controller;
    }

    public final void onEvent(StateEvent event) {
        switch (event.state) {
            case -1:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_SEND_ERROR", null));
                break;
            case 0:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_SEND_OK", null));
                break;
            case 1:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_SENDING", null));
                controller.setStatus("");
                break;
        }
    }
}
