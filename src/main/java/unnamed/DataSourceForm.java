/*
 * Form for position settings: the collection interval in seconds, the stored GPS device name, a
 * search button that opens the device finder and, once the app is configured, an internal or
 * external source choice. OK rejects intervals under 10 seconds, then saves the provider and the
 * timeout. If a device was flagged by a listener, OK also stores that device's Bluetooth address
 * and name and opens the GPS port, then hands navigation to Navigator. Cancel navigates without
 * saving anything.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import app.gui.Navigator;

/**
 * Form for choosing the position data source, the GPS device and the
 * collection interval.
 */
public final class DataSourceForm extends Form implements GuiScreen, CommandListener, ItemCommandListener {

    /**
     * Both commands carry localized labels and are rebuilt in the constructor, which removes any
     * earlier instance first.
     */
    private Command okCommand, cancelCommand;

    /**
     * Only created when AppController.configured was true at construction, so every use of it is
     * guarded by the same flag.
     */
    private ChoiceGroup sourceChoice;
    private StringItem deviceItem;
    private TextField intervalField;
    private StringItem searchItem;
    /**
     * Empty-label ITEM command set as the search button's default command, so pressing the button
     * calls commandAction(Command, Item).
     */
    private Command searchCommand = new Command("", Command.ITEM, 1);

    private DataSourceItemListener stateListener = new DataSourceItemListener(this);

    /**
     * Device finder whose selected device supplies the address and name saved on OK.
     */
    private DeviceFinder source;

    /**
     * Whether the gc interval needs to be valitaded.
     */
    private boolean validateInterval = true;

    private Command extraCommand = null;
    /**
     * Set through setNeedsDeviceName and cleared after OK has stored the device, so the device is
     * saved once for each flag.
     */
    private boolean needsDeviceName = false;

    public DataSourceForm(String title) {
        super(title);
        Navigator.addListener(this);

        deleteAll();
        // The stored timeout is in milliseconds and is shown in seconds, e.g. 30000 shows as "30";
        // the numeric field accepts up to 5 digits.
        intervalField = new TextField(Localizer.translate("DATASOURCE_GC_INTERVAL", null), 
        		(Settings.getGcTimeout() / 1000) + "", 5, TextField.NUMERIC);
        append(intervalField);

        deviceItem = new StringItem(Localizer.translate("DATASOURCE_DEVICE", null), Settings.getGpsName());
        deviceItem.setText(Settings.getGpsName());
        append(deviceItem);

        // BUTTON appearance makes the item selectable, so it can carry the default search command.
        searchItem = new StringItem(Localizer.translate("DATASOURCE_SEARCH", null), "", StringItem.BUTTON);
        searchItem.setItemCommandListener(this);
        searchItem.setDefaultCommand(searchCommand);
        append(searchItem);

        if (AppController.configured) {
            sourceChoice = new ChoiceGroup(Localizer.translate("DATASOURCE_SOURCE_TITLE", null), ChoiceGroup.EXCLUSIVE);
            sourceChoice.append(Localizer.translate("DATASOURCE_SOURCE_INTERNAL", null), null);
            sourceChoice.append(Localizer.translate("DATASOURCE_SOURCE_EXTERNAL", null), null);

            // MIDP does not call item state listeners for changes the application makes, so the
            // listener is run once by hand for the new group before the stored provider index is
            // selected.
            stateListener.itemStateChanged(sourceChoice);

            // The stored provider index picks the entry: 0 selects internal, 1 selects external,
            // following the append order above.
            sourceChoice.setSelectedIndex(Settings.getPosProvider(), true);

            append(sourceChoice);
        }

        if (cancelCommand != null) {
            removeCommand(cancelCommand);
        }
        cancelCommand = new Command(Localizer.translate("DATASOURCE_CANCEL", null), Command.CANCEL, 2);
        addCommand(cancelCommand);

        if (okCommand != null) {
            removeCommand(okCommand);
        }
        okCommand = new Command(Localizer.translate("DATASOURCE_OK", null), Command.OK, 2);
        addCommand(okCommand);

        // Commands go to this form, while item edits go to the separate DataSourceItemListener.
        setCommandListener(this);
        setItemStateListener(stateListener);

        // Navigator.deviceFinderScreen must already be a DeviceFinder when this form is built, or the
        // cast fails.
        source = (DeviceFinder)Navigator.deviceFinderScreen;
        source.dispatcher.addListener(new DeviceNameListener(this));
    }

    public final void commandAction(Command type, Displayable displayable) {
     
        if (type == okCommand) {

            // Intervals under 10 seconds are rejected with an alert and the form stays open; a
            // non-numeric value passes here and keeps the old timeout below.
            boolean tooShort;
            try {
                tooShort = (validateInterval) && (Long.parseLong(intervalField.getString()) < 10);
            } catch (NumberFormatException nfe) {
                tooShort = false;
            }
            if (tooShort) {
                Navigator.showAlert(new Alert(Localizer.translate("DATASOURCE_INVALID_INTERVAL_TITLE", null), 
                        Localizer.translate("DATASOURCE_INVALID_INTERVAL_BODY", null) + " " + 10, null, AlertType.ERROR), this);
                return;
            }

            // The provider is saved only when the choice group exists.
            if (AppController.configured) {
                AppController.instance.setProviderType(sourceChoice.getSelectedIndex());
                Settings.setPosProvider(sourceChoice.getSelectedIndex());
            }
            try {
                // Seconds are turned back into milliseconds, e.g. "30" becomes 30000, and the
                // poller gets the new interval at once; a non-numeric entry throws before either
                // call, so both keep their old values.
                Settings.setGcTimeout((Long.parseLong(intervalField.getString()) * 1000));
                AppController.instance.gcPoller.setInterval(Settings.getGcTimeout());
            } catch (NumberFormatException nfe) {
            }

            // Reads the finder's selected device, so a device has to be selected there whenever
            // this flag is set.
            if (needsDeviceName) {
                Settings.setGpsHardwareAddress(source.getSelectedDevice().getBluetoothAddress());

                // attempt to get user defined Bluetooth name
                try {
                    // Passing false lets the Bluetooth stack return a cached name without asking
                    // the device; if the lookup fails, a localized placeholder name is stored.
                    Settings.setGpsName(source.getSelectedDevice().getFriendlyName(false));
                } catch (IOException ex) {
                    Settings.setGpsName(Localizer.translate("DATASOURCE_UNNAMED_DEVICE", null));
                }
                AppController.openGpsPort();
                needsDeviceName = false;
            }

            // OK passes trigger 0 and Cancel trigger 1; when this form is
            // Navigator.dataSourceScreen, both end on the settings screen.
            Navigator.navigateFrom(this, 0);
        } else if (type == cancelCommand) {
            Navigator.navigateFrom(this, 1);
        }
    }

    /**
     * Search starts a new device scan before showing the finder, so the list there is refreshed
     * each time.
     */
    public final void commandAction(Command c, Item item) {
        if (item == searchItem) {
            ((DeviceFinder)Navigator.deviceFinderScreen).rescan();
            Navigator.showDeviceFinder();
        }
    }

    public final String toString() {
        return "DataSrouceForm";
    }

    /**
     * Package-level static accessors give other classes in this package access to the private
     * items of a given form.
     */
    static ChoiceGroup getSourceChoice(DataSourceForm instance) {
        return instance.sourceChoice;
    }

    static StringItem getDeviceItem(DataSourceForm instance) {
        return instance.deviceItem;
    }

    static StringItem getSearchItem(DataSourceForm instance) {
        return instance.searchItem;
    }

    static Command getSearchCommand(DataSourceForm instance) {
        return instance.searchCommand;
    }

    static void setNeedsDeviceName(DataSourceForm instance, boolean needed) {
        instance.needsDeviceName = true;
    }

}
