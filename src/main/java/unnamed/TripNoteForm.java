/*
 * Collects a text note for a requested position or a trip, attaches it to the controller's last
 * fix and queues that fix. OK routes the text through onTextEntered, which during a trip records
 * the trip start and sets the working mode; when a fix is requested it saves at once if one is
 * stored, and otherwise sets pendingSave, which static accessors expose together with saveNote.
 * Any other command cancels the trip or request and returns home.
 */
package unnamed;

import app.gui.Navigator;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class TripNoteForm extends Form implements ReportingListener,CommandListener{    
    public TripNoteForm(String title){
        super(title);  
        Navigator.addListener(this);
        showNote();
        
        if(okCommand!=null)
            removeCommand(okCommand);
        okCommand=new Command(Localizer.translateWithArg("ADD_NOTE_OK",null),Command.OK,2); 
        addCommand(okCommand);

        if(cancelCommand!=null)
            removeCommand(cancelCommand);
        cancelCommand=new Command(Localizer.translateWithArg("ADD_NOTE_CANCEL",null),Command.BACK,2);
        addCommand(cancelCommand);
        setCommandListener(this);
        
        // Reads AppController.instance, so the controller must be built before this form.
        AppController.instance.gcPoller.dispatcher.addListener(new GpsFixListener(this,null));
    }    
    public final void showTripNote(){    
        // Each layout switch replaces the text field, discarding any text already typed.
        deleteAll();
        noteField=new TextField(Localizer.translateWithArg("ADD_NOTE_LABEL_TRIP",null),"",255,TextField.ANY);    
        super.append(noteField);
        super.setTitle(Localizer.translateWithArg("ADD_NOTE_TITLE_TRIP",null));
    }    
    public final void showNote(){    
        deleteAll();
        noteField=new TextField(Localizer.translateWithArg("ADD_NOTE_LABEL",null),"",255,TextField.ANY);    
        super.append(noteField);
        super.setTitle(Localizer.translateWithArg("ADD_NOTE_TITLE",null));
    }    
    /**
     * Requires a stored last fix, which onTextEntered checks. The code is set to 4 for a requested
     * position and then overwritten during a trip: 2 when tripState is 0 and 3 when it is 1. For
     * example, a trip start with a requested fix ends with code 2.
     */
    private void saveNote(){
        pendingSave=false;
        LocationReport lastFix=AppController.instance.getLastFix();
        lastFix.setUserMessage(label);
        if(AppController.instance.isPositionRequested()){
            AppController.instance.clearFixRequested(false);
            lastFix.setCode(4);
        }
        if(AppController.instance.isTripActive()){
            AppController.instance.clearTripActive(false);      
            Settings.setTripStarted(false);
            Navigator.homeScreen.updateAddNoteCommand();              
            if(AppController.instance.getTripState()==0){
                lastFix.setCode(2);
            }else{
                lastFix.setCode(3);                                
            }    
        }    
        SharedQueue.getQueue().enqueue(lastFix);
    }    
    public final void commandAction(final Command cmd,final Displayable from){
        if( cmd == null ) return;
        if( cmd == okCommand ) 
            onTextEntered( noteField.getString() );
        else {
            Navigator.homeScreen.updateAddNoteCommand();            
            if(AppController.instance.isTripActive()){
                AppController.instance.cancelTrip(); 
                AppController.instance.clearTripActive(false);
            }            
            if(AppController.instance.isPositionRequested()){
                AppController.instance.clearFixRequested(false);
                AppController.instance.restorePending=true;          
                AppController.instance.requesting=false;
                Navigator.homeScreen.updateAddNoteCommand();                
            }
        }
        Navigator.showHomeScreen();
    }    
    public final void onTextEntered(String label){
        this.label=label;
        if(AppController.instance.isTripActive()){
            Settings.setTripStarted(true);
            Settings.setTripFailedName(this.label);
            Navigator.homeScreen.updateTripCommand();            
            // Selected mode 4 is standby, so the trip runs in mode 1 with normal gathering
            // instead; fast gathering then starts for the trip regardless.
            if(Settings.getSelMode()!=4){
                AppController.instance.setMode(Settings.getSelMode());
            }else{
                AppController.instance.setMode(1);
            }
            AppController.instance.startFastGc();
        }            
        if(AppController.instance.isPositionRequested()){    
            if(AppController.instance.getLastFix()!=null){    
                saveNote();
                return;
            }else{
                // With no fix yet, pendingSave defers the save.
                pendingSave=true;
            }
        }    
    }
    public final String toString(){
        return "QueryForm";
    }
    public final void clearNote(){
        noteField.setString("");
    }
    // accessors used by GPSListener
    static boolean isPendingSave(TripNoteForm form){
        return form.pendingSave;
    }
    static void savePendingNote(TripNoteForm form){
        form.saveNote();
    }
    private TextField noteField;
    private Command okCommand;
    private Command cancelCommand;
    private  boolean pendingSave;
    private String label;
}
