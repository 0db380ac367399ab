/*
 * Stand-in for the phone's location API (JSR-179), which no package registry serves: only the
 * members the program calls. It plays the positions of a track file, named by the system property
 * "location.track" (lines of latitude,longitude,altitude,speed in m/s), one a second, in a loop.
 */
package javax.microedition.location;

public interface LocationListener {
    void locationUpdated(LocationProvider provider, Location location);

    void providerStateChanged(LocationProvider provider, int newState);
}
