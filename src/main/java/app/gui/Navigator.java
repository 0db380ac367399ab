package app.gui;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.AboutCanvas;
import unnamed.AppController;
import unnamed.ConfirmForm;
import unnamed.ConsoleCanvas;
import unnamed.GuiScreen;
import unnamed.MainCanvas;
import unnamed.ManualPositionForm;
import unnamed.ModesForm;
import unnamed.PhoneForm;
import unnamed.ReportingForm;
import unnamed.Localizer;
import unnamed.Settings;
import unnamed.StatisticsForm;
import unnamed.TripNoteForm;

/**
 * This class keeps all the Displayable objects for use by all controls, and
 * provides methods for easy switching between them (as well as displaying more
 * complex dialogs). Normally all Displayables are created once in the
 * Lokalizator's initialize() and they remain in use until the application is
 * closed.
 */
public final class Navigator {

    /**
     * Must be set (the Lokalizator constructor does it) before any screen is shown.
     */
    public static Lokalizator midlet;

    public static Displayable detailsScreen;
    public static ManualPositionForm inputPositionScreen;
    public static Displayable deviceFinderScreen;
    public static AboutCanvas aboutScreen;
    /**
     * Unlike the other screens, the console canvas is created when the class loads, not in
     * initialize().
     */
    private static Displayable consoleScreen = new ConsoleCanvas();

    public static MainCanvas homeScreen;
    public static Displayable settingsScreen;
    public static ModesForm modesScreen;
    public static ReportingForm reportingScreen;
    public static Displayable dataSourceScreen;
    public static PhoneForm phoneScreen;
    public static StatisticsForm statisticsScreen;
    public static TripNoteForm addNoteScreen;
    public static Displayable languageScreen;
    public static Displayable helpScreen;
    public static Displayable startLanguageScreen;
    public static ConfirmForm confirmScreen;

    /**
     * Registered screens.
     */
    private static Vector listeners = new Vector();
    
    public static void addListener(GuiScreen listener) {
        listeners.addElement(listener);
    }
    
    /**
     * Gets the currently displayed screen.
     * 
     * @return object returned by Display.getCurrent()
     */
    public static Displayable getCurrentScreen() {
        // May be null when nothing is displayed.
        return (Display.getDisplay(midlet).getCurrent());
    }

    // simple navigation:

    /**
     * Switches to the details screen.
     */
    public static void showDetailsScreen() {
        showScreen(detailsScreen);
    }

    /**
     * Switches to the home screen.
     */
    public static void showHomeScreen() {
        showScreen(homeScreen);
    }

    /**
     * Switches to input position screen.
     */
    public static void showInputPositionScreen() {
        showScreen(inputPositionScreen);
    }

    /**
     * Switches to the about screen.
     */
    public static void showAboutScreen() {
        showScreen(aboutScreen);
    }

    /**
     * Switches to statistics screen.
     */
    public static void showStatistics() {
        showScreen(statisticsScreen);
    }

    /**
     * Switches to the Bluetooth device search.
     */
    public static void showDeviceFinder() {
        showScreen(deviceFinderScreen);
    }

    /**
     * Shows the online help.
     */
    public static void showHelp() {
        showScreen(helpScreen);
    }

    /**
     * Shows the console canvas.
     */
    public static void showConsole() {
        showScreen(consoleScreen);
    }

    /**
     * Shows the settings.
     */
    public static void showSettings() {
        showScreen(settingsScreen);
    }

    /**
     * Shows the mode selection screen.
     */
    public static void showModesScreen() {
        showScreen(modesScreen);
    }

    /**
     * Shows the reporting settings screen.
     */
    public static void showReportingScreen() {
        showScreen(reportingScreen);
    }

    /**
     * Shows the phone settings screen.
     */
    public static void showPhoneScreen() {
        showScreen(phoneScreen);
    }

    /**
     * Shows the data source selection screen.
     */
    public static void showDataSourceScreen() {
        showScreen(dataSourceScreen);
    }

    /**
     * Navigates to the add note screen
     */
    public static void showAddNote() {
        // The note is cleared so every visit starts empty.
        addNoteScreen.clearNote();
        showScreen(addNoteScreen);
    }

    /**
     * Shows the language selection screen.
     */
    public static void showLanguageScreen() {
        showScreen(languageScreen);
    }

    /**
     * Switches to give screen.
     * 
     * @param newScreen
     *            New screen.
     */
    public static void showScreen(Displayable newScreen) {

        // The console canvas is sized once, from the first screen shown while it is not ready;
        // newScreen must not be null until then.
        Display.getDisplay(midlet).setCurrent(newScreen);

        if (!ConsoleCanvas.isReady()) {
            int width = newScreen.getWidth();
            int height = newScreen.getHeight();
            ConsoleCanvas.init(width, height);
        }
    }

    /**
     * Switches to the specified screen and pops up the specified alert box.
     */
    public static void showAlert(Alert alert, Displayable nextScreen) {
        // The alert is shown first and nextScreen follows when it is dismissed.
        Display.getDisplay(midlet).setCurrent(alert, nextScreen);
    }

    // handling of COMMAND_BACK:

    /**
     * Proceeds from a given screen where Back command was pressed.
     * 
     * @param backFrom
     *            The form from which navigation is started (denotes the location
     *            where navigation arrived from, this is because Display.current
     *            value is already null at the time listener is triggered.
     */
    public static void navigateBack(Displayable backFrom) {
        // Back always uses trigger 0.
        navigateFrom(backFrom, 0);
    }

    /**
     * Proceeds from a given screen to one of many possible destinations.
     * Navigation may depend on the state of the application or on additional
     * triggers passed to this method.
     * 
     * @param backFrom
     *            the form from which the navigation is started
     * @param trigger
     *            additional parameter specific for the screen
     */
    public static void navigateFrom(Displayable backFrom, int trigger) {
        // navigation depends on current device state
        if (backFrom == inputPositionScreen) {
            // The first matching branch wins, and screens are compared by identity.
            showScreen(homeScreen);
        }
        else if (backFrom == null) {
            showScreen(homeScreen);
        }
        else if (backFrom == aboutScreen) {
            // Trigger 0 starts the trip and 1 goes home; any other value leaves the display
            // unchanged.
            switch (trigger) {
            case 0:
                // An empty password, e-mail or phone number sends the user to the phone
                // screen with started set.
                if (Settings.getPassword().equals("") || Settings.getEmail().equals("")
                        || Settings.getPhoneNumber().equals("")) {
                    AppController.instance.started = true;
                    showScreen(phoneScreen);
                }
                else {

                    // After a trip that failed to start, the user is asked whether to continue,
                    // and state 3 on the message screen carries that choice.
                    if (Settings.isTripFailedToStart()) {
                        // ask whether the trip should be continued
                        showMessage(3, Localizer.translate("TRIP_CONTINUE_DIALOG_TITLE", null),
                                    Localizer.translate("TRIP_CONTINUE_DIALOG_BODY", null));
                        return;
                    }
                    else {
                        // normal start trip
                        AppController.instance.restoreState();
                        showScreen(homeScreen);
                    }
                }
                break;
            case 1:
                showScreen(homeScreen);
                break;
            }
        }
        else if (backFrom == settingsScreen) {
            showScreen(homeScreen);
        }
        else if ((backFrom == modesScreen) || (backFrom == reportingScreen) || (backFrom == dataSourceScreen)
                 || (backFrom == phoneScreen)) {
            showSettings();
        }
       
        else if (backFrom == languageScreen) {
            // The info alert appears only for trigger 0, and the settings screen follows it; a
            // setCurrent of the settings screen just before could still replace the alert.
            if (trigger == 0) {
                Navigator.showAlert(new Alert(Localizer.translate("SETTINGS_LANGUAGE_INFO_HEAD", null),
                                              Localizer.translate("SETTINGS_LANGUAGE_INFO_BODY", null), null, AlertType.INFO),
                                    settingsScreen);
            } else {
                showSettings();
            }
        }
      
        else if (backFrom == deviceFinderScreen) {
            showDataSourceScreen();
        }
        else if ((backFrom == statisticsScreen) || (backFrom == null) || (backFrom == helpScreen)) {
            showScreen(homeScreen);
        }
        
        else if (backFrom == startLanguageScreen) {
            // Cleared first so the language form is handled only once, then startup continues.
            startLanguageScreen = null;
            midlet.initialize();
        }
    }

    /**
     * Displays simple information alert upon the next screen.
     * 
     * @param text
     *            Information to show.
     * @param nextDisplay
     *            Next display to switch to (can be null).
     */
    public static void showInfo(String text, Displayable nextDisplay) {
        Alert alertInfo = new Alert("Info!", text, null, AlertType.INFO);
        // The alert closes after 2000 ms; with a null nextDisplay nothing is shown.
        alertInfo.setTimeout(2000);
        if (nextDisplay != null) {
            showAlert(alertInfo, nextDisplay);
        }
    }

    /**
     * Used to swiftly inform user of error condition.
     * 
     * @param text
     *            the information to be displayed
     */
    public static void showError(String text) {
        Alert alertInfo = new Alert("Error!", text, null, AlertType.ERROR);
        // The error returns to the current screen; when nothing is displayed no alert is shown.
        Displayable d = Display.getDisplay(midlet).getCurrent();
        if (d != null) {
            showAlert(alertInfo, d);
        }
    }

    /**
     * One shared ConfirmForm serves all messages, so each call replaces its state, text and title.
     */
    public static void showMessage(int state, String header, String message) {
        confirmScreen.setState(state);
        confirmScreen.deleteAll();
        confirmScreen.append(message);
        confirmScreen.setTitle(header);
        showScreen(confirmScreen);
    }
}
