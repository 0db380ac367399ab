/*
 * Caches the server host, port and path from Settings and registers for changes, refreshing one
 * cached value when setting code 3, 4 or 6 arrives. createTransport builds a new HttpTransport
 * from the values cached at call time.
 */
package unnamed;

public final class SettingsHolder {

    private String address;
    private int port;
    private String path;


    public SettingsHolder() {
        this.address = Settings.getHost();
        this.port = Settings.getPort();
        this.path = Settings.getPath();
        Settings.addListener(this);
    }

    public final HttpTransport createTransport() {
        return new HttpTransport(address, port, path);
    }

    public final void onSettingChanged(ValueHolder value) {
        switch (value.getValue()) {
            case 3:
                this.address = Settings.getHost();
                break;
            case 4:
                this.port = Settings.getPort();
                break;
            case 6:
                this.path = Settings.getPath();
                break;
        }
    }

}
