package app.gui;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutCanvas;
import unnamed.AppController;
import unnamed.ConfirmForm;
import unnamed.HelpForm;
import unnamed.LanguageForm;
import unnamed.Localizer;
import unnamed.Logger;
import unnamed.MainCanvas;
import unnamed.DetailsCanvas;
import unnamed.ManualPositionForm;
import unnamed.RecordStorage;
import unnamed.RmsFifoBuffer;
import unnamed.SettingsMenu;
import unnamed.Settings;
import unnamed.SharedQueue;
import unnamed.StatisticsForm;
import unnamed.TripNoteForm;

/**
 * Main class of the application, contains initialization and the MIDlet
 * life cycle handling.
 */
public class Lokalizator extends MIDlet {

    /**
     * version is initialized based on app descriptor.
     */
    static public String appVersion;
    /**
     * whether startApp has already run once.
     */
    private boolean started = false;
    /**
     * whether the language has to be chosen by the user.
     */
    private boolean languagePending = false;
    /**
     * language chosen by the user.
     */
    public String pendingLanguage;
    /**
     * update mode saved on pause, restored on resume.
     */
    private int savedPauseState = Integer.MIN_VALUE;
    /**
     * shared connection, released by the splash closer.
     */
    public Connection connection;

    /**
     * Constructor. Works ASAP to have data like version of the application
     * ready.
     */
    public Lokalizator() {
        // Set in the constructor so the version and Navigator.midlet are ready before startApp;
        // every Display call in Navigator goes through this reference.
        appVersion = getAppProperty("MIDlet-Version");
        Navigator.midlet = this;

        // set preliminary log output threshold
        Logger.resetThreshold(500);
    }

    /**
     * Forcefully terminates execution.
     */
    public final void exitApp() {
        // Pending data is flushed before destroyApp closes the record store.
        AppController.flushPending();
        destroyApp(false);
        notifyDestroyed();
    }

    @Override
    protected void startApp() {
        // startApp runs again after every pauseApp, so the one-time setup is guarded and only the
        // mode restore below repeats.
        if (!started) {
            started = true;

            AppController.localizer = new Localizer();

            // The language form is shown only when no language is stored; startup then goes on in
            // initialize(), called from Navigator.navigateFrom when the user leaves startLanguageScreen.
            // English is stored first: the form preselects it and Back keeps it.
            if (Settings.getLanguage() == null) {
                Settings.setLanguage(pendingLanguage = "English");
                languagePending = true;
                Navigator.showScreen(Navigator.startLanguageScreen = new LanguageForm("Select Language"));
            }
            else {
                initialize();
            }
        }
        // Integer.MIN_VALUE means no mode was saved; it is reset after restoring so a later start
        // does not restore it twice.
        if (savedPauseState != Integer.MIN_VALUE) {
            AppController.instance.updateMode(savedPauseState);
            savedPauseState = Integer.MIN_VALUE;
        }
    }

    /**
     * Builds the controller and the screens, using the selected language.
     */
    public final void initialize() {

        // A language picked on the language form wins over the stored setting.
        String language = languagePending ? pendingLanguage : Settings.getLanguage();
        // A failed language load is only printed and startup continues.
        try {
            AppController.localizer.setLanguage(language);
        } catch (IOException io) {
            io.printStackTrace();
        }
        Navigator.aboutScreen = new AboutCanvas("Buddyway");
        Navigator.showAboutScreen();

        // The controller is created before connectDevice below, which runs on it.
        AppController.instance = new AppController();
        Settings.setHost(getAppProperty("host"));
        // A missing or non-numeric "port" property makes parseInt throw, which leaves the port at
        // 0.
        try {
            Settings.setPort(Integer.parseInt(getAppProperty("port")));
        } catch (Exception e) {
            Settings.setPort(0);
        }
        Settings.setPath(getAppProperty("path"));

        Navigator.inputPositionScreen = new ManualPositionForm("Input position");
        Navigator.detailsScreen = new DetailsCanvas();
        Navigator.statisticsScreen = new StatisticsForm(Localizer.translate("STATISTICS_TITLE", null));
        Localizer.translate("MAIN_TITLE", null);
        Navigator.homeScreen = new MainCanvas();
        Navigator.settingsScreen = new SettingsMenu(Localizer.translate("SETTINGS_TITLE", null));
        Navigator.addNoteScreen = new TripNoteForm(Localizer.translate("ADD_NOTE_TITLE", null));
        Navigator.helpScreen = new HelpForm(Localizer.translate("HELP_TITLE", null));
        Navigator.confirmScreen = new ConfirmForm("");

        AppController.instance.connectDevice();
        Navigator.aboutScreen.finishLoading();
        Navigator.aboutScreen.setLoading(true);
    }

    protected void pauseApp() {
        if (started) {
            // Remember the current mode for startApp to restore, then switch to mode 4 while
            // paused.
            savedPauseState = AppController.instance.getMode();
            AppController.instance.updateMode(4);
        }
    }

    protected void destroyApp(boolean unconditional) {

        RmsFifoBuffer queue = SharedQueue.getQueue();
        // Lock the shared queue so no other thread touches it while it is cleared and the store is
        // closed.
        synchronized (queue) {
            if (Settings.isBackupReports() && queue.getCount() > 0) {
                queue.clearMemory();
            }
            // The store is closed on every exit, whether or not the queue was cleared.
            RecordStorage.closeStore();
        }

    }

}
