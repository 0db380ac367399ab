/*
 * Builds a help screen that registers itself with the Navigator. It holds one StringItem labelled
 * with the translated help-contents title and an empty body, and offers a single OK command that
 * navigates back from this form.
 */
package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public final class HelpForm extends Form implements ReportingListener, CommandListener {

    private Command okCommand;
    private StringItem contentItem;
    
    public HelpForm(String screenName) {
        super(screenName);
        Navigator.addListener(this);
        deleteAll();
        contentItem = new StringItem(Localizer.translate("HELP_CONTENTS", null),"");
        append(contentItem);
        
        if ( okCommand != null ) {
            removeCommand(okCommand);
        }
        okCommand = new Command(Localizer.translate("HELP_OK", null), Command.OK, 2);
        addCommand(okCommand);
        setCommandListener(this);
    }

    /**
     * Only the OK command is handled; any other command added to this form is ignored.
     */
    public final void commandAction(Command command, Displayable displayable1) {
        if ( command == okCommand ) {
            Navigator.navigateBack(this);
        }
    }
}
