/*
 * Position source that asks the user: requestPosition clears and shows the input-position screen,
 * and throws ControllerException while that screen is still current from an earlier request.
 */
package unnamed;

import app.gui.Navigator;

/**
 * notifies ui about request for user action.
 */
public final class UserActionRequest extends LocationSource {
   
    public final void requestPosition() {
        if (Navigator.getCurrentScreen() == Navigator.inputPositionScreen) {
            throw new ControllerException("Waiting for user action from previous request");
        }
        Navigator.inputPositionScreen.clearFields();
        Navigator.showInputPositionScreen();        
        return;
    }

    protected final String getName() {
        return null;
    }
}
