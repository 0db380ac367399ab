/*
 * Runs trips, notes, console keys and the details screen in a midlet using the phone's GPS. It
 * checks what the poller sends by searching the XML of its last sent report. The class start picks
 * the reporting choice that has a Seconds: field and sets it to 3. The tests run in name order and
 * share the mode left by the one before.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppController;
import unnamed.LocationReport;
import unnamed.SharedQueue;

/**
 * Jobs 9, 10, 17 and 18: trips, notes, the console keys and the details screen, all getting their
 * positions from the phone's GPS (the location API stand-in).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TripTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startWithPhoneGps();
        // Index 0 of the first reporting group shows a Seconds: field, filled with 3 before
        // saving.
        choose(Navigator.reportingScreen, 0, 0);
        fill(Navigator.reportingScreen, "Seconds:", "3");
        press(Navigator.reportingScreen, "OK");
    }

    /**
     * Polls until the poller has sent a report whose XML contains the text; getLastReport is null
     * before the first send, hence the null check.
     */
    private static void waitForSent(final String text) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                LocationReport sent = AppController.instance.rcPoller.getLastReport();
                return sent != null && sent.toXml().indexOf(text) >= 0;
            }
        });
    }

    @Test
    public void a_tripSendsItsNoteWithTheFirstFixAndStopSendsTheRest() throws Exception {
        // Starting a trip first asks for a trip note; after OK the mode is 1.
        press(Navigator.homeScreen, "Start trip");
        waitForScreen(Navigator.addNoteScreen);
        fill(Navigator.addNoteScreen, "Trip note:", "to work");
        press(Navigator.addNoteScreen, "OK");
        assertEquals(1, AppController.instance.getMode());
        // The report carrying the note is recognised by its code attribute, and the note appears
        // in a userMessage element.
        waitForSent("code=\"2\"");
        assertTrue(AppController.instance.rcPoller.getLastReport().toXml().indexOf("<userMessage>to work<") > 0);
        assertNotNull(commandOf(Navigator.homeScreen, "Stop trip"));

        // Stopping asks for confirmation. After Yes the controller is in standby, the poller sends
        // what remains and then stops, and Start trip is offered again.
        press(Navigator.homeScreen, "Stop trip");
        waitForScreen(Navigator.confirmScreen);
        press(Navigator.confirmScreen, "Yes");
        assertTrue(AppController.instance.isStandby());
        waitFor(new Condition() {
            public boolean holds() {
                return SharedQueue.getQueue().getCount() == 0 && !AppController.instance.rcPoller.isRunning();
            }
        });
        assertNotNull(commandOf(Navigator.homeScreen, "Start trip"));
    }

    @Test
    public void b_addNoteAndKeyThreeQueueTheNextFix() throws Exception {
        choose(Navigator.modesScreen, 0, 3);
        press(Navigator.modesScreen, "OK");
        press(Navigator.homeScreen, "Add note");
        waitForScreen(Navigator.addNoteScreen);
        // In mode 3 a note is added through the "Note:" form and goes out in a report with
        // code="4".
        fill(Navigator.addNoteScreen, "Note:", "parked");
        press(Navigator.addNoteScreen, "OK");
        waitForSent("<userMessage>parked<");
        assertTrue(AppController.instance.rcPoller.getLastReport().toXml().indexOf("code=\"4\"") > 0);

        // Add note can be missing right after a note is sent, so the test waits until it is
        // offered again before pressing key 3.
        waitFor(new Condition() {
            public boolean holds() {
                return commandOf(Navigator.homeScreen, "Add note") != null;
            }
        });
        // Key 3 on the home screen queues the next fix, which is sent with code="0".
        key(Navigator.homeScreen, Canvas.KEY_NUM3);
        waitForSent("code=\"0\"");
    }

    @Test
    public void c_consoleKeysOpenTheLogAndSetModes() throws Exception {
        // In MIDP the key codes of '#' and '0' equal their characters, so this sequence presses #,
        // #, 0, #, # on the home screen, which opens the console.
        int[] keys = {'#', '#', '0', '#', '#'};
        for (int i = 0; i < keys.length; i++) {
            key(Navigator.homeScreen, keys[i]);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCurrentScreen() != Navigator.homeScreen;
            }
        });
        // The console is identified only by its simple class name.
        final Canvas console = (Canvas) Navigator.getCurrentScreen();
        assertEquals("ConsoleCanvas", console.getClass().getSimpleName());
        // On the console, 4 sets mode 1, 0 sets mode 4, and * returns to the home screen.
        key(console, Canvas.KEY_NUM4);
        assertEquals(1, AppController.instance.getMode());
        key(console, Canvas.KEY_NUM0);
        assertEquals(4, AppController.instance.getMode());
        key(console, Canvas.KEY_STAR);
        waitForScreen(Navigator.homeScreen);
    }

    @Test
    public void d_detailsScreenShowsTheLastGatheredAndSentReports() throws Exception {
        Navigator.showDetailsScreen();
        waitForScreen(Navigator.detailsScreen);
        final StringItem gathered = (StringItem) field(Navigator.detailsScreen, "gatherPosItem");
        final StringItem sent = (StringItem) field(Navigator.detailsScreen, "sendPosItem");
        // Both positions are filled in asynchronously, so the test waits until each starts with
        // 52.2.
        waitFor(new Condition() {
            public boolean holds() {
                return gathered.getText().startsWith("52.2") && sent.getText().startsWith("52.2");
            }
        });
        press(Navigator.detailsScreen, "Back");
        waitForScreen(Navigator.homeScreen);
    }
}
