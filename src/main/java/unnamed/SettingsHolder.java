package unnamed;

public final class SettingsHolder {

    private String address;
    private int port;
    private String path;


    public SettingsHolder() {
        this.address = Settings2.getHost();
        this.port = Settings2.getPort();
        this.path = Settings2.getPath();
        Settings2.addListener(this);
    }

    public final HttpTransport toSettings() {
        return new HttpTransport(address, port, path);
    }

    public final void onSettingChanged(ValueHolder value) {
        switch (value.getValue()) {
            case 3:
                this.address = Settings2.getHost();
                break;
            case 4:
                this.port = Settings2.getPort();
                break;
            case 6:
                this.path = Settings2.getPath();
                break;
        }
    }

}
