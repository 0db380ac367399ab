/*
 * Stand-in for the phone's location API (JSR-179), which no package registry serves: only the
 * members the program calls. It plays the positions of a track file, named by the system property
 * "location.track" (lines of latitude,longitude,altitude,speed in m/s), one a second, in a loop.
 */
package javax.microedition.location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationProvider implements Runnable {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    private final List<Location> track;
    private volatile LocationListener listener;

    private LocationProvider(List<Location> track) {
        this.track = track;
    }

    /**
     * Fails where no track file is named or it cannot be read.
     */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String file = System.getProperty("location.track");
        if (file == null) {
            throw new LocationException("no location.track set");
        }
        List<Location> track = new ArrayList<Location>();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] v = line.trim().split(",");
                if (v.length == 4 && !line.startsWith("#")) {
                    track.add(new Location(new Coordinates(Double.parseDouble(v[0]), Double.parseDouble(v[1]),
                            Float.parseFloat(v[2])), Float.parseFloat(v[3])));
                }
            }
        } catch (IOException | NumberFormatException e) {
            throw new LocationException("track " + file + ": " + e.getMessage());
        }
        if (track.isEmpty()) {
            throw new LocationException("track " + file + " holds no position");
        }
        return new LocationProvider(track);
    }

    /**
     * Delivers to the listener from now on; interval, timeout and maximum age are not used.
     */
    public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        boolean first = this.listener == null;
        this.listener = listener;
        if (first && listener != null) {
            Thread thread = new Thread(this, "location track");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run() {
        for (int i = 0; listener != null; i = (i + 1) % track.size()) {
            listener.locationUpdated(this, track.get(i));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
