package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Settings screen for when reports are sent and whether unsent ones are kept. The constructor
 * fills the controls from Settings and sets up OK and Cancel commands. It then sends both choice
 * groups to the item listener once, so the listener sees the starting selections before any user
 * change. OK saves the screen into Settings and the app controller, updates the home screen's send
 * command, and leaves with code 0. Cancel leaves with code 1 and saves nothing. Static accessors
 * give other classes in this package the controls and the delete flag.
 */
public final class ReportingForm extends Form implements GuiScreen, CommandListener
{
    private Command okCommand;
    private Command cancelCommand;
    private ChoiceGroup sendModeGroup;
    private TextField thresholdField;
    private ChoiceGroup deleteModeGroup;
    private ReportingItemListener itemStateHandler;
    /**
     * Set from outside through setDeleteUnsent. On OK it is stored as backup reports 1 or 0.
     */
    private boolean deleteUnsent;
    
    public ReportingForm(final String title) {
        super(title);
        this.itemStateHandler = new ReportingItemListener(this);
        Navigator.addListener(this);
        // Append order fixes the indices that commandAction relies on: 0 every, 1 if enough,
        // 2 manual.
        this.sendModeGroup = new ChoiceGroup(Localizer.translate("REPORTING_SEND_TITLE", null), Choice.EXCLUSIVE);
        this.sendModeGroup.append(Localizer.translate("REPORTING_SEND_EVERY", null), null);
        this.sendModeGroup.append(Localizer.translate("REPORTING_SEND_IF_ENOUGH", null), null);
        this.sendModeGroup.append(Localizer.translate("REPORTING_SEND_MANUAL", null), null);
        // The stored send option must be 0, 1 or 2, or the choice group throws
        // IndexOutOfBoundsException.
        this.sendModeGroup.setSelectedIndex(Settings.getSendOption(), true);
        append(this.sendModeGroup);
        // At most 5 characters. Its meaning depends on the send mode, see commandAction.
        this.thresholdField = new TextField("", "0", 5, TextField.NUMERIC);
        append(this.thresholdField);
        // A multiple choice, so the single entry works as a checkbox.
        this.deleteModeGroup = new ChoiceGroup(Localizer.translate("REPORTING_DELETE_TITLE", null), Choice.MULTIPLE);
        this.deleteModeGroup.append(Localizer.translate("REPORTING_DELETE_UNSENT", null), null);
        // The checkbox starts from the stored backup-reports setting.
        this.deleteModeGroup.setSelectedIndex(0, Settings.isBackupReports());
        append(this.deleteModeGroup);
        if (this.cancelCommand != null) {
            removeCommand(this.cancelCommand);
        }
        this.cancelCommand = new Command(Localizer.translate("REPORTING_CANCEL", null), Command.CANCEL, 2);
        addCommand(this.cancelCommand);
        if (this.okCommand != null) {
            removeCommand(this.okCommand);
        }
        this.okCommand = new Command(Localizer.translate("REPORTING_OK", null), Command.OK, 2);
        addCommand(this.okCommand);
        setCommandListener(this);
        setItemStateListener(this.itemStateHandler);
        // Calls the listener directly because setting selections in code does not fire item
        // events.
        this.itemStateHandler.itemStateChanged(this.sendModeGroup);
        this.itemStateHandler.itemStateChanged(this.deleteModeGroup);
    }
    
    public final void refreshSelection() {
        // Puts the send mode back in line with the controller's current request mode. That mode
        // must also be 0 to 2.
        this.sendModeGroup.setSelectedIndex(AppController.instance.getRequestMode(), true);
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.okCommand) {
            Settings.setSendOption(this.sendModeGroup.getSelectedIndex());
            // An empty or non-numeric threshold keeps the stored one; the other settings are
            // still saved.
            try {
                // In mode 2 (manual) the threshold field is ignored.
                if (this.sendModeGroup.getSelectedIndex() == 0) {
                    // In mode 0 the field is read as seconds and stored as milliseconds: 30 becomes
                    // 30000.
                    Settings.setRcTimeout(Long.parseLong(this.thresholdField.getString()) * 1000);
                    // When parsing fails, this line is skipped too, so the poller keeps its old
                    // interval.
                    AppController.instance.rcPoller.setInterval(Settings.getRcTimeout());
                }
                else if (this.sendModeGroup.getSelectedIndex() == 1) {
                    // In mode 1 the field is a count with no unit conversion, for example 20 stays
                    // 20.
                    Settings.setSendIfMoreThan(Integer.parseInt(this.thresholdField.getString()));
                }
            } catch (NumberFormatException nfe) {
            }
            Settings.setBackupReports(this.deleteUnsent ? 1 : 0);
            // The send mode is saved both in Settings and in the controller's live request mode,
            // and the home screen's send command is updated after both.
            AppController.instance.setRequestMode(this.sendModeGroup.getSelectedIndex());
            Navigator.homeScreen.updateSendCommand();
            Navigator.navigateFrom(this, 0);
        }
        else if (command == this.cancelCommand) {
            Navigator.navigateFrom(this, 1);
        }
    }
    
    /**
     * Returns the decimal digits of n as chars, with a leading '-' for negatives, so -42 gives
     * {'-','4','2'}.
     */
    public static char[] longToChars(final long n) {
        final String string = Long.toString(n);
        final char[] array = new char[string.length()];
        string.getChars(0, string.length(), array, 0);
        return array;
    }
    
    static ChoiceGroup getSendModeGroup(final ReportingForm reportingForm) {
        return reportingForm.sendModeGroup;
    }
    
    static TextField getThresholdField(final ReportingForm reportingForm) {
        return reportingForm.thresholdField;
    }
    
    static ChoiceGroup getDeleteModeGroup(final ReportingForm reportingForm) {
        return reportingForm.deleteModeGroup;
    }
    
    /**
     * Package-level setter for the value that OK saves as the backup-reports setting.
     */
    static void setDeleteUnsent(final ReportingForm reportingForm, final boolean deleteUnsent) {
        reportingForm.deleteUnsent = deleteUnsent;
    }
}
