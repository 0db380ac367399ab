/*
 * Makes the location API play a CSV track, logs in, then submits a 5 s gathering interval, which
 * brings up an Alert and leaves the stored timeout at its default. It resubmits with 10 s and the
 * phone's GPS chosen, starts gathering, and checks the poller interval and the first report's
 * position. Last, it checks that the home screen's fix time stands still in standby and changes
 * again after gathering resumes.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import unnamed.AppController;
import unnamed.LocationReport;
import unnamed.Settings;
import unnamed.StatusMessage;

/**
 * Job 4 and 15: gathering from the phone's own GPS (the location API stand-in playing a track),
 * with the gathering interval set on the data source screen.
 */
public class InternalGpsTest extends MidletHarness {

    @Test
    public void modeOneQueuesAReportWithTheTrackPositionEachInterval() throws Exception {
        // These are set before startAndLogIn, so the MIDlet started in this JVM sees them.
        System.setProperty("microedition.location.version", "1.0");
        System.setProperty("location.track", "stubs/data/track.csv");
        startAndLogIn();
        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        Form dataSource = (Form) Navigator.dataSourceScreen;
        fill(dataSource, "Gathering interval (s):", "5");
        press(dataSource, "OK");
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCurrentScreen() instanceof Alert;
            }
        });
        // The 5 s value is not saved, so getGcTimeout finds no record and returns its default of
        // 15 * 1000 = 15000.
        assertEquals(15000L, Settings.getGcTimeout());

        fill(dataSource, "Gathering interval (s):", "10");
        // Item 3 of the form with choice 0 selects the phone's GPS, which getProviderType reports
        // as 0.
        choose(dataSource, 3, 0);
        press(dataSource, "OK");
        assertEquals(0, AppController.instance.getProviderType());

        choose(Navigator.modesScreen, 0, 1);
        press(Navigator.modesScreen, "OK");
        // The 10 s entered becomes 10 * 1000 = 10000 ms on the poller.
        assertEquals(10000L, AppController.instance.gcPoller.getInterval());
        LocationReport report = waitForQueuedReport();
        assertEquals(52.23, report.getPosition().getLatitude(), 0.01);
        assertEquals(21.01, report.getPosition().getLongitude(), 0.01);
        assertTrue(report.hasPosition());
        assertEquals(0, AppController.instance.getGpsState());

        // in standby the phone's GPS is paused, so the fix time shown stands still until gathering resumes
        choose(Navigator.modesScreen, 0, 4);
        press(Navigator.modesScreen, "OK");
        // The text is read through reflection because timeField is private to the home screen.
        final StatusMessage fixTime = (StatusMessage) field(Navigator.homeScreen, "timeField");
        Thread.sleep(1500);
        // The first sample is taken 1.5 s after standby starts, and a second one 2.5 s later must
        // be the same text.
        final String shown = fixTime.getMessage();
        Thread.sleep(2500);
        assertEquals(shown, fixTime.getMessage());
        choose(Navigator.modesScreen, 0, 1);
        press(Navigator.modesScreen, "OK");
        // The 30 s limit of waitFor bounds how long the first fix after resuming may take.
        waitFor(new Condition() {
            public boolean holds() {
                return !shown.equals(fixTime.getMessage());
            }
        });
    }
}
