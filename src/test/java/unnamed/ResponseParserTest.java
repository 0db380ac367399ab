/*
 * Feeds server answers as UTF-8 byte streams to ResponseParser and checks the ServerResponse it
 * builds. With the sum flag set, the added counts are added to those of the previous successful
 * answer. The answers in the first test therefore depend on their order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server's answer read through kXML: status, added counts, info and areas, the sum of
 * counts over answers, and a broken answer.
 */
public class ResponseParserTest {

    /**
     * Wraps the text in a byte stream; `sum` selects whether the counts add to the earlier
     * answer's.
     */
    private static ServerResponse parse(String xml, boolean sum) throws Exception {
        return (ServerResponse) ResponseParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), sum);
    }

    @Test
    public void readsStatusCountsInfoAndAreasAndSumsSuccessfulAnswers() throws Exception {
        // The &amp; entity is decoded, and toString reports the number of areas rather than their
        // names.
        ServerResponse first = parse("<?xml version=\"1.0\"?><r><ans code=\"0\"/><add c=\"3\" m=\"1\"/>"
                + "<info m=\"hello\"/><area><n>Old Town &amp; Port</n><n>Park</n></area></r>", false);
        assertEquals(0, first.getStatus());
        assertEquals(3, first.getAddedCoords());
        assertEquals(1, first.getAddedMessages());
        assertEquals("Old Town & Port", first.getAreas().elementAt(0));
        assertEquals("Park", first.getAreas().elementAt(1));
        assertEquals("[XmlServerResp]:ans=0, info=hello, addedC=3, addedM=1, areas=2", first.toString());

        // With sum set, the counts add to the first answer's: 3 + 2 = 5 coordinates and 1 + 0 = 1
        // message.
        ServerResponse second = parse("<r><ans code=\"0\"/><add c=\"2\" m=\"0\"/></r>", true);
        assertEquals(5, second.getAddedCoords());
        assertEquals(1, second.getAddedMessages());

        // A refused answer (code 1) keeps its status but carries no summed count.
        ServerResponse refused = parse("<r><ans code=\"1\"/></r>", true);
        assertEquals(1, refused.getStatus());
        assertEquals(0, refused.getAddedCoords());
    }

    @Test
    public void aBrokenAnswerFailsWithTheParsersPosition() throws Exception {
        try {
            parse("<r><ans code=\"0\"></r>", false);
            fail();
        } catch (XmlPullParserException e) {
            assertEquals(1, e.getLineNumber());
        }
    }
}
