package unnamed;

import app.gui.Navigator;

/**
 * Receives events about the transmit state.
 */
final class TransmitStateListener implements StateListener {


    /**
     * State 3 stops transmission. The value of a sent post is added to the bytes transmitted by
     * ReportConnection before the reports leave the queue, so the statistics include it.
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
