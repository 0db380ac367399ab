package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Edits reporting settings. Nothing is saved until OK is chosen.
 */
public final class ReportingForm extends Form implements GuiScreen, CommandListener
{
    private Command okCommand;
    private Command cancelCommand;
    private ChoiceGroup sendModeGroup;
    private TextField thresholdField;
    private ChoiceGroup deleteModeGroup;
    private ReportingItemListener itemStateHandler;
    private boolean deleteUnsent;
    
    public ReportingForm(final String s) {
        super(s);
        this.itemStateHandler = new ReportingItemListener(this);
        Navigator.addListener(this);
        final ReportingForm form = this;
        final String string = "REPORTING_SEND_TITLE";
        final int n = 1;
        // Type 1 is Choice.EXCLUSIVE. Append order fixes the indices that commandAction relies on:
        // 0 every, 1 if enough, 2 manual.
        this.sendModeGroup = new ChoiceGroup(Localizer.translate(string, null), n);
        final ChoiceGroup choiceGroup = form.sendModeGroup;
        String s2 = "REPORTING_SEND_EVERY";
        String s3 = null;
        choiceGroup.append(Localizer.translate(s2, s3), null);
        final ChoiceGroup choiceGroup2 = form.sendModeGroup;
        s2 = "REPORTING_SEND_IF_ENOUGH";
        s3 = null;
        choiceGroup2.append(Localizer.translate(s2, s3), null);
        final ChoiceGroup choiceGroup3 = form.sendModeGroup;
        s2 = "REPORTING_SEND_MANUAL";
        s3 = null;
        choiceGroup3.append(Localizer.translate(s2, s3), null);
        final ChoiceGroup choiceGroup4 = form.sendModeGroup;
        final int n2 = Settings.getSendOption();
        final int n3 = 1;
        // The stored send option must be 0 to 2, or setSelectedIndex throws
        // IndexOutOfBoundsException.
        choiceGroup4.setSelectedIndex(n2, n3 != 0);
        final ReportingForm reportingForm = form;
        final ChoiceGroup choiceGroup5 = form.sendModeGroup;
        reportingForm.append(choiceGroup5);
        final ReportingForm reportingForm2 = form;
        // Constraint 2 is TextField.NUMERIC, at most 5 characters. Its meaning depends on the send
        // mode, see commandAction.
        final TextField textField = new TextField("", "0", 5, 2);
        reportingForm2.thresholdField = textField;
        final ReportingForm reportingForm3 = form;
        final TextField textField2 = form.thresholdField;
        reportingForm3.append(textField2);
        final ReportingForm reportingForm4 = form;
        final String string2 = "REPORTING_DELETE_TITLE";
        final int n4 = 2;
        // Type 2 is Choice.MULTIPLE, so the single entry works as a checkbox.
        final ChoiceGroup choiceGroup6 = new ChoiceGroup(Localizer.translate(string2, null), n4);
        reportingForm4.deleteModeGroup = choiceGroup6;
        final ChoiceGroup choiceGroup7 = form.deleteModeGroup;
        final String s4 = "REPORTING_DELETE_UNSENT";
        final String s5 = null;
        choiceGroup7.append(Localizer.translate(s4, s5), null);
        final ChoiceGroup choiceGroup8 = form.deleteModeGroup;
        final int n5 = 0;
        final int n6 = Settings.isBackupReports() ? 1 : 0;
        choiceGroup8.setSelectedIndex(n5, n6 != 0);
        final ReportingForm reportingForm5 = form;
        final ChoiceGroup choiceGroup9 = form.deleteModeGroup;
        reportingForm5.append(choiceGroup9);
        if (form.cancelCommand != null) {
            final ReportingForm reportingForm6 = form;
            final Command command = form.cancelCommand;
            reportingForm6.removeCommand(command);
        }
        final ReportingForm reportingForm7 = form;
        final String string3 = "REPORTING_CANCEL";
        final int n7 = 3;
        final int n8 = 2;
        // Command type 3 is CANCEL and 4 is OK, both with priority 2.
        final Command command2 = new Command(Localizer.translate(string3, null), n7, n8);
        reportingForm7.cancelCommand = command2;
        final ReportingForm reportingForm8 = form;
        final Command command3 = form.cancelCommand;
        reportingForm8.addCommand(command3);
        if (form.okCommand != null) {
            final ReportingForm reportingForm9 = form;
            final Command command4 = form.okCommand;
            reportingForm9.removeCommand(command4);
        }
        final ReportingForm reportingForm10 = form;
        final String string4 = "REPORTING_OK";
        final int n9 = 4;
        final int n10 = 2;
        final Command command5 = new Command(Localizer.translate(string4, null), n9, n10);
        reportingForm10.okCommand = command5;
        final ReportingForm reportingForm11 = form;
        final Command command6 = form.okCommand;
        reportingForm11.addCommand(command6);
        final ReportingForm reportingForm12 = form;
        final ReportingForm reportingForm13 = form;
        reportingForm12.setCommandListener(reportingForm13);
        final ReportingForm reportingForm14 = form;
        final ReportingItemListener itemStateHandler = form.itemStateHandler;
        reportingForm14.setItemStateListener(itemStateHandler);
        // MIDP does not call itemStateChanged for programmatic selection. Calling it once per
        // group brings dependent state, such as deleteUnsent, in line with the initial selections.
        form.itemStateHandler.itemStateChanged(form.sendModeGroup);
        form.itemStateHandler.itemStateChanged(form.deleteModeGroup);
    }
    
    public final void refreshSelection() {
        // The request mode must be a valid index 0 to 2.
        this.sendModeGroup.setSelectedIndex(AppController.instance.getRequestMode(), true);
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.okCommand) {
            Settings.setSendOption(this.sendModeGroup.getSelectedIndex());
            // An empty or non-numeric threshold keeps the stored one; the other settings are
            // still saved.
            try {
                if (this.sendModeGroup.getSelectedIndex() == 0) {
                    // In mode 0 the field is read as seconds and stored as milliseconds: 30 becomes
                    // 30000.
                    final long long1 = Long.parseLong(this.thresholdField.getString());
                    final int n = 1000;
                    final long n2 = long1 * n;
                    Settings.setRcTimeout(n2);
                    final ReportConnection rcPoller = AppController.instance.rcPoller;
                    final long n4 = Settings.getRcTimeout();
                    rcPoller.setInterval(n4);
                }
                else if (this.sendModeGroup.getSelectedIndex() == 1) {
                    // In mode 1 the field is saved as a plain count. Mode 2 saves no threshold.
                    final int intValue = Integer.parseInt(this.thresholdField.getString());
                    final int n5 = intValue;
                    Settings.setSendIfMoreThan(n5);
                }
            } catch (NumberFormatException nfe) {
            }
            boolean b2;
            if (this.deleteUnsent) {
                b2 = true;
            }
            else {
                b2 = false;
            }
            // deleteUnsent is kept current by the item listener and stored as 1 or 0.
            Settings.setBackupReports(b2 ? 1 : 0);
            final AppController instance2 = AppController.instance;
            final int selectedIndex = this.sendModeGroup.getSelectedIndex();
            final int n7 = selectedIndex;
            // Settings are stored before the home screen refreshes and the form is left, so the
            // refresh reads the new values.
            instance2.setRequestMode(n7);
            Navigator.homeScreen.updateSendCommand();
            Navigator.navigateFrom(this, 0);
        }
        else if (command == this.cancelCommand) {
            final int n8 = 1;
            // Cancel leaves without storing anything.
            Navigator.navigateFrom(this, n8);
        }
    }
    
    /**
     * Example: -42 gives the characters '-', '4', '2'.
     */
    public static char[] longToChars(final long n) {
        final String string = Long.toString(n);
        final char[] array = new char[string.length()];
        string.getChars(0, string.length(), array, 0);
        return array;
    }
    
    /**
     * Static accessors give package classes access to private fields.
     */
    static ChoiceGroup getSendModeGroup(final ReportingForm reportingForm) {
        return reportingForm.sendModeGroup;
    }
    
    static TextField getThresholdField(final ReportingForm reportingForm) {
        return reportingForm.thresholdField;
    }
    
    static ChoiceGroup getDeleteModeGroup(final ReportingForm reportingForm) {
        return reportingForm.deleteModeGroup;
    }
    
    static void setDeleteUnsent(final ReportingForm reportingForm, final boolean deleteUnsent) {
        reportingForm.deleteUnsent = deleteUnsent;
    }
}
