/*
 * Builds a reports XML document. Its root attributes carry a fixed msisdn of -1, the settings
 * phone number and email, the current time, an encoded sid and the application version; the XML of
 * each provider that has a position follows.
 */
package unnamed;

import app.gui.Lokalizator;

public final class ReportXmlBuilder {

    /**
     * Passes the string's bytes, taken in the platform default charset, through Encoder and turns
     * the encoded bytes back into a String.
     */
    private static String encodeField(String src) {
        Encoder encoder = new Encoder(src.getBytes());
        return new String(Encoder.encode(encoder.getBytes()));
    }

    public final TextValue buildReport(final StatusProvider[] statusProviders) {

        StringBuffer xmlBuffer = new StringBuffer();

        xmlBuffer.append("<?xml version=\"1.0\" ?>\n");
        xmlBuffer.append("<reports ");
        xmlBuffer.append("msisdn=\"");
        xmlBuffer.append(-1);
        xmlBuffer.append("\" ");
        xmlBuffer.append("phonenum=\"");
        xmlBuffer.append(Settings.getPhoneNumber());
        xmlBuffer.append("\" ");
        xmlBuffer.append("email=\"");
        xmlBuffer.append(Settings.getEmail());
        xmlBuffer.append("\" ");
        // The time is read once, so the time attribute and the sid value carry the same instant.
        TimeOfDay time = AppController.instance.calendar.getTime();
        xmlBuffer.append("time=\"");
        xmlBuffer.append(time.toString());
        xmlBuffer.append("\" ");
        xmlBuffer.append("sid=\"");
        xmlBuffer.append(
                encodeField(
                new StringBuffer().append(Settings.getPassword()).append(",").append(
                ReportXmlBuilder.encodeField(Settings.getEmail())).append(",").
                append(time.toString()).toString()));
        xmlBuffer.append("\" ");
        xmlBuffer.append("v=\"");
        xmlBuffer.append(Lokalizator.appVersion);
        xmlBuffer.append("\"");

        xmlBuffer.append(">\n");

        // Null slots and providers without a position are skipped, so an empty or all-null array
        // yields just the opening and closing tags.
        for (int i = 0; i < statusProviders.length; i++) {
            StatusProvider report = statusProviders[i];
            if (report == null) {
                continue;
            }
            if (report.hasPosition()) {
                xmlBuffer.append(report.toXml());
            }
        }

        xmlBuffer.append("</reports>\n");

        return new TextValue(xmlBuffer.toString());
    }
}
