/*
 * Runs TestMidlet once under MicroEmulator with System.out captured and checks the printed trace
 * of its buffer. It also tests RmsFifoBuffer directly. Reports beyond the in-memory capacity wait
 * in the record store and return in the order they were added. Removing a peeked batch also drops
 * the reports read back from the store. Reports flushed and cleared from memory are found by a new
 * buffer, ahead of the ones already stored.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import unnamed.GpsFix;
import unnamed.LocationReport;
import unnamed.RmsFifoBuffer;
import unnamed.TimeOfDay;

/**
 * Job 21 and the report queue's rules: TestMidlet's printed run, first in first out past the
 * capacity through the record store, and removal of reports read back from it.
 */
public class QueueTest {

    private static String printed;

    @BeforeClass
    public static void runTestMidlet() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "app.gui.TestMidlet"});
        } finally {
            System.setOut(out);
        }
        printed = bytes.toString();
    }

    /**
     * The id is also used as the seconds of the time, so each report's time differs.
     */
    private static LocationReport report(int id, double latitude) {
        LocationReport report = new LocationReport();
        report.setId(id);
        report.setTime(new TimeOfDay(2026, 12, 16, 12, 0, id, 0));
        report.setPosition(new GpsFix(latitude, 21.0, 100f, 5));
        return report;
    }

    @Test
    public void testMidletPrintsTheBufferAfterEachStep() {
        // In TestMidlet's buffer 10 reports fit in memory. At count 20 the other 10 are stored,
        // and peek shows them with id 0.
        assertTrue(printed.contains("RmsFifoBuffer count:10 memory:1,2,3,4,5,6,7,8,9,10, stored:0\npeek: 1,2,3,4,5,6,7,8,9,10,\n"));
        assertTrue(printed.contains("RmsFifoBuffer count:20 memory:1,2,3,4,5,6,7,8,9,10, stored:10\npeek: 1,2,3,4,5,6,7,8,9,10,0,0,\n"));
        // Popping one report takes it from memory and moves one stored report up, so count 19
        // leaves 9 stored.
        assertTrue(printed.contains("got=1 state:\nRmsFifoBuffer count:19 memory:2,3,4,5,6,7,8,9,10,0, stored:9\n"));
        assertTrue(printed.contains("got=3 state:\nRmsFifoBuffer count:17 memory:4,5,6,7,8,9,10,0,0,0, stored:7\n"));
        assertTrue(printed.contains("deleting stuff : 4 elements\n5/5,10/10,15/15,20/20,\n"));
        assertTrue(printed.endsWith("done\n"));
    }

    @Test
    public void reportsPastTheCapacityWaitInTheStoreAndComeBackInOrder() {
        // With capacity 2, five reports leave three in the store, and clear first empties whatever
        // the store held before.
        RmsFifoBuffer queue = new RmsFifoBuffer(2);
        queue.clear();
        StringBuffer note = new StringBuffer();
        // A 150-character message of a single character outside ASCII is used to check that a
        // long, non-ASCII text comes back from the store intact.
        while (note.length() < 150) {
            note.append('\u017c');
        }
        for (int i = 1; i <= 5; i++) {
            LocationReport report = report(i, 50 + i);
            report.setUserMessage(i == 3 ? note.toString() : null);
            queue.add(report);
        }
        assertEquals(5, queue.getCount());
        LocationReport[] oldest = queue.peek(4);
        // Report 2 is still in memory and keeps its id. Report 3 comes back from the store with
        // latitude 53.0, but its id reads as 0.
        assertEquals(2, oldest[1].getId());
        assertEquals(53.0, oldest[2].getPosition().getLatitude(), 0.0001);
        assertEquals(0, oldest[2].getId());
        assertTrue(oldest[2].toXml().contains("<userMessage>" + note + "</userMessage>"));
        for (int i = 1; i <= 5; i++) {
            assertEquals(50.0 + i, queue.pop().getPosition().getLatitude(), 0.0001);
        }
        assertEquals(0, queue.getCount());
        // Pop on an empty buffer gives null rather than throwing.
        assertEquals(null, queue.pop());
    }

    @Test
    public void aSentBatchReadBackFromTheStoreLeavesByItsTitle() {
        // With capacity 1, four reports leave report 1 in memory and reports 2 to 4 stored.
        // peek(3) returns reports 1 to 3, and removing them leaves only report 4 at 54.0.
        RmsFifoBuffer queue = new RmsFifoBuffer(1);
        queue.clear();
        for (int i = 1; i <= 4; i++) {
            queue.add(report(i, 50 + i));
        }
        LocationReport[] batch = queue.peek(3);
        queue.remove(batch);
        assertEquals(1, queue.getCount());
        assertEquals(54.0, queue.peek(1)[0].getPosition().getLatitude(), 0.0001);
    }

    @Test
    public void flushedReportsComeBackAheadOfTheStoredOnesAtTheNextStart() {
        RmsFifoBuffer queue = new RmsFifoBuffer(2);
        queue.clear();
        for (int i = 1; i <= 3; i++) {
            queue.add(report(i, 50 + i));
        }
        // Reports 1 and 2 are in memory and 3 is stored. flush writes the first two to the store,
        // and the new buffer then pops 51, 52, 53 in that order.
        queue.flush();
        queue.clearMemory();
        RmsFifoBuffer next = new RmsFifoBuffer(2);
        assertEquals(3, next.getCount());
        for (int i = 1; i <= 3; i++) {
            assertEquals(50.0 + i, next.pop().getPosition().getLatitude(), 0.0001);
        }
    }
}
