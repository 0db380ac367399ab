/*
 * Four text fields are prefilled from Settings, and OK stores their values in the order cost,
 * phone, email, password. Cost text has its commas turned into dots before parsing, and a parse
 * failure stops everything that follows it. Both commands show an alert instead of leaving the
 * form when a required value is empty.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.gui.Navigator;

/**
 * Settings form for the phone number, email and password. OK stores them in Settings and chooses
 * where to go next from the controller's flags.
 */
public final class PhoneForm extends Form implements ReportingListener, CommandListener {
    
    public PhoneForm(String title) {
        super(title);
        Navigator.addListener(this);
        initGui();
    }
    
    private void initGui() {
        deleteAll();
        phoneField = new TextField(Localizer.translate("PHONE_PHONE_NUMBER", null), Settings.getPhoneNumber(), 20, TextField.PHONENUMBER);
        append(phoneField);
        costField = new TextField(Localizer.translate("PHONE_COST", null), Settings.getCostPerUnit() + "", 6, TextField.ANY);
        append(costField);
        emailField = new TextField(Localizer.translate("PHONE_EMAIL", null), Settings.getEmail() + "", 50, TextField.EMAILADDR);
        append(emailField);
        passwordField = new TextField(Localizer.translate("PHONE_PASSWORD", null), Settings.getPassword() + "", 12, TextField.PASSWORD);
        append(passwordField);
        
        if(cancelCommand != null)
            removeCommand(cancelCommand);
        cancelCommand = new Command(Localizer.translate("PHONE_CANCEL", null), Command.CANCEL, 2);
        addCommand(cancelCommand);
        if(okCommand != null)
            removeCommand(okCommand);
        okCommand = new Command(Localizer.translate("PHONE_OK", null), Command.OK, 2);
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        if(c == okCommand) {
            try {
                String meuro = costField.getString();
                // For example, "0,25" becomes "0.25" before parsing. On NumberFormatException the
                // catch shows an error, and no setting is stored, because the cost is stored
                // first.
                float cos = Localizer.parseLocalFloat(meuro.replace(',', '.'));
                Settings.setCostPerUnit(cos);
                
                // The three text values are stored even when some are empty; the check below only
                // chooses between the alert and moving on.
                Settings.setPhoneNumber(phoneField.getString());
                Settings.setEmail(emailField.getString());
                Settings.setPassword(passwordField.getString());
                
                // EMPTY holds a String, so String.equals flags any field left blank.
                if(phoneField.getString().equals(EMPTY) || emailField.getString().equals(EMPTY) || passwordField.getString().equals(EMPTY)) {
                    Navigator.showAlert(new Alert(Localizer.translate("PHONE_INSUFFICIENT_TITLE", null), Localizer.translate("PHONE_INSUFFICIENT_BODY", null), null, AlertType.ERROR), this);
                } else {
                    // started takes priority: it is cleared and the saved state restored before
                    // the home screen. Otherwise, when ready is set, the server-error message
                    // shows and ready stays set. Only when neither is set does the form navigate
                    // with result 0.
                    if(AppController.instance.started) {
                        AppController.instance.started = false;
                        AppController.instance.restoreState();
                        Navigator.showHomeScreen();
                    } else if(AppController.instance.ready) {
                        Navigator.showMessage(2, Localizer.translate("SERVER_ERROR_DIALOG_TITLE", null), Localizer.translate("SERVER_ERROR_DIALOG_BODY", null));
                    } else {
                        Navigator.navigateFrom(PhoneForm.this, 0);
                    }
                }
            } catch(NumberFormatException ex) {
                Navigator.showError(Localizer.translate("PHONE_COST_INCORRECT", null));
            }
        } else if(c == cancelCommand) {
            // Cancel checks the values already stored in Settings, not the field contents, so
            // unsaved edits are discarded.
            if(Settings.getEmail().equals(EMPTY) || Settings.getPassword().equals(EMPTY) || Settings.getPhoneNumber().equals(EMPTY)) {
                Navigator.showAlert(new Alert(Localizer.translate("PHONE_INSUFFICIENT_TITLE", null), Localizer.translate("PHONE_INSUFFICIENT_BODY", null), null, AlertType.ERROR), this);
            } else {
                Navigator.navigateFrom(PhoneForm.this, 1);
            }
            // Runs after either branch above, so with ready set the home screen is shown even
            // right after the alert or navigation just issued, and ready is cleared.
            if(AppController.instance.ready) {
                AppController.instance.ready = false;
                Navigator.showHomeScreen();
            }
        }
    }
    
    private Command okCommand;
    private Command cancelCommand;
    private TextField phoneField;
    private TextField costField;
    private TextField emailField;
    /**
     * Typed as Object but holding a String constant, so equals calls on String fields still
     * compare text.
     */
    private static final Object EMPTY = "";
    private TextField passwordField;
    
}
