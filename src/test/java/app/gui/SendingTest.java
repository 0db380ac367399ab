/*
 * Drives the running midlet with the phone's GPS as its source and checks what the report poller
 * posts in three cases: sending at once in mode 0, manual sending from standby, and reports held
 * back while the server refuses the account. The helpers choose a mode on the modes screen, wait
 * for the poller's last result, and gather until the home screen offers a send command. The tests
 * run in name order on one midlet started once, so each inherits the mode, reporting choice and
 * account left by the one before. Test a ends in standby, and test c ends with the correct
 * password entered again.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppController;
import unnamed.ServerResponse;
import unnamed.SharedQueue;
import unnamed.StatusMessage;

/**
 * Jobs 6, 7, 8, 12 and 18: the report poller posts the gathered reports to the report server
 * stand-in, by mode and reporting choice.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SendingTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startWithPhoneGps();
    }

    /**
     * Picks item `mode` of the modes screen's first choice group and confirms it. In these tests
     * index 4 is standby, since the poller is found stopped right after it.
     */
    private static void setMode(int mode) throws Exception {
        choose(Navigator.modesScreen, 0, mode);
        press(Navigator.modesScreen, "OK");
    }

    /**
     * Polls until the poller's last result is a ServerResponse, so the cast after the wait cannot
     * fail on null or on a result of another type.
     */
    private static ServerResponse waitForAnswer() throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                return AppController.instance.rcPoller.getLastResult() instanceof ServerResponse;
            }
        });
        return (ServerResponse) AppController.instance.rcPoller.getLastResult();
    }

    /** Gathers until reports wait, goes to standby, where the poller is stopped, and sends them. */
    private static int gatherThenSendInStandby() throws Exception {
        // Mode 1 gathers; the wait ends once the home screen offers a command starting "Send (",
        // which appears only while reports are queued.
        setMode(1);
        waitFor(new Condition() {
            public boolean holds() {
                return commandOf(Navigator.homeScreen, "Send (") != null;
            }
        });
        // Standby must stop the poller before the count is read; otherwise a send could shrink the
        // queue between reading the count and pressing the command whose label carries it.
        setMode(4);
        assertFalse(AppController.instance.rcPoller.isRunning());
        int waiting = SharedQueue.getQueue().getCount();
        // The label must name the exact count, e.g. "Send (3)" for three waiting reports; the
        // count is returned so callers can compare the queue afterwards.
        press(Navigator.homeScreen, "Send (" + waiting + ")");
        return waiting;
    }

    @Test
    public void a_modeZeroSendsAtOnceAndCountsTheBytes() throws Exception {
        // Mode 0 sends straight away; the first ServerResponse the poller records is the answer
        // checked below.
        setMode(0);
        ServerResponse answer = waitForAnswer();
        final StatusMessage status = (StatusMessage) field(Navigator.homeScreen, "statusText");
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return status.getMessage().startsWith("Locations added:");
            }
        });
        // Standby is restored before the checks, so the poller is stopped for the tests that
        // follow in name order.
        setMode(4);
        assertEquals(0, answer.getStatus());
        assertTrue(answer.getAddedCoords() >= 1);
        assertTrue(AppController.instance.bytesTransmitted > 0);
        StringItem transmitted = (StringItem) field(Navigator.statisticsScreen, "transmittedItem");
        // The statistics show the byte total in kB; text not starting with "0.0" means the rounded
        // value is above zero.
        assertTrue(transmitted.getText().endsWith("kB") && !transmitted.getText().startsWith("0.0"));
        assertNotNull(AppController.instance.rcPoller.getLastReport());
        // The details screen's sent position is filled in asynchronously, so it is waited for
        // rather than read at once.
        final StringItem sent = (StringItem) field(Navigator.detailsScreen, "sendPosItem");
        waitFor(new Condition() {
            public boolean holds() {
                return sent.getText().startsWith("52.2");
            }
        });
    }

    @Test
    public void b_manualSendSendsWhatWaitsThenStops() throws Exception {
        // Index 2 of the reporting screen's first choice group selects manual sending, which the
        // rest of this test relies on.
        choose(Navigator.reportingScreen, 0, 2);
        press(Navigator.reportingScreen, "OK");
        gatherThenSendInStandby();
        // After the press the queue must drain and the poller must stop by itself, leaving no Send
        // command behind.
        waitFor(new Condition() {
            public boolean holds() {
                return SharedQueue.getQueue().getCount() == 0 && !AppController.instance.rcPoller.isRunning();
            }
        });
        assertEquals(null, commandOf(Navigator.homeScreen, "Send ("));
    }

    @Test
    public void c_refusedReportsStayQueuedUntilTheAccountIsMended() throws Exception {
        Navigator.showPhoneScreen();
        waitForScreen(Navigator.phoneScreen);
        // A wrong password makes the server answer with status 1. The app then goes to standby and
        // opens the phone form, while the queue keeps its reports.
        fill(Navigator.phoneScreen, "Password:", "wrong");
        press(Navigator.phoneScreen, "OK");
        setMode(0);
        waitFor(new Condition() {
            public boolean holds() {
                return AppController.instance.rcPoller.getLastResult().getStatus() == 1
                        && Navigator.getCurrentScreen() == Navigator.phoneScreen;
            }
        });
        assertTrue(AppController.instance.isStandby());
        assertTrue(SharedQueue.getQueue().getCount() > 0);

        // The right password leads to a confirm screen; Yes brings back mode 0, and a later status
        // 0 answer shows the kept reports got through.
        fill(Navigator.phoneScreen, "Password:", "secret");
        press(Navigator.phoneScreen, "OK");
        waitForScreen(Navigator.confirmScreen);
        press(Navigator.confirmScreen, "Yes");
        assertEquals(0, AppController.instance.getMode());
        waitFor(new Condition() {
            public boolean holds() {
                return AppController.instance.rcPoller.getLastResult().getStatus() == 0;
            }
        });
        setMode(4);

        // refused while already in standby: one post, the poller stops, the reports stay
        fill(Navigator.phoneScreen, "Password:", "wrong");
        press(Navigator.phoneScreen, "OK");
        // Here the refusal comes from a manual send while standby is already on. The form opens,
        // the poller stays stopped, and the count from before the press is unchanged.
        int waiting = gatherThenSendInStandby();
        waitForScreen(Navigator.phoneScreen);
        assertFalse(AppController.instance.rcPoller.isRunning());
        assertEquals(waiting, SharedQueue.getQueue().getCount());
        fill(Navigator.phoneScreen, "Password:", "secret");
        press(Navigator.phoneScreen, "OK");
        waitForScreen(Navigator.confirmScreen);
        press(Navigator.confirmScreen, "Yes");
        // Mending the account a second time sends the kept reports, so the queue empties.
        waitFor(new Condition() {
            public boolean holds() {
                return SharedQueue.getQueue().getCount() == 0;
            }
        });
    }
}
