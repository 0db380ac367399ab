/*
 * Form with one exclusive choice of five modes, preselected from Settings. OK always saves the
 * selected index to Settings, but passes it to the controller's updateMode only while the trip is
 * stopped, then navigates with result 0. Cancel navigates with result 1 and saves nothing.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import app.gui.Navigator;

public final class ModesForm extends Form implements ReportingListener, CommandListener {
    
    public ModesForm(String title) {
        super(title);
        Navigator.addListener(this);
        initGui();
    }
    
    private void initGui() {
        deleteAll();
        modeChoice = new ChoiceGroup(null, Choice.EXCLUSIVE);
        modeChoice.append(Localizer.translate("MODES_CA", null), null);
        modeChoice.append(Localizer.translate("MODES_CP", null), null);
        modeChoice.append(Localizer.translate("MODES_MA", null), null);
        modeChoice.append(Localizer.translate("MODES_MP", null), null);
        modeChoice.append(Localizer.translate("MODES_OFF", null), null);
        // The stored mode is used directly as an index into the five entries appended above, so it
        // must lie in 0 to 4 or setSelectedIndex throws.
        modeChoice.setSelectedIndex(Settings.getSelMode(), true);
        append(modeChoice);
        
        // Old commands are removed before new ones are added, so a repeated initGui leaves exactly
        // one OK and one cancel command.
        if(cancelCommand != null)
            removeCommand(cancelCommand);
        
        cancelCommand = new Command(Localizer.translate("MODES_CANCEL", null), Command.CANCEL, 2);
        addCommand(cancelCommand);
        if(okCommand != null)
            removeCommand(okCommand);
        okCommand = new Command(Localizer.translate("MODES_OK", null), Command.OK, 2);
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == okCommand) {
            
            // While a trip is not stopped, the choice is only written to Settings and updateMode
            // is not called.
            if(AppController.instance.isTripStopped()) {
                AppController.instance.updateMode(modeChoice.getSelectedIndex());
            }
                
            Settings.setSelMode(modeChoice.getSelectedIndex());
                Navigator.navigateFrom(ModesForm.this, 0);
        } else if(c == cancelCommand) {
              Navigator.navigateFrom(ModesForm.this, 1);
        }
    }
    private Command okCommand;
    private Command cancelCommand;
    ChoiceGroup modeChoice;
    
}
