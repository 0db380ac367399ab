/*
 * Shows the settings list and opens the chosen sub-screen through Navigator. Building the menu
 * also builds each settings screen and stores it in Navigator, so those screens exist only after a
 * SettingsMenu has been constructed. The back command leaves through Navigator.navigateFrom.
 * Selecting an entry refreshes the modes or reporting screen from current state before showing it.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.gui.Navigator;

/**
 * Settings menu
 */
public final class SettingsMenu extends List implements ReportingListener, CommandListener {

    private Command backCommand;

    public SettingsMenu(String title) {
        super(title, List.IMPLICIT);

        Navigator.addListener(this);

        //fill:
        append(Localizer.translate("SETTINGS_MODES", null), null);
        append(Localizer.translate("SETTINGS_REPORTING", null), null);
        append(Localizer.translate("SETTINGS_DATASOURCE", null), null);
        append(Localizer.translate("SETTINGS_PHONE", null), null);
        append(Localizer.translate("SETTINGS_LANGUAGE", null), null);

        // backCommand is still null at this point in the constructor, so nothing is removed.
        if (backCommand != null) {
            removeCommand(this.backCommand);
        }
        backCommand = new Command(Localizer.translate("SETTINGS_BACK", null), Command.BACK, 2);
        addCommand(this.backCommand);

        setCommandListener(this);

        //navigation bindings:
        Navigator.modesScreen = new ModesForm(Localizer.translate("MODES_TITLE", null));
        // The screens are built once, together with the menu.
        Navigator.reportingScreen = new ReportingForm(Localizer.translate("REPORTING_TITLE", null));
        Navigator.deviceFinderScreen = new DeviceFinder(Localizer.translate("BTFINDER_TITLE", null));
        Navigator.dataSourceScreen = new DataSourceForm(Localizer.translate("DATASOURCE_TITLE", null));
        Navigator.phoneScreen = new PhoneForm(Localizer.translate("PHONE_TITLE", null));
        Navigator.languageScreen = new LanguageForm(Localizer.translate("LANGUAGES_TITLE", null));

    }

    public void commandAction(Command command, Displayable displayable) {

        if (command == backCommand) {
            Navigator.navigateFrom(this, 0);
            return;
        }

        // In an IMPLICIT list, choosing an entry fires List.SELECT_COMMAND.
        if (command == List.SELECT_COMMAND) {
            // Indexes follow the append order in the constructor: 0 modes, 1 reporting, 2 data
            // source, 3 phone, 4 language.
            switch (this.getSelectedIndex()) {
                case 0:
                    // The choice is set to the controller's current mode so the screen opens
                    // showing the live value.
                    Navigator.modesScreen.modeChoice.setSelectedIndex(AppController.instance.getMode(), true);
                    Navigator.showModesScreen();
                    break;

                case 1:
                    Navigator.reportingScreen.refreshSelection();
                    Navigator.showReportingScreen();
                    break;

                case 2:
                    Navigator.showDataSourceScreen();
                    break;

                case 3:
                    Navigator.showPhoneScreen();
                    break;

                case 4:
                    Navigator.showLanguageScreen();
                    break;
            }
        }

    }

}
