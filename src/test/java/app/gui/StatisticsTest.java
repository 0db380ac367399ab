/*
 * Checks the statistics screen's gathered, sent and unsent counts as reports are added to, removed
 * from and deleted out of the shared queue. It then checks that exiting with backups on leaves the
 * unsent reports in the record store for a new buffer to read. Reports go into the queue directly,
 * with no GPS involved.
 */
package app.gui;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import unnamed.GpsFix;
import unnamed.LocationReport;
import unnamed.RmsFifoBuffer;
import unnamed.SharedQueue;

/**
 * Jobs 11, 12 and 19: statistics of gathered, sent and unsent reports, deleting the unsent ones
 * from the menu, and exit keeping the unsent reports for the next start.
 */
public class StatisticsTest extends MidletHarness {

    /**
     * Builds a report at the given latitude; longitude, altitude and the last argument are the
     * same for every report.
     */
    private static LocationReport report(double latitude) {
        LocationReport report = new LocationReport();
        report.setPosition(new GpsFix(latitude, 21.0, 100f, 5));
        return report;
    }

    /**
     * Reads the text of a named StringItem field of the statistics screen.
     */
    private static String shown(String item) throws Exception {
        return ((StringItem) field(Navigator.statisticsScreen, item)).getText();
    }

    @Test
    public void statisticsCountDeletedReportsOutAndExitKeepsTheUnsent() throws Exception {
        startAndLogIn();
        RmsFifoBuffer queue = SharedQueue.getQueue();
        LocationReport first = report(52.1);
        queue.add(first);
        queue.add(report(52.2));
        queue.add(report(52.3));
        // Removing a report counts it as sent, giving 3 gathered, 1 sent and 2 unsent.
        queue.remove(new LocationReport[] {first});
        press(Navigator.homeScreen, "Statistics");
        waitForScreen(Navigator.statisticsScreen);
        assertEquals("3", shown("gatheredItem"));
        assertEquals("1", shown("sentItem"));
        assertEquals("2", shown("unsentItem"));

        // Deleting the two unsent reports also takes them out of the gathered count. After one
        // more is added: 3 − 2 + 1 = 2 gathered, 1 sent, 1 unsent.
        press(Navigator.homeScreen, "Delete unsent 2");
        assertEquals(0, queue.getCount());
        queue.add(report(52.4));
        assertEquals("2", shown("gatheredItem"));
        assertEquals("1", shown("sentItem"));
        assertEquals("1", shown("unsentItem"));

        // Item 0 of the third reporting group turns on backups, so the queue is kept through exit.
        choose(Navigator.reportingScreen, 2, 0);
        press(Navigator.reportingScreen, "OK");
        queue.add(report(52.5));
        press(Navigator.homeScreen, "Exit");
        // A new buffer reads the stored reports back: both remain, and the oldest (52.4) pops
        // first.
        RmsFifoBuffer next = new RmsFifoBuffer(100);
        assertEquals(2, next.getCount());
        assertEquals(52.4, next.pop().getPosition().getLatitude(), 0.0001);
    }
}
