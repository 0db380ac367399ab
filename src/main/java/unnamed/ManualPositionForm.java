/*
 * Lets the user type a longitude, latitude and altitude and publishes them as a position fix
 * through the controller's active provider. The constructor registers the form with Navigator,
 * builds three decimal fields and the OK and cancel commands, and makes the form its own command
 * listener. OK parses, publishes and navigates back; cancel leaves without publishing.
 */
package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class ManualPositionForm extends Form implements ReportingListener,CommandListener {
    public ManualPositionForm(String title){
        super(title);
        Navigator.addListener(this);
        deleteAll();
        longitudeField=new TextField(Localizer.translateWithArg("MANUAL_POSITION_LONGITUDE",null),"",30,TextField.DECIMAL);    
        latitudeField=new TextField(Localizer.translateWithArg("MANUAL_POSITION_LATITUDE",null),"",30,TextField.DECIMAL);    
        altitudeField=new TextField(Localizer.translateWithArg("MANUAL_POSITION_ALTITUDE",null),"",30,TextField.DECIMAL);    
        super.append(longitudeField);    
        super.append(latitudeField);     
        super.append(altitudeField);        
        if(okCommand!=null) removeCommand(okCommand);
        okCommand=new Command(Localizer.translateWithArg("MANUAL_POSITION_OK",null),Command.OK,2); 
        addCommand(okCommand);             
        if(cancelCommand!=null) removeCommand(cancelCommand);
        cancelCommand=new Command(Localizer.translateWithArg("MANUAL_POSITION_CANCEL",null),Command.CANCEL,0);
        addCommand(cancelCommand);     
        setCommandListener(this);    
    }
    /**
     * All three fields must parse before anything is published; an empty or malformed value throws
     * NumberFormatException, shows the error alert and skips navigating back, so the typed values
     * stay for correction.
     */
    public final void commandAction(final Command cmd,final Displayable from){
        if(cmd==okCommand){
            try{
                GpsFix manualfix=new GpsFix();  
                manualfix.setAltitude(Float.parseFloat(altitudeField.getString()));
                manualfix.setLatitude(Double.parseDouble(latitudeField.getString()));
                manualfix.setLongitude(Double.parseDouble(longitudeField.getString()));
                manualfix.setSatellites(-1);
                manualfix.setFix(true);
                manualfix.setFixType(-3);
                // The time comes from the controller's calendar provider, not from a device.
                manualfix.setTime(AppController.instance.calendar.getTime());
                // Published through whichever provider getActiveProvider selects at this moment.
                AppController.instance.getActiveProvider().publish(manualfix);                
                Navigator.navigateBack(this);
            }catch(NumberFormatException e){       
                Navigator.showAlert(new Alert(Localizer.translateWithArg("MANUAL_POSITION_ERROR_TITLE",null),
                                                                Localizer.translateWithArg("MANUAL_POSITION_ERROR_BODY",null),
                                                                        null,
                                                                        AlertType.ERROR),
                                                                       this);      
            }
        }else if(cmd==cancelCommand){
            Navigator.navigateFrom(this,1);
        }           
    }  
    /**
     * Empties all three fields so that earlier input does not reappear.
     */
    public final void clearFields(){
        altitudeField.setString("");
        latitudeField.setString("");
        longitudeField.setString("");        
    }
    private Command okCommand;
    private Command cancelCommand;
    private TextField longitudeField;        
    private TextField latitudeField;        
    private TextField altitudeField;   
}
