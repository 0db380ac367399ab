/*
 * Adapts a JSR-179 LocationProvider to LocationSource. start obtains a provider that must report
 * speed, course and altitude, and registers this object as its listener. locationUpdated fills the
 * current GpsFix under the lock and passes it to firePosition. requestPosition stamps that fix
 * with the calendar time, publishes it and replaces it with a fresh one, so later updates go to
 * the new object.
 */
package unnamed;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

/**
 * Position source backed by the JSR-179 location API.
 */
public class PositionProvider extends LocationSource implements LocationListener {
    
    private LocationProvider provider;    
    private boolean initFailed = false;
    private Object lock = new Object();
    private GpsFix position = new GpsFix();
    
    /* flags */
    private boolean started = false;
    private boolean paused = false;
    /* last valid speed and the time it was measured */
    private float lastSpeed = 0f;
    /**
     * Null means no valid speed has been seen yet, so a NaN speed becomes 0.
     */
    private TimeOfDay lastFixTime = null;
   
    private Criteria criteria;
    
    public PositionProvider() {
        this.setLock(new Object());
    }
    
    public void providerStateChanged(LocationProvider provider, int newState) {
        // Fix type follows the provider state: 0 available, -1 temporarily unavailable, -2 out of
        // service; any other state leaves it unchanged and logs null.
        String state = null;
        switch (newState) {
        case LocationProvider.AVAILABLE:
            position.setFixType(0);
            state="AVAIL";
            break;
        case LocationProvider.TEMPORARILY_UNAVAILABLE:
            position.setFixType(-1);
            state="TEMP_UNAVAIL";
            break;
        case LocationProvider.OUT_OF_SERVICE:
            position.setFixType(-2);
            state="OUT_OF_SERVICE";
            break;
        }
        Logger.logDefault("LOC Provider state:"+state);
    }
    
    protected final String getName() {
        return null;
    }
    
    public final void pause() {
        // The flag is set only once a provider exists; locationUpdated then drops updates while
        // the listener stays registered, and start clears the flag again.
        if (provider != null) paused = true;
        super.pause();
    }
    
    public final void start() {
        paused = false;
        // Repeated start calls only clear the pause; nothing in this class resets started, so
        // setup runs at most once.
        if (!started ) {
            started = true;
            super.start();
            if (provider == null) {
                criteria = new Criteria(); 
                criteria.setSpeedAndCourseRequired(true);
                criteria.setAltitudeRequired(true);
                try {
                    provider = LocationProvider.getInstance(criteria);
                    // Passing -1 for interval, timeout and maximum age asks the provider for its
                    // default values.
                    provider.setLocationListener(this, -1, -1, -1);
                } catch (Exception e) {                   
                    Logger.logDefault("LOCATION PROVIDER INIT ERR:"+e.getMessage());
                    // A failed lookup leaves provider null and shows up later, when
                    // requestPosition marks the fix as -2.
                    initFailed = true;
                }
            } else {
                provider.setLocationListener(this, -1, -1, -1);
            }
            position.setTime(AppController.instance.calendar.getTime());
            position.setFixType(-1);
        }
    }
    
    public final void requestPosition() {
        if (initFailed) {
            Logger.logDefault("There was an init problem!");
            position.setFixType(-2);
        }
        // Under the lock, so no location update is split between the sent fix and the new one.
        synchronized(lock) {
            position.setTime(AppController.instance.calendar.getTime());
            publish(getPosition());
            // Swapping in a new object right after publish keeps later updates out of the fix that
            // was just sent.
            position = new GpsFix();
            position.setFixType(-1);
        }
        Logger.logDefault("LocPosProv:Position Sent!");
    }

    
    public void locationUpdated(LocationProvider provider, Location location) {
        if (paused) return;
        Coordinates l = null;
        if (location != null) {
            l = location.getQualifiedCoordinates();
        } else {
            Logger.log("Location NOT updated (null)." , 500);
            return;
        }
        // The time is refreshed even when coordinates are missing, so the fix shows when the
        // provider last called back.
        position.setTime(AppController.instance.calendar.getTime());
        if (l == null) {
            Logger.log("Location NOT updated (coords null)." , 500);
            return;
        }
        synchronized(lock) {
            position.setLatitude(l.getLatitude()); 
            position.setLongitude(l.getLongitude());
            position.setAltitude(l.getAltitude());
            // m/s to km/h
            position.setSpeed(location.getSpeed()*3.6f);
            // A NaN speed survives the km/h scaling unchanged, so it is caught here.
            if (Float.isNaN(position.getSpeed())) {
                // E.g. a valid 36 km/h reading at 12:00:00 is reused for a NaN update at 12:00:25,
                // but an update at 12:00:31 gets 0.
                TimeOfDay now = AppController.instance.calendar.getTime();
                // reuse the last speed if it is at most 30 seconds old
                if (lastFixTime!=null && (lastFixTime.toMillis()+30000L) >= now.toMillis()) {
                    position.setSpeed(lastSpeed);
                } else {
                    position.setSpeed(0f);
                }
            } else {
                lastSpeed = position.getSpeed();
                lastFixTime = AppController.instance.calendar.getTime();
            }
            position.setFixType(0);
            position.setFix(true);
            position.setSatellites(-1); //unknown
            // Listeners get the live object, which keeps changing with later updates until
            // requestPosition swaps it out.
            firePosition(this.getPosition());
        }
        Logger.log("Location updated!: " + position, 500);
    }

    private GpsFix getPosition() {
        synchronized(lock) {
            return this.position;
        }
    }
      


}
