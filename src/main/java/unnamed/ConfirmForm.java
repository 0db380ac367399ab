/*
 * Yes/no form whose two commands mean different things depending on an integer state, which
 * callers set with setState before showing it. Each answer drives the shared AppController
 * instance, the Settings store and the home screen, and usually returns to the home screen. After
 * any command the state drops back to 0, where commands do nothing.
 */
package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 *     Yes/no dialog; the answer is handled according to the current state.
 */
public final class ConfirmForm extends Form implements CommandListener {

    public ConfirmForm(String title) {
        super(title);        
        yesCommand = new Command(Localizer.translate("DIALOG_YES", null), Command.OK, 0);
        this.addCommand(yesCommand);
        noCommand = new Command(Localizer.translate("DIALOG_NO", null), Command.CANCEL, 0);
        this.addCommand(noCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        switch (state) {

        // State 1: yes switches the controller to mode 4 and, unless the request mode is 2, marks
        // it initialized and starts fast reporting; no cancels the trip. Either way the
        // trip-active flag is cleared.
        case 1:
            if (c == yesCommand) {
                Navigator.homeScreen.updateTripCommand();
                Navigator.homeScreen.updateAddNoteCommand();
                
                AppController.instance.setMode(4);
                Navigator.homeScreen.setStatus(Localizer.translate("STATUS_START_TRIP", null), Localizer.translate("STATUS_TRIP_STOPPED", null));
                if (AppController.instance.getRequestMode() != 2) {
                    AppController.instance.initialized = true;
                    AppController.instance.startFastRc();
                }
            } else {
                AppController.instance.cancelTrip();
            }
            AppController.instance.clearTripActive(false);
            Navigator.showHomeScreen();
            break;

        case 2:
            // Only the first answer gets through: ready is cleared before acting, and while it is
            // false a command is ignored and the form stays on screen.
            if (!AppController.instance.ready) break;
            AppController.instance.ready = false;
            if (c == yesCommand) {
                AppController.instance.updateMode(AppController.instance.lastStatus);
                if (AppController.instance.isGcMode() || AppController.instance.isStandby()) {                
                    AppController.instance.sendPosition();
                }
                Navigator.homeScreen.updateAddNoteCommand();
            }
            Navigator.showHomeScreen();
            break;
            
        // State 3 settles a trip recorded in Settings: yes restores the saved mode, forcing 1 when
        // the selected mode is 4, then finishes a started trip under its failed name or resets the
        // trip state; no restores mode 4 and clears both trip flags.
        case 3:
            if (c == yesCommand) {
                if (Settings.getSelMode() == 4) AppController.instance.savedMode = 1;
                AppController.instance.restoreState();
                if (Settings.isTripStarted()) {
                    AppController.instance.finishTrip(Settings.getTripFailedName());
                } else {
                    /* trip not started */
                    AppController.instance.resetTripState(0);
                }
                Navigator.homeScreen.updateAddNoteCommand();
                Navigator.showHomeScreen();
             } else {
                 AppController.instance.savedMode = 4;
                 AppController.instance.restoreState();
                 Navigator.homeScreen.setStatus(Localizer.translate("STATUS_START_TRIP", null), Localizer.translate("STATUS_TRIP_STOPPED", null));
                 Settings.setTripFailedToStart(0);
                 Settings.setTripStarted(false);
                 Navigator.showHomeScreen();
            }
            break;
            
        }
        // Reset so a later command does nothing until setState is called again.
        state = 0;
    }

    public final void setState(int state) {
        this.state = state;
    }

    private Command yesCommand, noCommand;
    private int state = 0;
    
}
