/*
 * Checks rules of the running, logged-in midlet by calling its classes directly. It covers state
 * events from gathered fixes, the report XML and its session digest, HTTP failures against a local
 * server, GPS and Bluetooth errors shown on screen, the console's line list and the home screen's
 * text wrapping. Before starting, the class makes the location API appear present but gives it no
 * track, which the GPS error test relies on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import app.gui.Lokalizator;
import app.gui.MidletHarness;
import app.gui.Navigator;

/**
 * The rules the jobs rest on, in the running program: the GPS status from each fix, the report
 * document, HTTP failures, the phone's GPS without a track, Bluetooth being unavailable, the
 * console's lines and the home screen's wrapping.
 */
public class RulesTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        // The version property makes the phone's GPS look available; with location.track cleared,
        // the GPS test below sees an error and nothing queued.
        System.setProperty("microedition.location.version", "1.0");
        System.clearProperty("location.track");
        startAndLogIn();
    }

    /**
     * Builds a fix at one fixed position with the given fix type and time.
     */
    private static GpsFix fix(int fixType, TimeOfDay time) {
        GpsFix fix = new GpsFix(52.2, 21.0, 100f, 5);
        fix.setFixType(fixType);
        fix.setTime(time);
        return fix;
    }

    @Test
    public void statusFollowsEachFixOnceAndAStaleFixIsAnError() throws Exception {
        GatheringConnection gc = new GatheringConnection(15000, 2000, null, null);
        final Vector states = new Vector();
        // Records each state event's state in the order of arrival.
        gc.handler.addListener(new StateListener() {
            public void onEvent(StateEvent e) {
                states.addElement(new Integer(e.state));
            }
        });
        TimeOfDay now = AppController.instance.calendar.getTime();
        // Two type-0 fixes in a row give one event, a type -1 fix gives the next, and a fix whose
        // time lies far from the calendar's now is marked -2 and gives the third. Three changes
        // yield 0, 1, 2.
        GatheringConnection.processFix(gc, fix(0, now));
        GatheringConnection.processFix(gc, fix(0, now));
        GatheringConnection.processFix(gc, fix(-1, now));
        GpsFix stale = fix(0, new TimeOfDay(2026, 1, 1, 0, 0, 0, 0));
        GatheringConnection.processFix(gc, stale);
        assertEquals(-2, stale.getFixType());
        // Events arrive asynchronously, so the list size is waited for before the list is
        // compared.
        waitFor(new Condition() {
            public boolean holds() {
                return states.size() == 3;
            }
        });
        assertEquals("[0, 1, 2]", states.toString());
    }

    @Test
    public void reportDocumentCarriesTheAccountAndOnlySelectedReports() throws Exception {
        LocationReport selected = new LocationReport();
        selected.setPosition(new GpsFix(52.2, 21.0, 100f, 5));
        selected.setUserMessage("hi <b> & bye");
        LocationReport noAltitude = new LocationReport();
        noAltitude.setPosition(new GpsFix(52.3, 21.0, 0f, 5));
        // The null entry is skipped and the report with altitude 0 is left out, so only the 52.2
        // report appears.
        String xml = new ReportXmlBuilder().buildReport(new StatusProvider[] {selected, null, noAltitude}).getValue();
        // The logged-in account and the app version are attributes of the document, and the
        // message text is escaped.
        assertTrue(xml.indexOf("phonenum=\"600100200\" email=\"user@example.org\"") > 0);
        assertTrue(xml.indexOf("v=\"" + Lokalizator.appVersion + "\"") > 0);
        assertTrue(xml.indexOf("lat=\"52.2\"") > 0);
        assertTrue(xml.indexOf("<userMessage>hi &lt;b&gt; &amp; bye</userMessage>") > 0);
        assertEquals(-1, xml.indexOf("lat=\"52.3\""));
        // sid must be the MD5, in 32 lowercase hex digits, of the password, the MD5 of the e-mail
        // and the document's time, joined by commas. It is recomputed here with the JDK's
        // MessageDigest.
        Matcher m = Pattern.compile("time=\"([^\"]+)\" sid=\"([0-9a-f]{32})\"").matcher(xml);
        assertTrue(m.find());
        assertEquals(md5("secret," + md5("user@example.org") + "," + m.group(1)), m.group(2));
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // Signum 1 reads the digest as positive, and %032x pads leading zeros, so a digest
        // starting with a zero byte still gives 32 digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void anHttpErrorIsStatus709AndARefusedConnectionFails() throws Exception {
        // Port 0 binds a free port; the handler answers 202 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        server.start();
        // The transport turns this answer into a reply with status 709 rather than throwing.
        ServerReply reply = new HttpTransport("localhost", server.getAddress().getPort(), "/loco_srv.php")
                .send(new TextValue("<reports/>"), false);
        server.stop(0);
        assertEquals(709, reply.getStatus());

        // Binding and then closing a socket yields a port with no listener, so connecting is
        // refused and send throws a TransportException carrying a message.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        try {
            new HttpTransport("localhost", port, "/loco_srv.php").send(new TextValue("<reports/>"), false);
            fail();
        } catch (TransportException e) {
            assertTrue(e.getMessage() != null);
        }
    }

    @Test
    public void thePhonesGpsWithoutATrackShowsTheGpsError() throws Exception {
        // Mode 1 starts gathering from the phone's GPS. With no track, the GPS state becomes 2,
        // the welcome text shows "GPS error", and nothing is queued.
        choose(Navigator.modesScreen, 0, 1);
        press(Navigator.modesScreen, "OK");
        final StatusMessage welcome = (StatusMessage) field(Navigator.homeScreen, "welcomeStatus");
        waitFor(new Condition() {
            public boolean holds() {
                return AppController.instance.getGpsState() == 2 && "GPS error".equals(welcome.getMessage());
            }
        });
        assertEquals(0, SharedQueue.getQueue().getCount());
    }

    @Test
    public void searchingWithoutBluetoothShowsTheError() throws Exception {
        Navigator.showDeviceFinder();
        waitForScreen(Navigator.deviceFinderScreen);
        // Searching for devices with Bluetooth unavailable ends in an alert titled "Error!".
        press(Navigator.deviceFinderScreen, "Search");
        waitFor(new Condition() {
            public boolean holds() {
                return Navigator.getCurrentScreen() instanceof Alert;
            }
        });
        assertEquals("Error!", ((Alert) Navigator.getCurrentScreen()).getTitle());
    }

    @Test
    public void aClearedConsoleListIsEmptyAndTakesNewLines() {
        SynchronizedList lines = new SynchronizedList();
        lines.add("a");
        lines.add("b");
        lines.add("c");
        // After clear the list is empty and iterator returns null; the next add becomes the only
        // node, with no next.
        lines.clear();
        assertEquals(0, lines.size());
        assertEquals(null, lines.iterator());
        lines.add("d");
        assertEquals("d", lines.iterator().getValue());
        assertEquals(null, lines.iterator().getNext());
    }

    @Test
    public void aWordWiderThanTheLineIsBrokenWithNoCharacterLost() {
        Font font = Font.getDefaultFont();
        String text = "abcdefghijklmnopqrstuvwxyz";
        // The line width fits exactly ten letters, so the 26-letter word must be broken inside
        // itself.
        int width = font.stringWidth("abcdefghij");
        TextWrapper wrapper = new TextWrapper(font, text, width);
        StringBuffer shown = new StringBuffer();
        int last = 0;
        // nextLine returns the end index of each line and a negative value once the text is used
        // up. Each line must fit, and the lines together must give back the whole text.
        for (int end = wrapper.nextLine(); end >= 0; end = wrapper.nextLine()) {
            String line = text.substring(last, end);
            assertTrue(font.stringWidth(line) <= width);
            shown.append(line);
            last = end;
        }
        assertEquals(text, shown.toString());
    }
}
