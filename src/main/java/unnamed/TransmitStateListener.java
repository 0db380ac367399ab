package unnamed;

import app.gui.Navigator;

/**
 * Receives events about the transmit state.
 */
final class TransmitStateListener implements StateListener {


    /**
     * State 3 stops transmission; state 0 carries a ServerReply whose value is added to the
     * sequence.
     */
    public final void onEvent(StateEvent e) {
        int state = e.state;
        if (state == 3) {
            try {
                if (AppController.isSendingFix(owner)) {
                    AppController.clearSendingFix(owner, false);
                    owner.stopRc();
                }
                // Stopping and the status text are done only once, while the owner is still
                // initialized.
                if (!owner.initialized) return;
                owner.initialized = false;                
                owner.stopRc();
                Navigator.homeScreen.setStatus(Localizer.translate("STATUS_START_TRIP", null), Localizer.translate("STATUS_TRIP_STOPPED", null));
            } catch (RuntimeException ex) { Logger.log("ERROR with data transmitted:"+(ex.getMessage()), 200); }
        } else if (e.state == 0) {
            ServerReply sr;
            try {
                // A payload of another type throws ClassCastException, which is caught and logged
                // below.
                sr = (ServerReply)e.payload;
                owner.sequence += sr.getValue();
            } catch (RuntimeException ex) { Logger.log("ERROR with data transmitted:"+(ex.getMessage()), 200); }
        }
    }

    private AppController owner;
    
    private TransmitStateListener(AppController appController) {
        this.owner = appController;
    }

    /**
     * The second argument is ignored.
     */
    TransmitStateListener(AppController appController, TransmitStateListener unused) {
        this(appController);
    }

}
