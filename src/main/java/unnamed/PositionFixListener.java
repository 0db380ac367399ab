/*
 * Finishes an open position request when the gathering poller delivers a real fix. The fix is
 * stored on the controller if one was requested or a restore is pending, requesting is cleared,
 * and gathering drops back to what the current mode calls for.
 */
package unnamed;

import app.gui.Navigator;

final class PositionFixListener implements StateListener{
    private AppController controller;

    private PositionFixListener(AppController controller){
        this.controller=controller;
    }

    PositionFixListener(AppController controller,PositionFixListener unused){
        this(controller);
    }

    public final void onEvent(StateEvent event){
        // Events that arrive while no request is open are ignored, as are positions without a fix,
        // which leave the request open for the next event.
        if(controller.requesting){
            final PositionGatheredEvent report=event.payload instanceof PositionGatheredEvent ?
            ((PositionGatheredEvent)event.payload):null;

            if(report!=null){
                final LocationReport lastFix=report.report;
                GpsFix pos=lastFix.getPosition();
                if(pos.isFix()){         
                    if(AppController.isFixRequested(controller)||controller.restorePending){
                        controller.restorePending=false;
                        report.enqueued=false;
                        AppController.setLastFix(controller,lastFix);
                    }
                    controller.requesting=false;
                    Navigator.homeScreen.updateAddNoteCommand();
                    Logger.log("REQ received fix! Restoring state",500);
                    // Modes 0 and 1 return to normal gathering and modes 2 and 3 stop it; any
                    // other mode leaves the poller as it is.
                    if(controller.isNormalGcMode()){
                        controller.startNormalGc();
                    }else if(controller.isRcMode()){
                        controller.stopGc();
                    }
                }
            }else{
                Logger.logDefault("GCPositionGatheredReceiver NPE");
            }
        }
    }    
}
