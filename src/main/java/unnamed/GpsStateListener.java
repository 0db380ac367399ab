/*
 * Receives state events from the position source and logs each new state. It stores the state on
 * the controller, except for Integer.MAX_VALUE and Integer.MIN_VALUE, which are only logged. The
 * switch then picks a status text for states 0, 1 and 2, adding an extra hint for state 2 when the
 * controller's provider type is 1; states 3, 4 and any others set none.
 */
package unnamed;

final class GpsStateListener implements StateListener {

    private AppController controller;

    private GpsStateListener(AppController controller) {
        this.controller = controller;
    }

    public final void onEvent(StateEvent s) {

        Logger.logDefault(new StringBuffer("GC changed state to:").append(s.state).toString());

        if (s.state != Integer.MAX_VALUE && s.state != Integer.MIN_VALUE) {
            controller.setGpsState(s.state);
        }

        String info = null;

        switch (s.state) {
            case 0:
                info = "Everything is working properly!";
                Logger.logDefault("Publishing !");
                break;
            case 1:
                info = "Can't get fix! Make sure your controller receiver is not covered!";
                info = info + "It may take up to a few minutes before first position aquisition!";
                break;
            case 3:
                break;
            case 4:
                break;
            case 2:
                info = "Gps error! Please check configuration!";
                if (controller.getProviderType() == 1) {
                    info += "Make sure bluetooth and controller are turned on and in range";
                }
                break;
        }
    }

    GpsStateListener(AppController controller, GpsStateListener unused) {
        this(controller);
    }

}
