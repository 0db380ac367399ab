/*
 * Tests the NMEA filter, which cuts whole sentences out of a stream fed in pieces, and the parser,
 * which checks a sentence and hands each field it reads to listeners. The helpers attach listeners
 * that append name=value to one Vector. The Vector's order therefore shows the order in which the
 * parser publishes values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import app.gui.MidletHarness;

/**
 * NmeaFilter cutting sentences out of the receiver's stream, and NmeaParser reading RMC and GGA.
 */
public class NmeaTest extends MidletHarness {

    @BeforeClass
    public static void start() throws Exception {
        startMidlet();
    }

    /**
     * Returns a listener that records each value as name=value, e.g. lat=48.1173.
     */
    private static ValueListener collect(final Vector values, final String name) {
        return new ValueListener() {
            public void onValue(String value) {
                values.addElement(name + "=" + value);
            }
        };
    }

    /**
     * Uses a fresh parser for each sentence, so no value is left over from an earlier one; the
     * parse result is returned through the one-element array.
     */
    private static Vector parse(String sentence, boolean[] valid) {
        NmeaParser parser = new NmeaParser();
        Vector values = new Vector();
        parser.latitude.addListener(collect(values, "lat"));
        parser.longitude.addListener(collect(values, "lon"));
        parser.altitude.addListener(collect(values, "alt"));
        parser.speed.addListener(collect(values, "speed"));
        parser.fixValid.addListener(collect(values, "fix"));
        parser.satellites.addListener(collect(values, "sat"));
        valid[0] = parser.parseSentence(sentence);
        return values;
    }

    @Test
    public void filterHandsOnWholeSentencesSplitAcrossFeeds() {
        NmeaFilter filter = new NmeaFilter();
        Vector lines = new Vector();
        filter.sink.addListener(collect(lines, "line"));
        // Noise before the first '$' is dropped and CR LF is cut off. After this first feed
        // nothing has been handed on yet, even though one sentence ended in it.
        filter.feed("noise$GPRMC,1,A*00\r\n$G");
        assertEquals(0, lines.size());
        // The second feed completes the GGA sentence. Both sentences now arrive in order, and the
        // trailing "$GP" is held for later input.
        filter.feed("PGGA,2*00\r\n$GP");
        assertEquals("line=$GPRMC,1,A*00", lines.elementAt(0));
        assertEquals("line=$GPGGA,2*00", lines.elementAt(1));
        assertEquals(2, lines.size());
    }

    @Test
    public void readsRmcSouthWestAndGga() {
        boolean[] valid = new boolean[1];
        // Coordinates are degrees plus minutes/60: 4807.038 gives 48 + 7.038/60 = 48.1173, negated
        // for S, and 01131.000 gives 11.516666, negated for W. Speed in knots is multiplied by
        // 1.852, so 10.0 gives 18.52.
        Vector rmc = parse("$GPRMC,123519,A,4807.038,S,01131.000,W,010.0,084.4,230394,003.1,W*60", valid);
        assertTrue(valid[0]);
        assertEquals("lat=-48.1173", rmc.elementAt(0));
        assertEquals("lon=-11.516666", rmc.elementAt(1));
        assertEquals("speed=18.52", rmc.elementAt(2));
        assertEquals("fix=Y", rmc.elementAt(3));

        // In GGA, fix quality 0 is read as no fix (N) and the satellite count keeps its leading
        // zero; element 1, the longitude, is not checked.
        Vector gga = parse("$GPGGA,123519,4807.038,N,01131.000,E,0,08,0.9,545.4,M,46.9,M,,*46", valid);
        assertTrue(valid[0]);
        assertEquals("lat=48.1173", gga.elementAt(0));
        assertEquals("alt=545.4", gga.elementAt(2));
        assertEquals("fix=N", gga.elementAt(3));
        assertEquals("sat=08", gga.elementAt(4));
    }

    @Test
    public void refusesABadChecksum() {
        boolean[] valid = new boolean[1];
        // The checksum after '*' does not match the XOR of the sentence's characters, so the
        // parser returns false and publishes nothing.
        Vector values = parse("$GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W*00", valid);
        assertFalse(valid[0]);
        assertEquals(0, values.size());
    }
}
