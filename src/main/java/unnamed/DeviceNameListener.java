package unnamed;

import java.io.IOException;

import javax.bluetooth.RemoteDevice;

/**
 * Shows the device chosen in the device finder on the data source form, which then saves it on OK.
 */
final class DeviceNameListener implements StateListener {

    private DataSourceForm form;

    DeviceNameListener(DataSourceForm form) {
        this.form = form;
    }

    public final void onEvent(StateEvent event) {
        if (event.state == 0 && event.payload instanceof RemoteDevice) {
            RemoteDevice device = (RemoteDevice) event.payload;
            String name;
            try {
                name = device.getFriendlyName(false);
            } catch (IOException e) {
                name = device.getBluetoothAddress();
            }
            DataSourceForm.getDeviceItem(form).setText(name);
            DataSourceForm.setNeedsDeviceName(form, true);
        }
    }
}
