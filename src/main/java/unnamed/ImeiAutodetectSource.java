package unnamed;

/**
 * Finds the phone's IMEI among the system properties that phones publish it under.
 */
public final class ImeiAutodetectSource extends BaseMessage {

    private static final String[] IMEI_PROPERTIES = {"com.nokia.mid.imei", "com.sonyericsson.imei",
            "com.siemens.imei", "com.samsung.imei", "com.motorola.IMEI", "phone.imei", "IMEI"};

    /**
     * Stores the IMEI found; null when the phone publishes none.
     */
    protected final String defaultValue() {
        for (int i = 0; i < IMEI_PROPERTIES.length; i++) {
            String imei = System.getProperty(IMEI_PROPERTIES[i]);
            if (imei != null && imei.length() > 0) {
                Settings.setImei(imei);
                return imei;
            }
        }
        return null;
    }
}
