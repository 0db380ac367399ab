/*
 * Starts an emulated Bluetooth stack on a free port and launches a second JVM that serves an NMEA
 * file over it. It then drives the data source form through a device search, a choice and OK, and
 * checks the saved address and name, the provider type and the first queued report. Finally it
 * turns gathering off and on at once and checks that the reader thread is not doubled.
 */
package app.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import javax.microedition.lcdui.List;

import org.junit.AfterClass;
import org.junit.Test;

import com.intel.bluetooth.emu.EmuServer;

import unnamed.AppController;
import unnamed.LocationReport;
import unnamed.Settings;

/**
 * Job 5: a Bluetooth GPS receiver (the stand-in, on BlueCove's emulated stack) is found by the
 * search that the data source form's button starts, chosen, saved with OK, and its NMEA becomes
 * queued reports.
 */
public class BluetoothGpsTest extends MidletHarness {

    private static Process receiver;

    @AfterClass
    public static void stopReceiver() {
        receiver.destroy();
    }

    @Test
    public void searchChooseAndGatherFromTheReceiver() throws Exception {
        // Binding to port 0 lets the system pick a free port, and closing the socket frees that
        // number for the emulator's registry.
        ServerSocket free = new ServerSocket(0);
        String port = Integer.toString(free.getLocalPort());
        free.close();
        EmuServer.main(new String[] {"--port", port});
        // These properties point this JVM's Bluetooth stack at the registry just started, and they
        // are set before the MIDlet starts.
        System.setProperty("bluecove.stack", "emulator");
        System.setProperty("bluecove.emu.rmiRegistryHost", "localhost");
        System.setProperty("bluecove.emu.rmiRegistryPort", port);
        // Under surefire the test class path is held in this property, with java.class.path as the
        // fallback, so the child JVM can load the receiver class.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // The child gets the same three emulator settings as flags, so both JVMs share one
        // emulated stack, and its output goes to a log under target.
        receiver = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath,
                "-Dbluecove.stack=emulator", "-Dbluecove.emu.rmiRegistryHost=localhost",
                "-Dbluecove.emu.rmiRegistryPort=" + port, "standin.GpsReceiver", "stubs/data/gps.nmea")
                .redirectErrorStream(true).redirectOutput(new File("target/gps-receiver.log")).start();
        startAndLogIn();
        // A fixed pause gives the receiver process time to come up before the search begins.
        Thread.sleep(2000);

        Navigator.showDataSourceScreen();
        waitForScreen(Navigator.dataSourceScreen);
        activate(Navigator.dataSourceScreen, "Search for devices");
        final List finder = (List) Navigator.deviceFinderScreen;
        waitForScreen(finder);
        // The device list fills as devices are found, so the test waits until it holds at least
        // one entry.
        waitFor(new Condition() {
            public boolean holds() {
                return finder.size() > 0;
            }
        });
        assertTrue(finder.getString(0).startsWith("EmuDevice"));
        finder.setSelectedIndex(0, true);
        select(finder, List.SELECT_COMMAND);
        press(Navigator.dataSourceScreen, "OK");
        // A Bluetooth address is 48 bits, which is 12 hex digits.
        assertTrue(Settings.getGpsHardwareAddress().length() == 12);
        assertEquals(finder.getString(0), Settings.getGpsName());
        // Choosing a Bluetooth device sets provider type 1, while InternalGpsTest sees 0 for the
        // phone's own GPS.
        assertEquals(1, AppController.instance.getProviderType());

        // Choice 1 of the modes screen's first item starts gathering, and choice 4 at the next
        // step stops it.
        choose(Navigator.modesScreen, 0, 1);
        press(Navigator.modesScreen, "OK");
        LocationReport report = waitForQueuedReport();
        assertEquals(52.23, report.getPosition().getLatitude(), 0.01);
        assertEquals(21.01, report.getPosition().getLongitude(), 0.01);
        assertEquals(112.4f, report.getPosition().getAltitude(), 0.01);

        // Off and on again at once: the reader thread still reading goes on, no second one starts.
        Thread reader = (Thread) field(AppController.instance.nmeaProvider, "thread");
        choose(Navigator.modesScreen, 0, 4);
        press(Navigator.modesScreen, "OK");
        choose(Navigator.modesScreen, 0, 1);
        press(Navigator.modesScreen, "OK");
        Thread now = (Thread) field(AppController.instance.nmeaProvider, "thread");
        // The test passes if the same thread object is kept or the old one has ended, so two live
        // readers at once would fail it.
        assertTrue(now == reader || !reader.isAlive());
    }
}
