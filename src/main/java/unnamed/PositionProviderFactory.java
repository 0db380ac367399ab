/*
 * Creates a data source from a case-insensitive provider name, "dummy" or "bluetooth", hands it
 * the config string through setValue and returns it. Any other name raises
 * UnsupportedProviderException, naming the lower-cased input and the supportedNames entries.
 */
package unnamed;

public final class PositionProviderFactory {

    private static final String[] supportedNames = {"dummy", "comm", "bluetooth"};

    public static DataSource createProvider(String providerName, String config) {
        DataSource retVal = null;
        // Lower-casing makes "Bluetooth" match; a null name fails here with NullPointerException.
        providerName = providerName.toLowerCase();
        if ("dummy".equals(providerName)) {
            retVal = new DummyDataSource();
        } else if ("bluetooth".equals(providerName)) {
            retVal = new BluetoothConnection();
        }

        if (null != retVal) {
            retVal.setValue(config);
            return retVal;
        }
        throw new UnsupportedProviderException(new StringBuffer("Unsupported provider name:").append(providerName).append(", supported names are: ").append(joinSupportedNames()).toString());
    }

    private static String joinSupportedNames() {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < supportedNames.length; i++) {
            buff.append(new StringBuffer(String.valueOf(supportedNames[i])).append(", ").toString());
        }
        return buff.toString();
    }
}
