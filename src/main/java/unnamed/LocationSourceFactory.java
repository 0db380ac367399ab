/*
 * Builds a position source from a provider name, compared without regard to case.
 */
package unnamed;

public final class LocationSourceFactory {

    private static final String[] supportedNames = {"location", "realtime_nmea"};

    /**
     * "location" gives null where the phone has no location API.
     */
    public static LocationSource createProvider(String providerName) {
        // A null name throws NullPointerException here.
        providerName = providerName.toLowerCase();
        if ("location".equals(providerName)) {
            // A null property means the phone has no location API, so no source is made.
            if (System.getProperty("microedition.location.version") == null) {
                return null;
            }
            return new PositionProvider();
        } else if ("realtime_nmea".equals(providerName)) {
            return new GpsReader();
        }
        // The message lists every supported name, each followed by a comma and a space.
        StringBuffer buff = new StringBuffer("Unsupported provider name, supported names are: ");
        for (int i = 0; i < supportedNames.length; i++) {
            buff.append(supportedNames[i]).append(", ");
        }
        throw new UnsupportedProviderException(buff.toString());
    }
}
