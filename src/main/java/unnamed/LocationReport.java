/*
 * Value object for one locally gathered report: a GPS fix, a time of day, a numeric code, an
 * optional user message and a local id. toXml renders it as one location element for the server.
 * write and read persist the same fields in a fixed binary order for storage. equals compares ids
 * when both are positive and otherwise compares the XML.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Report generated locally in the device and sent to the server.
 */


public final class LocationReport implements ReportItem, StatusProvider {
    
    public LocationReport() {
    }

    /**
     * Represents the report as the server format requires.
     */
    public final String toXml() {
        // Attributes always come in the same order; a null time or position leaves the matching
        // attributes empty, e.g. date="".
        StringBuffer b = new StringBuffer();
        b.append("<location");
        b.append(" date=\"");
        if (time != null) b.append(time.toString());
        b.append("\" ");
                     
        b.append("code=\"");
        b.append(code);
        b.append("\" ");
        
        b.append("long=\"");
        if (position != null) b.append(position.getLongitude());
        b.append("\" ");
                
        b.append("lat=\"");
        if (position != null) b.append(position.getLatitude());
        b.append("\" ");
        
        b.append("spd=\"");
        if (position != null) b.append(position.getSpeed());
        b.append("\" ");
                
        b.append("alt=\"");
        if (position != null) b.append(position.getAltitude());
        b.append("\" ");
                
        b.append("satelites=\"");
        if (position != null) b.append(position.getSatellites());
        b.append("\"");
        
        if (userMessage == null || userMessage.length() <= 0) {
            b.append("/>").append("\n");
        } else {
            b.append(">\n");
            // The text is escaped, so markup in a note reads back as the same text.
            String text = StringUtil.replace(StringUtil.replace(userMessage, "&", "&amp;"), "<", "&lt;");
            b.append("<userMessage>").append(StringUtil.replace(text, ">", "&gt;")).append("</userMessage>").append("\n");
            b.append("</location>").append("\n");
        }
        return b.toString();
    }
    

    public final TimeOfDay getTime() {
        return time;
    }

    public final GpsFix getPosition() {
        return position;
    }

    public final void setTime(TimeOfDay time) {
        this.time = time;
    }

    public final void setPosition(GpsFix position) {
        this.position = position;
    }

    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        if (position != null) {
            buffer.append(position.getLatitude()).append(',').append(position.getLongitude()).append(',').append(position.getAltitude());
        } else {
            buffer.append("position unknown");
        }
        if (time != null) {
            buffer.append(time.toString());
        } else {
            buffer.append("time unknown");
        }
        return buffer.toString();
    }
    
    public final void setCode(int code) {
        this.code = code;
    }
    
    /* report needs to write it's own data structure */

    public final void read(DataInputStream in) throws IOException {
        // Fields are read in exactly the order write emits them, and the fix and time objects
        // already held are filled in place, so they must be non-null as they are after
        // construction.
        position.read(in);
        time.read(in);
        // The message is a 16-bit length prefix followed by that many UTF-8 bytes; a length of 0
        // reads back as null, so an empty message and a missing one come back alike.
        int strlen = in.readUnsignedShort();
        String usrmsg = null;
        if (strlen > 0) {
            byte buffer[] = new byte[strlen];
            in.readFully(buffer);
            usrmsg = new String(buffer, "UTF-8");
        }
        userMessage = usrmsg;
        // The code is stored as one signed byte, so a code above 127 reads back negative, e.g. 200
        // becomes -56.
        code = in.readByte();
    }

    /**
     * The id is not written, so a report read back has id 0 and equals falls back to comparing
     * their XML.
     */
    public final void write(DataOutputStream out) throws IOException {
        position.write(out);
        time.write(out);
        String usrmsg = userMessage;
        if (usrmsg != null && usrmsg.length() > 0) {
            byte[] buffer = usrmsg.getBytes("UTF-8");
            // The length counts encoded bytes, not characters, because multi-byte UTF-8 characters
            // make the two differ.
            out.writeShort(buffer.length);
            out.write(buffer);
        } else {
            out.writeShort(0);
        }
        out.writeByte(code);
    }

    private GpsFix position = new GpsFix();
    private TimeOfDay time = new TimeOfDay();    
    private String userMessage = null;
    /** rc code sent to the server.*/
    private int code = 0;
    
    /* id, not sent to server. */
    private int id;
    
    public synchronized final void setUserMessage(String usm) {
        userMessage = usm;
    }

	public final boolean equals(Object obj) { 
		if (obj instanceof LocationReport) {
			LocationReport lr = (LocationReport)obj;
            // Ids decide only when both are positive; a report with id 0, such as one read back
            // from storage, matches only if time, code, position and message all render the same
            // XML.
            if (id > 0 && lr.id > 0) {
                return this.id == lr.id;
            } 
			return lr.toXml().equals(this.toXml());
		}
		return super.equals(obj);
	}

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }


    public final boolean hasPosition() {
        final GpsFix fix = this.position;
        if (fix == null) return false;
        // Any coordinate exactly 0, altitude included, counts as no position, e.g. latitude 51.1,
        // longitude 17.0 and altitude 0 gives false.
        if (fix.getAltitude() == 0.0f) return false;
        if (fix.getLatitude() == 0.0) return false;
        if (fix.getLongitude() == 0.0) return false;
        return true;
    }
}
