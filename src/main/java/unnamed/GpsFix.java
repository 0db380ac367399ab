/*
 * Holds one position reading: coordinates, altitude, speed, satellite count, fix type, fix flag
 * and time of day. It is filled through setters or copied from another fix with init(), shown as a
 * comma-separated line, and saved and restored through write() and read(), which must handle the
 * fields in the same order. The binary form keeps coordinates as floats and counts as single
 * bytes, so a restored value can differ from the one written.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * GPS coordinate or data from GPS device.
 */
public final class GpsFix implements Persistable {
    /**
     * Stays -1 unless the one-argument constructor or setFixType() gives a value.
     */
    private int fixType = -1;

    private double latitude = 0;
    private double longitude = 0;
    private float speed = 0;
    private float altitude = 0;
    private int satellites = -1;
    private TimeOfDay time = new TimeOfDay();
    private boolean fix;


    public GpsFix() {
        // Zero coordinates and altitude, with an unknown satellite count of -1.
        this(0, 0, 0, -1);
    }

    public GpsFix(int fixType) {
        // Every numeric field starts at -1 here; only the fix type is given.
        this(-1, -1, -1, -1);
        this.fixType = fixType;
    }

    public GpsFix(double latitude, double longitude, float altitude, int satellites) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.satellites = satellites;
    }

    /**
     * Copies the values of another fix; a null fix leaves this one as it is.
     */
    public void init(GpsFix other) {
        if (other == null) return;
        latitude = other.latitude;
        longitude = other.longitude;
        speed = other.speed;
        altitude = other.altitude;
        satellites = other.satellites;
        fixType = other.fixType;
        fix = other.fix;
        // The time object is shared, not copied, so later changes to that object are seen by both
        // fixes.
        time = other.time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {

        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {

        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public int getSatellites() {
        return satellites;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    /**
     * Speed, satellites, fix type and time are left out; e.g. latitude 52.5, longitude 13.4 and
     * altitude 34.0 with a fix give 52.5,13.4,34.0,FIX.
     */
    public String toCsv() {
        StringBuffer b = new StringBuffer();
        b.append(latitude).append(',');
        b.append(longitude).append(',');
        b.append(altitude).append(',');
        b.append(fix ? "FIX" : "NOFIX");
        return b.toString();
    }

    public String toString() {
        return toCsv();
    }

    /**
     * @return <code>true</code> if fix, <code>false</code> otherwise.
     */
    public boolean isFix() {
        return fix;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }


    public int getFixType() {
        return fixType;
    }

    public void setFixType(int fixType) {
        this.fixType = fixType;
    }

    public TimeOfDay getTime() {
        return time;
    }

    public void setTime(TimeOfDay time) {
        this.time = time;
    }

    public void read(DataInputStream in) throws IOException {
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.altitude = in.readFloat();
        this.speed = in.readFloat();
        // The read order matches write(): four floats, two bytes, a boolean, then the time.
        satellites = in.readByte();
        fixType = in.readByte();
        this.fix = in.readBoolean();
        // A new time object is read, so a time shared through init() is not overwritten.
        time = new TimeOfDay();
        time.read(in);
    }

    public void write(DataOutputStream out) throws IOException {
        // Doubles narrow to float here, so only about seven significant digits survive.
        out.writeFloat((float) this.latitude);
        out.writeFloat((float) this.longitude);
        out.writeFloat(this.altitude);
        out.writeFloat(this.speed);
        // writeByte keeps only the low 8 bits and readByte sign-extends them, so values outside
        // -128..127 do not come back as written; -1 does.
        out.writeByte(this.satellites);
        out.writeByte(this.fixType);
        out.writeBoolean(this.fix);
        time.write(out);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
