package unnamed;

/**
 * Passes each received value to the provider's setSpeed unchanged.
 */
final class SpeedListener implements ValueListener {

    private QueryNmeaProvider target;

    SpeedListener(QueryNmeaProvider provider) {
        this.target = provider;
    }

    public void onValue(String arg) {
        Logger.log("speed recvd:" + arg, 1000);
        target.setSpeed(arg);
    }

}
