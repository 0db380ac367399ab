/*
 * Parses single NMEA lines from a GPS receiver into string values stored in LineSink fields. A
 * line first has to carry a checksum after '*' that matches the computed one; it is then split at
 * commas. For RMC and GGA sentences it converts degrees-and-minutes positions to signed decimal
 * degrees, knots to km/h and the fix status to "Y" or "N", and writes each non-empty field to its
 * sink. Empty fields leave their sinks untouched, so sinks keep the last reported values. Any
 * other tag returns false.
 */
package unnamed;

import java.util.Vector;

/**
 * Simple NMEA parser feeding the parsed values into sinks.
 * 
 */
public final class NmeaParser {

	public LineSink latitude = new LineSink(this);
	public LineSink longitude = new LineSink(this);
	public LineSink altitude = new LineSink(this);
	private LineSink dateTime = new LineSink(this);
	public LineSink speed;
	public LineSink fixValid;
	public LineSink satellites;

    /**
     * Knots to km/h: an RMC speed of "10.0" becomes 18.52.
     */
    private static double KM_PER_KNOT = 1.852;

    public NmeaParser() {
        this.speed =  new LineSink(this);
        this.fixValid = new LineSink(this);
        this.satellites =  new LineSink(this);
    }

	/**
	 * 
	 * @param sentence String to be parsed.
	 * @return whether the sentence was a valid RMC or GGA sentence.
	 */
	public final boolean parseSentence(String sentence) {

		// Verify checksum
		
        int cIdx = sentence.indexOf("*");
        // The recorded sum is all text after '*', so it has to equal the computed upper-case hex
        // string exactly; a line without '*' is logged and rejected.
        boolean validChecksum = true;
        if (cIdx == -1) {
        	Logger.log("invalid:" + sentence, 1000);
        	validChecksum = false;
        } else {
            String recordedSum = sentence.substring(cIdx + 1);
            String computedSum = computeChecksum(sentence);
            validChecksum = recordedSum.equals(computedSum);
            if (!validChecksum) {
            	Logger.log("invalid [" + recordedSum + ":" + computedSum + "]:" +
            			sentence, 1000);
            }
        }
        if (!validChecksum) {
        	return false;
        }
        String[] fields = null;
        
        try {
        	fields = splitSentence(sentence);
		} catch (Exception e) {
            Logger.log("splitting error on: " + e.getMessage(), 500);
		}
    	// Field 0 is the tag including its '$'; a tag other than RMC or GGA falls through to
    	// return false.
    	if (fields[0].equals("$GPRMC")) {
            fields = splitSentence(sentence);
    		// RMC fields 3 to 6 are latitude ddmm.mmmm, N/S, longitude dddmm.mmmm and E/W; the
    		// position is written only when all four are present.
    		if (!fields[3].equals("") && !fields[4].equals("") 
                    && !fields[5].equals("") && !fields[6].equals("")) {
                float lat = Float.parseFloat(fields[3].substring(0, 2));
                // Minutes times 10/600 equals minutes/60: "4807.038" gives 48 + 7.038/60 ≈
                // 48.1173, negated for "S".
                lat += Float.parseFloat(fields[3].substring(2))*10/600;
                if ("S".equals(fields[4])) {
                    lat = -lat;
                }
                
                float lon = Float.parseFloat(fields[5].substring(0, 3));
                // Longitude has three degree digits: "01131.000" gives 11 + 31/60 ≈ 11.5167,
                // negated for "W".
                lon += Float.parseFloat(fields[5].substring(3))*10/600;
                if ("W".equals(fields[6])) {
                    lon = -lon;
                }
                this.latitude.setValue(lat + "");
                this.longitude.setValue(lon + "");
            }
            if (!fields[1].equals("") && !fields[9].equals("")) {
                // Time is hhmmss and date ddmmyy; msec takes the first three digits after the
                // dot, padded with zeros, so "123519.250" gives 250 and "123519.50" gives 500.
                int hour = Integer.parseInt(fields[1].substring(0, 2));
                int min = Integer.parseInt(fields[1].substring(2, 4));
                int sec = Integer.parseInt(fields[1].substring(4, 6));
                int msec = 0;
                int day = Integer.parseInt(fields[9].substring(0, 2));
                int month = Integer.parseInt(fields[9].substring(2, 4));
                int year = Integer.parseInt(fields[9].substring(4, 6));
                if (fields[1].length() > 7) 
                    msec = Integer.parseInt((fields[1].substring(7) + "00").substring(0, 3));
                // The year goes in as its two digits from the ddmmyy date field.
                TimeOfDay time = new TimeOfDay(year, month, day, hour, min, sec, msec);
                this.dateTime.setValue(time.toString());
            }
            if (!fields[7].equals("")) {
                float speed = (float)(Float.parseFloat(fields[7]) * KM_PER_KNOT);
                this.speed.setValue(String.valueOf(speed));
            }
            if (!fields[8].equals("")) {
            }
            // Field 2 is the RMC status: "A" sets the fix to "Y", and any other non-empty value
            // sets "N".
            if (!fields[2].equals("")) {
                String fix = fields[2];
                if (fix.equals("A"))
                    this.fixValid.setValue("Y");
        		else
        		    this.fixValid.setValue("N");
            }
            return true;
    		
    	}
    	else if (fields[0].equals("$GPGGA")) {
            fields = splitSentence(sentence);
    		Logger.log("P>:parsing gpgga", 500);
			// GGA has no status field, so its position sits at indices 2 to 5, one lower than in
			// RMC.
			if (!fields[2].equals("") && !fields[3].equals("") 
			       && !fields[4].equals("") && !fields[5].equals("")) {
                float lat = Float.parseFloat(fields[2].substring(0, 2));
                lat += Float.parseFloat(fields[2].substring(2))*10/600;
                if ("S".equals(fields[3])) {
                    lat = -lat;
                }
                
                float lon = Float.parseFloat(fields[4].substring(0, 3));
                lon += Float.parseFloat(fields[4].substring(3))*10/600;
                if ("W".equals(fields[5])) {
                    lon = -lon;
                }
                this.latitude.setValue(lat + "");
                this.longitude.setValue(lon + "");
                
            }
			// Field 9 altitude is stored as the raw text, without its unit field.
			if (!fields[9].equals("")) {
    			this.altitude.setValue(fields[9]);  			    
            }
    		if (!fields[6].equals("")) {
                // Field 6 is the fix quality: 0 means no fix, and any higher value counts as a
                // valid fix.
                int fix = Integer.parseInt(fields[6]);
        		if (fix > 0) 
        		    this.fixValid.setValue("Y");
        		else
        		    this.fixValid.setValue("N");
    		}
    		// Field 7, the satellite count, is stored as the raw text.
    		if (!fields[7].equals("")) {
    		    this.satellites.setValue(fields[7]);
    		}
        	return true;
    	}  // else another nmea entry
        return false;
	}
	/**
	 * Splits a sentence at commas; the part after the last comma is dropped.
	 * 
	 * @param line The sentence
	 * @return The fields
	 */
    private static String[] splitSentence(String line) {
    	
		Vector l = new Vector();
		int a,b;
		a = 0;
		b = line.indexOf(",");
		// Each comma ends a field, and consecutive commas give "" entries, which the parser tests
		// for. Text after the last comma is never added: "$GPGGA,1,2*4F" yields ["$GPGGA", "1"].
		while (b > 0)  {
			String s = line.substring(a,b);
			l.addElement(s);
			a = b + 1;
			b = line.indexOf(",",a);
		}
		String[] s = new String[l.size()];
		l.copyInto(s);
		return s;
    }
    /**
     * Computes the NMEA checksum: the XOR of all characters before '*',
     * skipping '$', as upper-case hex of at least two digits.
     * 
     * @param msg The sentence
     * @return The checksum string
     */
    private static String computeChecksum(String msg) {
        // XOR of every character between '$' and the first '*'. Starting from 0 makes the sum == 0
        // branch give the same value as XOR: for "$AB*", 0x41 ^ 0x42 = 0x03.
        int sum = 0;
        for (int i = 0; i < msg.length(); i++) {
            char c = msg.charAt(i);
            if (c == '$') {
                continue;
            }
            if (c == '*') {
                break;
            }
            if (sum == 0) {
                sum = (byte) c;
            } else {
                sum = sum ^ (byte) c;
            }
        }
        // toHexString gives lower case and drops leading zeros, so the result is upper-cased and a
        // single digit is padded: 0x03 becomes "03".
        String result = Integer.toHexString(sum).toUpperCase();
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }
}
