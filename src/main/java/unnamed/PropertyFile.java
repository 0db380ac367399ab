/*
 * Loads key=value lines from a classpath resource into a Hashtable, which getProperty and getKeys
 * then read. The constructor reads the whole resource, decodes it as modified UTF-8, splits it
 * into lines, and splits each line on '='. A runtime failure while loading is logged and leaves
 * whatever was stored up to that point.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyFile {
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public final String getProperty(String key) {
        return this.properties.get(key);
    }

    public final String[] getKeys() {
        // The array is sized to the current count and filled in the Hashtable's enumeration order,
        // which is unspecified.
        String[] keys = new String[this.properties.size()];
        Enumeration<String> enumeration = this.properties.keys();
        int i = 0;
        while (enumeration.hasMoreElements()) {
            String key = enumeration.nextElement();
            keys[i++] = key;
        }
        return keys;
    }

    public PropertyFile(String filePath) throws IOException {
        super();
        try {
            Logger.logDefault("Attempting to read property file: " + filePath);
            // getResourceAsStream returns null for a missing resource; reading from it then fails
            // with a runtime exception, which the catch below logs. An IOException still
            // propagates.
            this.load(this.getClass().getResourceAsStream(filePath));
        } catch (RuntimeException e) {
            Logger.log("ERROR reading property file: " + filePath, 10);
        }
    }

    private void load(InputStream inputStream) throws IOException {
        DataInputStream dataInStream = new DataInputStream(inputStream);
        byte[] rawData;
        try {
            // Relies on available() reporting the full resource length, since the data is read in
            // one readFully call.
            rawData = new byte[dataInStream.available()];
            dataInStream.readFully(rawData);
        } finally {
            dataInStream.close();
        }
        final String propertyContent = decodeUtf(rawData);
        final String[] lines = StringUtil.split(propertyContent, '\n');
        for (int i = 0; i < lines.length; i++) {
            final String[] key_value = StringUtil.split(lines[i], '=');
            // Lines with an empty key are skipped; a later duplicate key replaces the earlier
            // value.
            if (key_value[0].length() > 0) {
                this.properties.put(key_value[0], key_value[1]);
            }
        }
    }

    /** Decodes the data as modified UTF-8 by prefixing it with its length. */
    private static String decodeUtf(byte[] rawData) {
        try {
            // Builds the two-byte big-endian length prefix that readUTF expects, e.g. 300 bytes
            // gives 0x01 then 0x2C. Lengths above 65535 wrap in the prefix, and any decoding
            // exception returns null.
            byte[] buf = new byte[rawData.length + 2];
            int utflen = rawData.length;
            buf[0] = (byte) (utflen >>> 8);
            buf[1] = (byte) utflen;
            System.arraycopy(rawData, 0, buf, 2, rawData.length);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            DataInputStream inputStream = new DataInputStream(bais);
            return inputStream.readUTF();
        } catch (Exception e) {
            return null;
        }
    }
}
