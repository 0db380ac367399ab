/*
 * Obtains one position per request by reading NMEA text from the DataSource given to setConfig.
 * requestPosition clears the received flags, then reads blocks and feeds them to the NmeaFilter,
 * which hands sentences to onValue. onValue passes them to a lazily built NmeaParser with one
 * listener per field, each given this provider. The setters store their value in the shared
 * GpsFix, stamp the time and call checkComplete. Once all six values are present, checkComplete
 * publishes the fix and sets done, which ends the read loop.
 */
package unnamed;

public class QueryNmeaProvider extends LocationSource implements ValueListener {

    private NmeaParser parser;

    private boolean latReceived;
    private boolean lonReceived;
    private boolean altitudeReceived;
    protected boolean done;
    protected GpsFix position;
    private DataSource config;
    private NmeaFilter reader;
    private boolean fixReceived;
    private boolean satReceived;
    private boolean speedReceived;

    /**
     * The fix starts as GpsFix(-1) stamped with the controller's current time, so it has a
     * timestamp before any data arrives.
     */
    public QueryNmeaProvider() {
        Logger.logDefault("Using QueryBluetoothPositionProvider");
        position = new GpsFix(-1);
        position.setTime(AppController.instance.calendar.getTime());
    }

    public void requestPosition() {
        // Without a DataSource there is nothing to read, so the request returns without
        // publishing.
        if (config == null) {
            return;
        }

        // Only the flags are cleared; the GpsFix keeps the previous request's values until new
        // ones overwrite them.
        latReceived = false;
        lonReceived = false;
        altitudeReceived = false;
        fixReceived = false;
        satReceived = false;
        speedReceived = false;
        done = false;

        getReader().reset();

        String block;
        // A successful read resets failures, so it counts consecutive errors, while readCount
        // counts successful reads. Both limits are checked before each read: after four straight
        // failures, or after eleven fed blocks without a complete fix, the loop throws.
        int failures = 0;
        int errorLimit = 3;
        int readingLimit = 10;
        int readCount = 0;

        while (!done) {

            try {
                if (failures > errorLimit) {
                    throw new AppRuntimeException("Can't connect to gps (read error limit)");
                }
                if (readCount > readingLimit) {
                    throw new ReadLimitException("Can't get position from gps (read limit)");
                }
                Logger.log("GC:reading gps...", 500);
                block = new String(config.readBlock(300));
                Logger.log("GC:read from gps!", 500);
                getReader().feed(block);
                readCount++;
                failures = 0;
            } catch (AppException e) {

                // Only the first three failures are logged as retries. Each failure waits one
                // second before the next attempt; an interrupt just cuts the wait short.
                failures++;
                if (failures <= errorLimit) {
                    Logger.logDefault(new StringBuffer("ERR reading:").append(e.getMessage()).append("retrying").append("[").append(failures).append("/").append(errorLimit).append("]").toString());
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ix) {
                }

            }
        }

    }

    /**
     * An argument that is not a DataSource is logged at level 200 and leaves the current config
     * unchanged.
     */
    public final void setConfig(Object param) {
        if (param instanceof DataSource) {
            config = (DataSource) param;
            super.setConfig(param);
        } else {
            Logger.log("INVALID CONFIGURATION SUPPLIED to QueryNmeaPositionProvider", 200);
        }
    }

    protected final String getProviderName() {
        return "dummy";
    }

    public final DataSource getConfig() {
        return config;
    }

    /**
     * The sentence must have at least six characters, or substring throws. The current fix is
     * fired for every sentence, even before all six values are in; parsing stops once done is set.
     */
    public final void onValue(String sentence) {
        Logger.log(new StringBuffer("QPP:").append(">RECV:").append(sentence.substring(0, 6)).toString(), 1000);
        firePosition(this.position);
        if (!done) {
            if (parser == null) {
                parser = new NmeaParser();
                parser.altitude.addListener(new AltitudeListener(this));
                parser.latitude.addListener(new LatitudeListener(this));
                parser.longitude.addListener(new LongitudeListener(this));
                parser.fixValid.addListener(new FixListener(this));
                parser.satellites.addListener(new SatelliteCountListener(this));
                parser.speed.addListener(new SpeedListener(this));
            }

            parser.parseSentence(sentence);

        }
    }

    public final NmeaFilter getReader() {
        if (reader == null) {
            reader = new NmeaFilter();
            reader.sink.addListener(this);
        }
        return reader;
    }

    final void setLatitude(String value) {
        position.setLatitude(Double.parseDouble(value));
        position.setTime(AppController.instance.calendar.getTime());
        latReceived = true;
        checkComplete();
    }

    final void setLongitude(String value) {
        position.setLongitude(Double.parseDouble(value));
        position.setTime(AppController.instance.calendar.getTime());
        lonReceived = true;
        checkComplete();
    }

    final void setFixed(boolean fix) {
        position.setFix(fix);
        position.setTime(AppController.instance.calendar.getTime());
        if (fix) {
            position.setFixType(0);
        } else {
            position.setFixType(-1);
        }
        fixReceived = true;
        checkComplete();
    }

    final void setSatellites(String value) {
        position.setSatellites(Integer.parseInt(value));
        position.setTime(AppController.instance.calendar.getTime());
        satReceived = true;
        checkComplete();
    }

    final void setSpeed(String value) {
        position.setSpeed(Float.parseFloat(value));
        position.setTime(AppController.instance.calendar.getTime());
        speedReceived = true;
        checkComplete();
    }

    final void setAltitude(String value) {
        position.setAltitude(Float.parseFloat(value));
        position.setTime(AppController.instance.calendar.getTime());
        altitudeReceived = true;
        checkComplete();
    }

    /**
     * All six flags must be set and done still false, so a fix is delivered at most once per
     * request even if more sentences follow.
     */
    protected void checkComplete() {
        if (latReceived && lonReceived && altitudeReceived && fixReceived && satReceived && speedReceived && !done) {
            deliverPosition(this.position);
        }
    }

    /**
     * Setting done after publish makes the loop in requestPosition stop at its next check.
     */
    protected final void deliverPosition(GpsFix pos) {
        publish(pos);
        this.done = true;
    }

    public String toString() {
        return "QueryNmeaProvider";
    }
}
