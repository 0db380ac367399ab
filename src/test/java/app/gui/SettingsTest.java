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
        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        fill(Navigator.dataSourceScreen, "E-mail:", "");
        press(Navigator.dataSourceScreen, "OK");
        assertEquals("Insufficient data", waitForAlert().getTitle());

        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        fill(Navigator.dataSourceScreen, "E-mail:", "user@example.org");
        fill(Navigator.dataSourceScreen, "Cost per unit:", "cheap");
        press(Navigator.dataSourceScreen, "OK");
        assertEquals("The cost per unit must be a number.", waitForAlert().getString());

        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        fill(Navigator.dataSourceScreen, "Cost per unit:", "0,5");
        press(Navigator.dataSourceScreen, "OK");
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
                return title.getMessage().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d");
            }
        });
        String[] menu = {"Start trip", "Settings", "About", "Statistics", "Exit"};
        for (int i = 0; i < menu.length; i++) {
            assertNotNull(menu[i], commandOf(Navigator.homeScreen, menu[i]));
        }
        assertNull(commandOf(Navigator.homeScreen, "Add note"));
        assertNull(commandOf(Navigator.homeScreen, "Delete unsent"));

        LocationReport report = new LocationReport();
        report.setPosition(new GpsFix(52.2, 21.0, 100f, 5));
        SharedQueue.getQueue().add(report);
        assertEquals("Delete unsent 1 reports", commandOf(Navigator.homeScreen, "Delete unsent").getLabel());
        assertEquals("Send (1)", commandOf(Navigator.homeScreen, "Send").getLabel());
        assertEquals("52.2", ((StatusMessage) field(Navigator.homeScreen, "latitudeField")).getMessage());
        press(Navigator.homeScreen, "Delete unsent");
        assertEquals(0, SharedQueue.getQueue().getCount());
        assertNull(commandOf(Navigator.homeScreen, "Delete unsent"));
        assertNull(commandOf(Navigator.homeScreen, "Send"));
    }

    @Test
    public void c_modesApplyAtOnceWhileNoTripRuns() throws Exception {
        Navigator.showDeviceScreen();
        waitForScreen(Navigator.deviceScreen);
        choose(Navigator.deviceScreen, 0, 2);
        press(Navigator.deviceScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(2, AppController.instance.getMode());
        assertEquals(2, Settings.getSelMode());
        choose(Navigator.deviceScreen, 0, 4);
        press(Navigator.deviceScreen, "OK");
        assertTrue(AppController.instance.isStandby());
    }

    @Test
    public void d_reportingChoicesAreStoredAndApplied() throws Exception {
        Navigator.showBluetoothScreen();
        waitForScreen(Navigator.bluetoothScreen);
        choose(Navigator.bluetoothScreen, 0, 1);
        TextField threshold = (TextField) ((javax.microedition.lcdui.Form) Navigator.bluetoothScreen).get(1);
        assertEquals("Reports:", threshold.getLabel());
        assertEquals("10", threshold.getString());
        threshold.setString("5");
        choose(Navigator.bluetoothScreen, 2, 0);
        press(Navigator.bluetoothScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(1, Settings.getSendOption());
        assertEquals(5, Settings.getSendIfMoreThan());
        assertTrue(Settings.isBackupReports());
        assertEquals(1, AppController.instance.getRequestMode());
    }

    @Test
    public void e_languageChoiceIsStoredWithTheInfoAlert() throws Exception {
        Navigator.showLanguageInfo();
        waitForScreen(Navigator.languageInfoScreen);
        // OK is chosen on the event thread, as on a phone; once the screen changes it queued have
        // run, the alert must still show.
        final Display display = Display.getDisplay(Navigator.midlet);
        final boolean[] settled = new boolean[1];
        display.callSerially(new Runnable() {
            public void run() {
                press(Navigator.languageInfoScreen, "OK");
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
        assertEquals("Language", waitForAlert().getTitle());
        assertEquals("English", Settings.getLanguage());
        assertEquals("English", Navigator.midlet.pendingLanguage);
    }

    @Test
    public void f_pauseGoesToStandbyAndResumeRestoresTheMode() throws Exception {
        choose(Navigator.deviceScreen, 0, 3);
        press(Navigator.deviceScreen, "OK");
        Navigator.midlet.pauseApp();
        assertTrue(AppController.instance.isStandby());
        Navigator.midlet.startApp();
        assertEquals(3, AppController.instance.getMode());
    }

    @Test
    public void g_anEmptyNumberKeepsTheStoredValueAndTheFormIsStillSaved() throws Exception {
        long gathering = Settings.getGcTimeout();
        Navigator.showAdvanced();
        waitForScreen(Navigator.advancedScreen);
        fill(Navigator.advancedScreen, "Gathering interval (s):", "");
        press(Navigator.advancedScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(gathering, Settings.getGcTimeout());

        long sending = Settings.getRcTimeout();
        Navigator.showBluetoothScreen();
        waitForScreen(Navigator.bluetoothScreen);
        choose(Navigator.bluetoothScreen, 0, 0);
        ((TextField) ((javax.microedition.lcdui.Form) Navigator.bluetoothScreen).get(1)).setString("");
        press(Navigator.bluetoothScreen, "OK");
        waitForScreen(Navigator.settingsScreen);
        assertEquals(sending, Settings.getRcTimeout());
        assertEquals(0, Settings.getSendOption());
        assertEquals(0, AppController.instance.getRequestMode());
    }
}
