package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Pull reader over kXML. Event numbers: 1 end of document, 2 start tag, 3 end tag, 4 text.
 * Parser errors leave as PositionException.
 */
public final class XmlReader {

    private KXmlParser parser = new KXmlParser();

    public final void setInput(InputStream in, String encoding) throws PositionException {
        try {
            parser.setInput(in, encoding);
        } catch (XmlPullParserException e) {
            throw new PositionException(e.getMessage(), this, e);
        }
    }

    public final int getEventType() throws PositionException {
        try {
            return parser.getEventType();
        } catch (XmlPullParserException e) {
            throw new PositionException(e.getMessage(), this, e);
        }
    }

    public final int next() throws IOException, PositionException {
        try {
            return parser.next();
        } catch (XmlPullParserException e) {
            throw new PositionException(e.getMessage(), this, e);
        }
    }

    public final String nextText() throws IOException, PositionException {
        try {
            return parser.nextText();
        } catch (XmlPullParserException e) {
            throw new PositionException(e.getMessage(), this, e);
        }
    }

    public final String getName() {
        return parser.getName();
    }

    public final String getAttributeValue(String namespace, String name) {
        return parser.getAttributeValue(namespace, name);
    }

    /**
     * Line and column the parser has reached, such as "3:14".
     */
    public final String getPosition() {
        return parser.getLineNumber() + ":" + parser.getColumnNumber();
    }
}
