/*
 * Logs each received satellite count string and passes it unchanged to the provider's
 * setSatellites.
 */
package unnamed;

final class SatelliteCountListener implements ValueListener {

    private QueryNmeaProvider target;

    SatelliteCountListener(QueryNmeaProvider provider) {
        this.target = provider;
    }

    public void onValue(String arg) {
        Logger.log("sat count recv:" + arg, 1000);
        target.setSatellites(arg);
    }

}
