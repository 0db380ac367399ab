/*
 * Both the XML parser and the last result are static and shared by every call. Each call resets
 * the parser onto the new stream and, at the end, replaces lastResult. One pass over the events
 * fills a fresh ServerResponse from four tag names and ignores all other tags.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses server responses from an input stream. A response of {@code ans} type carries
 * the status code, a response of {@code add} type carries the counts of added points and messages.
 *
 */
public final class ResponseParser {

    private static XmlPullParser reader = new KXmlParser();
    private static ServerResponse lastResult;

    public static ServerReply parse(InputStream in, boolean fillLastResult) throws IOException, XmlPullParserException {
        ServerResponse result = new ServerResponse();
        reader.setInput(in, "UTF-8");

        // The loop starts from the current event type and runs until END_DOCUMENT, acting only on
        // start tags.
        for (int e = reader.getEventType(); e != XmlPullParser.END_DOCUMENT; e = reader.next()) {
            if (e == XmlPullParser.START_TAG) {
                String s = reader.getName();
                if (s.equals("ans")) {
                    String code = reader.getAttributeValue(null, "code");
                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // attribute, and it is not caught here, so it reaches the caller.
                    result.setStatus(Integer.parseInt(code));
                } else if (s.equals("add")) {
                    String addCount = reader.getAttributeValue(null, "c");
                    result.setAddedCoords(Integer.parseInt(addCount));
                    String addMessages = reader.getAttributeValue(null, "m");
                    result.setAddedMessages(Integer.parseInt(addMessages));
                } else if (s.equals("info")) {
                    String info = reader.getAttributeValue(null, "m");
                    result.setInfo(info);
                } else if (s.equals("area")) {
                    // Counts the events read inside an area element. Past 100000 events, parsing
                    // stops with XmlPullParserException instead of looping further.
                    int counter = 0; // to avoid infinite loops..
                    // Consumes events up to the closing area tag, so the outer loop resumes after
                    // it; each n child's text is added as one area string.
                    while (true) {
                        e = reader.next();
                        if (e == XmlPullParser.START_TAG) {
                            String tagName = reader.getName();
                            if (tagName.equals("n")) {
                                String area = reader.nextText();
                                // Entity text still present is unescaped by plain string
                                // replacement, so "A &amp; B" is stored as "A & B".
                                if (area.indexOf("&") >= 0) {
                                    area = StringUtil.replace(area, "&amp;", "&");
                                    area = StringUtil.replace(area, "&lt;", "<");
                                    area = StringUtil.replace(area, "&gt;", ">");
                                    area = StringUtil.replace(area, "&quot;", "\"");
                                    area = StringUtil.replace(area, "&#039;", "\'");
                                }

                                result.getAreas().addElement(area);
                            }
                        }

                        if (e == XmlPullParser.END_TAG) {
                            String tagName = reader.getName();
                            if (tagName.equals("area")) {
                                break;
                            }
                        }

                        if (counter++ > 100000) {
                            throw new XmlPullParserException("SEVERE!! Incorrect area tag information, halting parse!");
                        }
                    }
                }

            }
        }
        // With fillLastResult and status 0, the previous call's counts are added: earlier 5 coords
        // and 2 messages plus 3 and 1 now give 8 and 3. Because lastResult then holds those
        // totals, repeated calls keep accumulating.
        if (fillLastResult && (lastResult != null) && (result.getStatus() == 0)) {
            result.setAddedCoords(result.getAddedCoords() + lastResult.getAddedCoords());
            result.setAddedMessages(result.getAddedMessages() + lastResult.getAddedMessages());
        }
        // Stored whatever the status, so a non-zero reply still becomes the base that the next
        // accumulating call adds to.
        lastResult = result;
        return result;

    }
}
