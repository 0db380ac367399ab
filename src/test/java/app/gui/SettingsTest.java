/*
 * Checks the settings screens and the home screen against the stored Settings and the
 * AppController, in a midlet started and logged in once. Each test opens a screen through
 * Navigator, fills or chooses items, presses a command, and then reads Settings or the controller.
 * Screens change asynchronously, so the helpers wait for the expected screen or alert before
 * reading. The tests run in name order on shared state: the modes chosen in c and f and the
 * reporting choices made in d and g carry over to later tests.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppController;
import unnamed.GpsFix;
import unnamed.LocationReport;
import unnamed.Settings;
import unnamed.SharedQueue;
import unnamed.StatusMessage;

/**
 * Jobs 2, 3, 13, 14, 16 and 20: the phone form, the home screen, the settings screens and pause.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startAndLogIn();
    }

    /**
     * Polls until an Alert is the current screen and returns it, so its title or text can be
     * checked after a refused form.
     */
    private static Alert waitForAlert() throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCurrentScreen() instanceof Alert;
            }
        });
        return (Alert) Navigator.getCurrentScreen();
    }

    @Test
    public void a_phoneFormRefusesAnEmptyFieldAndACostThatIsNoNumber() throws Exception {
        Navigator.showPhoneScreen();
        waitForScreen(Navigator.phoneScreen);
        // An empty e-mail makes the form refuse with an alert titled "Insufficient data".
        fill(Navigator.phoneScreen, "E-mail:", "");
        press(Navigator.phoneScreen, "OK");
        assertEquals("Insufficient data", waitForAlert().getTitle());

        Navigator.showPhoneScreen();
        waitForScreen(Navigator.phoneScreen);
        fill(Navigator.phoneScreen, "E-mail:", "user@example.org");
        // A cost that is not a number gets its own message; the e-mail filled here stays in the
        // form for the third try.
        fill(Navigator.phoneScreen, "Cost per unit:", "cheap");
        press(Navigator.phoneScreen, "OK");
        assertEquals("The cost per unit must be a number.", waitForAlert().getString());

        Navigator.showPhoneScreen();
        waitForScreen(Navigator.phoneScreen);
        // A comma is accepted as the decimal separator: "0,5" is stored as 0.5f, and saving leads
        // on to the settings screen.
        fill(Navigator.phoneScreen, "Cost per unit:", "0,5");
        press(Navigator.phoneScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(0.5f, Settings.getCostPerUnit(), 0.0001f);
        assertEquals("user@example.org", Settings.getEmail());
    }

    @Test
    public void b_homeScreenShowsTheClockAndMenuFollowsTheQueue() throws Exception {
        Navigator.showHomeScreen();
        waitForScreen(Navigator.homeScreen);
        final StatusMessage title = (StatusMessage) field(Navigator.homeScreen, "titleStatus");
        waitFor(new Condition() {
            public boolean holds() {
                // The title must reach the pattern of a four-digit year, dotted two-digit month
                // and day, a space, then hh:mm:ss.
                return title.getMessage().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d");
            }
        });
        String[] menu = {"Start trip", "Settings", "About", "Statistics", "Exit"};
        for (int i = 0; i < menu.length; i++) {
            assertNotNull(menu[i], commandOf(Navigator.homeScreen, menu[i]));
        }
        // With an empty queue, neither a note command nor a delete command is offered.
        assertNull(commandOf(Navigator.homeScreen, "Add note"));
        assertNull(commandOf(Navigator.homeScreen, "Delete unsent"));

        LocationReport report = new LocationReport();
        report.setPosition(new GpsFix(52.2, 21.0, 100f, 5));
        // Adding to the queue updates the home menu and fields with no wait. One report gives
        // "Delete unsent 1 reports", "Send (1)" and its latitude 52.2.
        SharedQueue.getQueue().add(report);
        // commandOf finds a command by the start of its label, so "Delete unsent" and "Send" find
        // the labels that carry the count.
        assertEquals("Delete unsent 1 reports", commandOf(Navigator.homeScreen, "Delete unsent").getLabel());
        assertEquals("Send (1)", commandOf(Navigator.homeScreen, "Send").getLabel());
        assertEquals("52.2", ((StatusMessage) field(Navigator.homeScreen, "latitudeField")).getMessage());
        // Deleting empties the queue and removes both queue commands again.
        press(Navigator.homeScreen, "Delete unsent");
        assertEquals(0, SharedQueue.getQueue().getCount());
        assertNull(commandOf(Navigator.homeScreen, "Delete unsent"));
        assertNull(commandOf(Navigator.homeScreen, "Send"));
    }

    @Test
    public void c_modesApplyAtOnceWhileNoTripRuns() throws Exception {
        Navigator.showModesScreen();
        waitForScreen(Navigator.modesScreen);
        // With no trip running, index 2 takes effect on OK: both the controller's mode and the
        // stored selection become 2.
        choose(Navigator.modesScreen, 0, 2);
        press(Navigator.modesScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(2, AppController.instance.getMode());
        assertEquals(2, Settings.getSelMode());
        // Index 4 puts the controller in standby.
        choose(Navigator.modesScreen, 0, 4);
        press(Navigator.modesScreen, "OK");
        assertTrue(AppController.instance.isStandby());
    }

    @Test
    public void d_reportingChoicesAreStoredAndApplied() throws Exception {
        Navigator.showReportingScreen();
        waitForScreen(Navigator.reportingScreen);
        // Choosing index 1 in the first group shows a threshold field as form item 1, labelled
        // "Reports:" with 10 by default. It is set to 5 directly on the TextField.
        choose(Navigator.reportingScreen, 0, 1);
        TextField threshold = (TextField) ((javax.microedition.lcdui.Form) Navigator.reportingScreen).get(1);
        assertEquals("Reports:", threshold.getLabel());
        assertEquals("10", threshold.getString());
        threshold.setString("5");
        // Item 0 of the third group turns on keeping backups of reports.
        choose(Navigator.reportingScreen, 2, 0);
        press(Navigator.reportingScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(1, Settings.getSendOption());
        assertEquals(5, Settings.getSendIfMoreThan());
        assertTrue(Settings.isBackupReports());
        // The reporting choice is also applied to the controller as its request mode, here 1.
        assertEquals(1, AppController.instance.getRequestMode());
    }

    @Test
    public void e_languageChoiceIsStoredWithTheInfoAlert() throws Exception {
        Navigator.showLanguageScreen();
        waitForScreen(Navigator.languageScreen);
        // OK is chosen on the event thread, as on a phone; once the screen changes it queued have
        // run, the alert must still show.
        final Display display = Display.getDisplay(Navigator.midlet);
        // A one-element array lets the inner Runnable set a flag that the test thread reads.
        final boolean[] settled = new boolean[1];
        display.callSerially(new Runnable() {
            public void run() {
                press(Navigator.languageScreen, "OK");
                // The nested callSerially is queued after the press has run. So when it sets the
                // flag, every event the press queued before it has also run, and only then is the
                // alert checked.
                display.callSerially(new Runnable() {
                    public void run() {
                        settled[0] = true;
                    }
                });
            }
        });
        waitFor(new Condition() {
            public boolean holds() {
                return settled[0];
            }
        });
        // The info alert titled "Language" must still be on screen at that point, and English is
        // both stored and kept as the pending language.
        assertEquals("Language", waitForAlert().getTitle());
        assertEquals("English", Settings.getLanguage());
        assertEquals("English", Navigator.midlet.pendingLanguage);
    }

    @Test
    public void f_pauseGoesToStandbyAndResumeRestoresTheMode() throws Exception {
        choose(Navigator.modesScreen, 0, 3);
        press(Navigator.modesScreen, "OK");
        // Pausing forces standby; startApp brings back the mode chosen before, here 3.
        Navigator.midlet.pauseApp();
        assertTrue(AppController.instance.isStandby());
        Navigator.midlet.startApp();
        assertEquals(3, AppController.instance.getMode());
    }

    @Test
    public void g_anEmptyNumberKeepsTheStoredValueAndTheFormIsStillSaved() throws Exception {
        long gathering = Settings.getGcTimeout();
        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        // An empty number field leaves the stored value as it was, while the rest of the form is
        // still saved and the settings screen opens.
        fill(Navigator.dataSourceScreen, "Gathering interval (s):", "");
        press(Navigator.dataSourceScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(gathering, Settings.getGcTimeout());

        long sending = Settings.getRcTimeout();
        Navigator.showReportingScreen();
        waitForScreen(Navigator.reportingScreen);
        choose(Navigator.reportingScreen, 0, 0);
        ((TextField) ((javax.microedition.lcdui.Form) Navigator.reportingScreen).get(1)).setString("");
        press(Navigator.reportingScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(sending, Settings.getRcTimeout());
        assertEquals(0, Settings.getSendOption());
        assertEquals(0, AppController.instance.getRequestMode());
    }
}
