package unnamed;

/**
 * Maps a provider name to a new message provider with its value reset to null, and throws for any
 * name it does not know.
 */
public final class ProviderFactory
{
    private static final String[] PROVIDER_NAMES = {"autodetect", "dummy"};
    
    /**
     * Builds the name list for the error message, adding a comma and a space after each name.
     */
    private static String supportedNamesText() {
        final StringBuffer sb = new StringBuffer();
        for (int i = 0; i < PROVIDER_NAMES.length; ++i) {
            sb.append(PROVIDER_NAMES[i]).append(", ");
        }
        return sb.toString();
    }
    
    public static BaseMessage createProvider(String providerName) {
        // Lowercasing makes the match case-insensitive, so "Dummy" selects the dummy provider. A
        // null name throws NullPointerException here.
        final String name = providerName.toLowerCase();
        BaseMessage provider = null;
        if ("dummy".equals(name)) {
            provider = new DummyProvider();
        }
        else if ("autodetect".equals(name)) {
            provider = new ImeiAutodetectSource();
        }
        if (provider != null) {
            // Each provider leaves the factory with its value set to null.
            provider.setValue(null);
            return provider;
        }
        throw new UnsupportedProviderException("Unsupported provider name, supported names are: " + supportedNamesText());
    }
}
