/*
 * Logs each latitude string it receives and hands it unchanged to the QueryNmeaProvider given at
 * construction.
 */
package unnamed;

final class LatitudeListener implements ValueListener {

    public final void onValue(String latitude) {
        Logger.log("lat received:" + latitude, 1000);
        target.setLatitude(latitude);
    }

    LatitudeListener(QueryNmeaProvider owner) {
        this.target = owner;
    }

    private QueryNmeaProvider target;

}
