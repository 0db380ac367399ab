/*
 * Bluetooth device picker shown as an implicit List. The search command starts a general inquiry
 * with this object as the DiscoveryListener. Discovered devices collect in a Vector and are only
 * listed, by friendly name or by address, once the inquiry completes. Choosing an entry dispatches
 * a StateEvent with code 0 carrying the RemoteDevice and navigates back; cancel clears the
 * selection and navigates back. The searching flag is set before an inquiry starts and cleared
 * when it fails or completes, which stops the search command from starting a second one.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.gui.Navigator;

public final class DeviceFinder extends List implements ReportingListener, DiscoveryListener, CommandListener {
    
    /**
     * Listeners on this dispatcher receive the chosen device in a StateEvent with code 0.
     */
    public StateDispatcher dispatcher = new StateDispatcher(this);
    /**
     * Filled by deviceDiscovered in discovery order; inquiryCompleted appends list entries in the
     * same order, so a list index maps straight to the device at that Vector index.
     */
    private Vector devices = new Vector();
    private RemoteDevice selectedDevice;
    private boolean searching = false;
    
    public DeviceFinder(String title) {
        super(title, Choice.IMPLICIT);
        Navigator.addListener(this);
        initGui();
    }
    
    private void initGui() {
        this.deleteAll();
        initCommands();
    }
    
    /**
     * Creates and adds commands.
     */
    private void initCommands() {
        // Any earlier commands are removed before new ones are added, so calling initGui again
        // does not duplicate them.
        if(searchCommand != null)
            this.removeCommand(searchCommand);
        searchCommand = new Command(Localizer.translate("BTFINDER_SEARCH", null), Command.ITEM, 3);
        this.addCommand(searchCommand);
        
        if(cancelCommand != null)
            this.removeCommand(cancelCommand);
        cancelCommand = new Command(Localizer.translate("BTFINDER_CANCEL", null), Command.CANCEL, 3);
        this.addCommand(cancelCommand);
        
        this.setCommandListener(this);
    }
    
    /**
     * Starts the bluetooth inquiry.
     */
    private void startInquiry(int cod) throws BluetoothStateException {
        // Any failure to start resets searching, so a new search can be tried; a Bluetooth state
        // failure goes on to the caller, others are only logged.
        try {
            // Both the list and the Vector are cleared before the inquiry starts, so results from
            // an earlier search never mix with new ones.
            searching = true;
            deleteAll();
            devices.removeAllElements();
            
            //Initializes bluetooth adapter
            LocalDevice btDevice = LocalDevice.getLocalDevice();
            //Fetches a discovery agent
            DiscoveryAgent btDiscoveryAgent = btDevice.getDiscoveryAgent();
            
            //Starts the inquiry
            
            btDiscoveryAgent.startInquiry(cod, this);
            
        } catch(BluetoothStateException ex) {
            // Bluetooth off or unavailable: the caller tells the user.
            searching = false;
            throw ex;
        } catch(Exception ex) {
            Logger.logDefault("ERR: device finder: " + ex.getMessage());
            searching = false;
        }
    }
    
    /**
     * A device has been discovered and adds to a vector..
     *
     * @param btDevice
     * @param deviceClass
     */
    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass deviceClass) {
        Logger.logDefault("dev discovered:" + btDevice.getBluetoothAddress());
        devices.addElement(btDevice);
    }
    
    /**
     * When an inquiry is completed. This happens when either all discovered devices are passed
     * through the deviceDiscovered() method or when the inquiry is canceled.
     *
     * @param discType
     */
    public void inquiryCompleted(int discType) {
        try {
            // Entries are rebuilt from scratch, so the list shows exactly the devices found in
            // this inquiry.
            this.deleteAll();
            //Lists the discovered devices by name, or by address if the name cannot be read.
            for(int i = 0; i < devices.size(); i++) {
                RemoteDevice rem = (RemoteDevice) devices.elementAt(i);
                String name = "";
                try {
                    name = rem.getFriendlyName(false);
                } catch(IOException e) {
                    Logger.logDefault("dev disc err:" + e.getMessage());
                    name = rem.getBluetoothAddress();
                }
                
                append(name, null);
            }
            this.setTitle(Localizer.translate("BTFINDER_TITLE_SEARCH_DONE", null));
            Navigator.showInfo(Localizer.translate("BTFINDER_POPUP_FINISHED", null) + devices.size() , this);
        } catch(Exception ex) {
            Logger.logDefault("ERR: Inquiry completed :" + ex.getMessage());
        } finally {
            // Cleared even if building the list fails, so a later search is not blocked.
            searching = false;
        }
    }
    
    /**
     * Required by DiscoveryListener; this class starts no service searches, so both service
     * callbacks do nothing.
     */
    public void serviceSearchCompleted(int transID, int respCode) {
    }
    
    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
    }
    
    public void commandAction(Command c, Displayable d) {
        Logger.logDefault("command:" + c.getLabel());
        if(c == searchCommand) {
            if(!searching) {
                // Set here before startInquiry, which sets it again; a second search command
                // during an inquiry only shows the in-progress notice.
                searching = true;
                setTitle(Localizer.translate("BTFINDER_TITLE_SEARCHING", null));
                try {
                    startInquiry(DiscoveryAgent.GIAC);
                    Navigator.showInfo(Localizer.translate("BTFINDER_POPUP_PLEASE_WAIT", null), this);
                } catch(BluetoothStateException e) {
                    Logger.logDefault("Bluetooth Error:" + e.getMessage());
                    Navigator.showError(Localizer.translate("BTFINDER_POPUP_ERROR", null) + e.getMessage());
                    searching = false;
                }
            } else {
                Navigator.showInfo(Localizer.translate("BTFINDER_SEARCH_IN_PROGRESS", null), this);
            }
            
        } else if(c == List.SELECT_COMMAND && this.getSelectedIndex() >= 0) {
            selectedDevice = (RemoteDevice) devices.elementAt(this.getSelectedIndex());
            dispatcher.dispatch(new StateEvent(0, selectedDevice));
            Navigator.navigateBack(this);
        } else if(c == cancelCommand) {
            selectedDevice = null;
            Navigator.navigateBack(this);
        }
    }
    
    /**
     * Resets this GUI and starts searching for devices.
     */
    public void rescan() {
        // Unlike the search command, rescan does not consult searching, and a Bluetooth state
        // failure is only logged without showing the user an error.
        deleteAll();
        selectedDevice = null;               
        try {
            startInquiry(DiscoveryAgent.GIAC);
        } catch(BluetoothStateException e) {
            Logger.logDefault("ERR reading bt from chache:" + e.getMessage());
        } catch(Exception ex) {
            Logger.logDefault("ERR: device finder " + ex.getMessage());
        }
    }
    
    public RemoteDevice getSelectedDevice() {
        return selectedDevice;
    }
    private Command searchCommand;
    private Command cancelCommand;
}
