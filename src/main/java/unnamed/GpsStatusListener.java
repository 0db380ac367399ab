package unnamed;

final class GpsStatusListener implements StateListener {

    private MainCanvas controller;

    GpsStatusListener(MainCanvas controller) {
        this.controller = controller;
    }

    public final void onEvent(StateEvent event) {
        switch (event.state) {
            case 0:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_GPS_OK", null));
                controller.setStatus("");
                break;
            case 1:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_GPS_NOFIX", null));
                controller.setStatus("");
                break;
            case 2:
                MainCanvas.getWelcomeStatus(controller).setMessage(Localizer.translate("STATUS_GPS_ERROR", null));
                controller.setStatus("");
                break;
        }
    }

}
