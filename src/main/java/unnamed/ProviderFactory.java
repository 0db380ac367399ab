package unnamed;

public final class ProviderFactory
{
    private static final String[] PROVIDER_NAMES;
    
    static {
        final String[] dst = new String[2];
        PROVIDER_NAMES = dst;
        dst[0] = "autodetect";
        dst[1] = "dummy";
    }
    
    /**
     * Every name is followed by ", ", giving "autodetect, dummy, " with a trailing separator.
     */
    private static String supportedNamesText() {
        final StringBuffer sb = new StringBuffer();
        final String[] provider_NAMES = ProviderFactory.PROVIDER_NAMES;
        final int n = 0;
        final int n2 = provider_NAMES.length;
        for (int i = n; i < n2; ++i) {
            final String s = ProviderFactory.PROVIDER_NAMES[i];
            sb.append(new StringBuffer(String.valueOf(s)).append(", ").toString());
        }
        return sb.toString();
    }
    
    /**
     * Matching ignores case, so "Dummy" works. A null name throws NullPointerException. A matched
     * provider is initialized with null before it is returned. Unknown names throw with the
     * supported list.
     */
    public static BaseMessage createProvider(String s) {
        final String s2 = s;
        final String s3 = s2.toLowerCase();
        BaseMessage abstractMessageProvider = null;
        if ("dummy".equals(s3)) {
            abstractMessageProvider = new DummyProvider();
        }
        else if ("autodetect".equals(s3)) {
            abstractMessageProvider = new ImeiAutodetectSource();
        }
        if (abstractMessageProvider != null) {
            abstractMessageProvider.setValue(null);
            return abstractMessageProvider;
        }
        final String message = new StringBuffer("Unsupported provider name, supported names are: ").append(supportedNamesText()).toString();
        throw new UnsupportedProviderException(message);
    }
}
