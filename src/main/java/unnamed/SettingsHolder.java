package unnamed;

public final class SettingsHolder {

    private String address;
    private int port;
    private String path;


    public SettingsHolder() {
        this.address = Config.getHost();
        this.port = Config.getPort();
        this.path = Config.getPath();
        Config.addListener(this);
    }

    public final HttpTransport toSettings() {
        return new HttpTransport(address, port, path);
    }

    public final void onSettingChanged(ValueHolder value) {
        switch (value.getValue()) {
            case 3:
                this.address = Config.getHost();
                break;
            case 4:
                this.port = Config.getPort();
                break;
            case 6:
                this.path = Config.getPath();
                break;
        }
    }

}
