/*
 * Maps a provider name to a time source. The name is lower-cased, so "Calendar" and "CALENDAR"
 * both yield a new GmtClock. Any other name raises UnsupportedProviderException, whose message
 * lists the entries of supportedNames.
 */
package unnamed;

public final class CalendarProviderFactory {

    private static final String[] supportedNames = {"calendar"};

    public static AbstractLocationSource createProvider(String providerName) {
        providerName = providerName.toLowerCase();
        if ("calendar".equals(providerName)) {
            return new GmtClock();
        }

        throw new UnsupportedProviderException(
                new StringBuffer("Unsupported provider name, supported names are: ")
                    .append(joinSupportedNames())
                    .toString()
                    );
    }

    /**
     * Concatenates every entry of supportedNames, each followed by ", ".
     */
    private static String joinSupportedNames() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < supportedNames.length; i++) {
            buff.append(new StringBuffer(String.valueOf(supportedNames[i]))
                    .append(", ").toString());
        }
        return buff.toString();
    }
}
