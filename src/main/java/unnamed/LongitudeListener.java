/*
 * Logs each received longitude string and passes it unchanged to the provider's setLongitude.
 */
package unnamed;

final class LongitudeListener implements ValueListener {

    private QueryNmeaProvider target;

    LongitudeListener(QueryNmeaProvider provider) {
        this.target = provider;
    }

    public void onValue(String arg) {
        Logger.log("lon received:" + arg, 1000);
        target.setLongitude(arg);
    }

}
