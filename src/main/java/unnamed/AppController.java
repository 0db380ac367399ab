/*
 * Coordinates position gathering and report sending through one shared instance. The constructor
 * builds the location providers and two pollers, gcPoller for gathering and rcPoller for
 * reporting, and registers listeners that call back into this controller. An integer mode from 0
 * to 4 decides which pollers run and at what speed: setMode applies it and announces it on
 * modeDispatcher, while setRequestMode tunes only reporting. Trip and position-request flags,
 * guarded by tripLock, drive the note screens and keep fast gathering on until a fix arrives.
 */
package unnamed;

import app.gui.Navigator;

public final class AppController{
    public AppController(){
        // two further dispatchers are created but not kept
        new StateDispatcher(this);
        gpsStateDispatcher=new StateDispatcher(this);
        new StateDispatcher(this);
        // The static instance is published before the providers and pollers exist, and openGpsPort
        // and the forms read it; modeDispatcher, being a field initializer, is already built at
        // this point.
        instance=this;
        
        Logger.logDefault("AppController constructing...");
        
        calendar=CalendarProviderFactory.createProvider("calendar");
        ProviderFactory.createProvider("autodetect");
        gpsProvider=LocationSourceFactory.createProvider("location");
        nmeaProvider=LocationSourceFactory.createProvider("realtime_nmea");
        configured=true;
        // Without an internal provider, configured drops to false and provider type 1 is saved;
        // getActiveProvider maps type 1 to nmeaProvider, and restoreState reads that setting.
        if(gpsProvider==null){
            configured=false;
            Settings.setPosProvider(1);
        }
        gcPoller=new GatheringConnection(Settings.getGcTimeout(),2000L,gpsProvider,nmeaProvider);
        gcPoller.handler.addListener(new GpsStateListener(this,null));
        gcPoller.dispatcher.addListener(new PositionFixListener(this,null));
        rcPoller=new ReportConnection(Settings.getRcTimeout(),2000L);
        rcPoller.handler.addListener(new TransmitStateListener(this,null));
        Logger.logDefault("AppController constructed...");
    }
    public final void connectDevice(){
        if(Settings.getGpsHardwareAddress()!=null){
            Logger.log("Device ["+Settings.getGpsHardwareAddress()+"] found in Configuration",500);
            openGpsPort();
        }else{
            Logger.log("No gps device found in config",500);
        }
    }
    
    /**
     * Request mode and provider type are set first because setMode's start and stop calls read
     * requestMode and call getActiveProvider(), which is null until the type is 0 or 1. A trip
     * flagged as failed to start resumes savedMode, or the stored selected mode while savedMode
     * still holds its Integer.MIN_VALUE sentinel; otherwise standby, mode 4, is entered.
     */
    public final void restoreState(){
            setRequestMode(Settings.getSendOption());
            setProviderType(Settings.getPosProvider());
            if(Settings.isTripFailedToStart()){
                int prev_mode=savedMode==Integer.MIN_VALUE?Settings.getSelMode():savedMode;
                setMode(prev_mode);
            }else{
                setMode(4);
                Navigator.homeScreen.setStatus(Localizer.translateWithArg("STATUS_START_TRIP",null), Localizer.translateWithArg("STATUS_WELCOME",null));           
            }
    }    
               
    /**
     * Static and reads instance, so it must run after the constructor; the Bluetooth source for
     * the configured address is connected to nmeaProvider whatever provider type is active.
     */
    public final static void openGpsPort(){
        Logger.log("Initing gps port!",500);
        DataSource in=PositionProviderFactory.createProvider("bluetooth",Settings.getGpsHardwareAddress());
        
        instance.nmeaProvider.connect(in);
    }
        
    public final int getMode(){
        return mode;
    }
    public final void updateMode(int newMode){
        setMode(newMode);       
    }
    /**
     * From the predicates below: mode 0 gathers normally and reports fast, 1 gathers normally and
     * reports per requestMode, 2 stops gathering and reports fast, 3 stops gathering and reports
     * per requestMode, and 4 stops both. A repeated mode returns at once with no dispatch.
     * Example: mode 3 with requestMode 2 stops gathering, then reporting, unless a pending trip or
     * fix request restarts gathering fast.
     */
    public final void setMode(int newMode){
        if(mode==newMode)
            return;
        this.mode=newMode;
        // Told before the pollers start, so a GPS state they report is not covered by the mode's
        // OK status.
        modeDispatcher.dispatch(new StateEvent(this.mode));
        if(isStandby()){
            stopGc();
            stopRc();
            // A pending trip or fix request keeps requesting set, so PositionFixListener still
            // handles the next fix.
            if(!tripActive&&!fixRequested){
                requesting=false;
            }
        }else{
            if(isNormalGcMode())
                startNormalGc();
            else if(isRcMode())
                stopGc();
            if(fixRequested||tripActive)
                startFastGc();
            if(isFastRcMode())
                startFastRc();
            else if(isGcMode()){
                switch(requestMode){
                    case 0:
                        startNormalRc();
                        break;
                    case 1:
                        startFastRc();
                        break;
                    case 2:
                        stopRc();
                        break;
                    default:   
                }
            }
        }        
        Logger.log("Changed op to mode:"+newMode,500);                
    }
    /**
     * Expects 0 (gpsProvider) or 1 (nmeaProvider); the old provider is stopped here but the new
     * one is not started, which enableGc does later.
     */
    public final void setProviderType(int type){
        if(providerType!=type){
            Logger.log("Setting provider to:"+(type==0 ? "internal":"external"),500);
            if(getActiveProvider()!=null){
                Logger.log("Shutting down previous provider!",500);
                getActiveProvider().stop(); 
            }
            this.providerType=type;
            if(!getActiveProvider().isConfigured()){
                Logger.log("New provider is NOT configured!!!",200);
                
            }
        }
    }
    public final int getProviderType(){
        return providerType;
    }

    public final int getGpsState(){
        return gpsState;
    }
    public final void setGpsState(int gpsState){
        if(this.gpsState!=gpsState){    
            this.gpsState=gpsState;
            gpsStateDispatcher.dispatch(new StateEvent(gpsState));
        }
    }
    
    public final boolean isTripActive(){
        return tripActive;
    }
    
    
    /**
     * Flips tripState but leaves tripActive set; TripNoteForm clears that flag right after this
     * call. The stored failed-to-start flag is 1 exactly when tripState is 0.
     */
    public final void cancelTrip(){
        if(!tripActive)
            return;
        tripState=tripState==0?1:0;
        Settings.setTripFailedToStart(tripState==0?1:0);    
        Logger.log("Cancelled Trip, current state: "+tripState,500);
    }
    
    /**
     * Starting from tripState 1, the first call flips it to 0, opens the trip note and requests a
     * position, re-entering tripLock, which Java allows; the next call after the trip is cleared
     * flips it back to 1 and shows the stop dialog instead.
     */
    public final void startTrip(){
        synchronized(tripLock){
            if(tripActive){
                return;
            }
            tripActive=true;
            tripState=tripState==0?1:0;        
            Logger.log("Trip state: "+tripState,500);
            Settings.setTripFailedToStart(tripState==0?1:0);
            if(tripState==0){
                Navigator.addNoteScreen.showTripNote();
                requestPosition(true);
            }else{
                Navigator.showMessage(1,
                                              Localizer.translateWithArg("TRIP_STOP_DIALOG_TITLE",null),
                                              Localizer.translateWithArg("TRIP_STOP_DIALOG_BODY",null));
            }
        }
    }
    
    /**
     * The flags are set directly rather than through requestPosition, so lastFix is kept and
     * gathering is not restarted; onTextEntered then saves the note at once if a fix is stored, or
     * marks it pending.
     */
    public final void finishTrip(String note){
        tripActive=true;
        fixRequested=true;
        requesting=true;

        resetTripState(0);              
        Navigator.homeScreen.updateAddNoteCommand();
        
        Navigator.addNoteScreen.showTripNote();
        Navigator.addNoteScreen.onTextEntered(note);
        
    }
    /**
     * The argument is ignored; tripState always becomes 0.
     */
    public final void resetTripState(int state){
        tripState=0;
        Settings.setTripFailedToStart(tripState==0?1:0);
        Navigator.homeScreen.updateTripCommand();
    }
    public final void startFastGc(){
        Logger.log("Starting fast gc..",500);
        gcPoller.setMode(1); 
        enableGc();
    }
    public final void startNormalGc(){
        Logger.log("Starting normal gc..",500);
        gcPoller.setMode(0);
        enableGc();
    }
    /**
     * The provider starts only when the poller was idle, so switching between fast and normal
     * gathering while running changes just the poller's mode.
     */
    private void enableGc(){
        synchronized(gcLock){
            if(!gcPoller.isRunning()){
                gcPoller.setRunning(true);    
                getActiveProvider().start();  
            }
        }
    }
    public final void stopGc(){
        synchronized(gcLock){
            Logger.log("Stopping gc..",500);
            gcPoller.setRunning(false);
            getActiveProvider().stop();
        }
    }
    
    public final void startFastRc(){
        Logger.log("Starting fast rc..",500);
        rcPoller.setMode(1);        
        enableRc(); 
    }    
    private void startNormalRc(){
        Logger.log("Starting normal rc..",500);
        rcPoller.setMode(0);
        enableRc();
    }     
    
    private void enableRc(){        
        rcPoller.setRunning(true);  
    }
    public final void stopRc(){
        synchronized(rcLock){
            Logger.log("Stopping rc..",500);          
            rcPoller.setRunning(false);     
            // Clearing sendingFix lets sendPosition act again.
            sendingFix=false;
        }
    }
    
    
    /**
     * The initial providerType of -1, like any value other than 0 or 1, yields null.
     */
    public final LocationSource getActiveProvider(){
        switch(providerType){
            case 0:
                return gpsProvider;
            case 1:
                return nmeaProvider;
            default:
                return null;
        }    
    }    
    public final AbstractLocationSource getCalendar(){
        return calendar;
    }
    public final int getRequestMode(){
        return requestMode;
    }
    /**
     * Reporting changes only in modes 1 and 3; otherwise the value is just stored for the next
     * setMode. Called from restoreState while mode is still -1, it only stores. The mode image is
     * refreshed on every change.
     */
    public final void setRequestMode(int requestMode){
        if(this.requestMode==requestMode)
            return;
        this.requestMode=requestMode;
        if(isGcMode()){
            switch(requestMode){
                case 0:
                    startNormalRc();
                    break;
                case 1:
                    startFastRc();
                    break;
                case 2:
                    stopRc();
                    break;
                default:   
            }
        }           
        Navigator.homeScreen.setModeImage(mode);
    }
    public final String toString(){
        return "AppController";
    }
    public final void requestPositionNow(){

        requestPosition(true);
    }
    /**
     * requesting makes overlapping requests no-ops until PositionFixListener, standby or
     * TripNoteForm's cancel clears it. Clearing lastFix means only a fix gathered after this
     * request is kept. Outside a trip, enqueue switches the form to the plain note before showing
     * it.
     */
    public final void requestPosition(boolean enqueue){
        synchronized(tripLock){
            if(requesting){
                return;
            }
            fixRequested=enqueue;
            lastFix=null;
            requesting=true;
            if(!tripActive){
                startFastGc();
            }

            Logger.log("REQUEST position",500);
            if(enqueue){
                if(!tripActive)
                    Navigator.addNoteScreen.showNote();
                Navigator.showAddNote();
            }                        
            Navigator.homeScreen.updateAddNoteCommand();        
        }
    }
    public final void sendPosition(){
        synchronized(tripLock){
            if(sendingFix){
                return;
            }
            sendingFix=true;
            Logger.log("SEND position",500);            
            startFastRc();
        }            
    }    
    
    public final boolean isGcMode(){
        if(mode==1||mode==3)
            return true;
        return false;
    }    
    public final boolean isNormalGcMode(){
        if(mode==1||mode==0)
            return true;
        return false;
    }
    
    public final boolean isRcMode(){
        if(mode==2||mode==3)
            return true;
        return false;
    }
    private boolean isFastRcMode(){
        if(mode==0||mode==2)
            return true;
        return false;
    }    
    public final boolean isStandby(){
        if(mode==4){
            return true;
        }
        return false;
    }
    public final boolean isTripStopped(){
        if(tripState==1)
            return true;
        return false;
    }
    public final int getTripState(){
        return tripState;
    }
    /**
     * The argument is ignored; the flag always becomes false.
     */
    public final void clearTripActive(boolean disable){
        this.tripActive=false;
    }
    /**
     * Flushes only when backup reports are enabled and the shared queue is non-empty.
     */
    public final static void flushPending(){
        if(Settings.isBackupReports()&&SharedQueue.getQueue().size()>0){
            SharedQueue.getQueue().flush();
        }    
    }    
    public final boolean isPositionRequested(){
        return fixRequested;
    }
    public final void clearFixRequested(boolean flag){
        this.fixRequested=false;
    }     
    public final LocationReport getLastFix(){
        return lastFix;
    }
    /**
     * Request mode 2 stops reporting in modes 1 and 3. Modes 0 and 2 report fast regardless, so
     * they move to 1 and 3, where setMode stops reporting; the inner isGcMode test always passes
     * there. Any other mode stops reporting directly.
     */
    public final void handleRcRequest(){
        setRequestMode(2);
        if(isFastRcMode()){
            if(!isGcMode()){
                if(mode==0){
                    setMode(1);    
                }else if(mode==2){
                    setMode(3);
                }
            }            
        }else{
            stopRc();
        }    
    }    
    
    // accessors used by the listener classes
    static boolean isFixRequested(AppController controller){
        return controller.fixRequested;
    }
    static void setLastFix(AppController controller,LocationReport report){
        controller.lastFix=report;
    }
    static boolean isSendingFix(AppController controller){
        return controller.sendingFix;
    }
    static void clearSendingFix(AppController controller,boolean flag){
        controller.sendingFix=false;
    }
    
    public static Localizer localizer;
    public static AppController instance=null;
    /**
     * Starting at -1 means the first call to setProviderType, setGpsState, setMode or
     * setRequestMode with any value from 0 up applies instead of returning early.
     */
    private int providerType=-1;
    private int gpsState=-1;
    private int mode=-1;
    private int requestMode=-1;  
    public LocationSource gpsProvider;
    public LocationSource nmeaProvider;
    public AbstractLocationSource calendar;
    public GatheringConnection gcPoller;
    public ReportConnection rcPoller;    
    public StateDispatcher modeDispatcher=new StateDispatcher(this);
    public StateDispatcher gpsStateDispatcher;
    public static boolean configured=true;
    public boolean started=false;  
    public boolean ready=false;
    public int lastStatus=-1;
    public int savedMode=Integer.MIN_VALUE;  
    private Object tripLock=new Object();
    public boolean restorePending=false;
    public boolean requesting=false;
    /**
     * 1 means stopped, per isTripStopped, so the first startTrip flips it to 0.
     */
    private int tripState=1;
    private boolean tripActive=false;       
    private Object gcLock=new Object();
    private Object rcLock=new Object();    
    public int bytesTransmitted=0;
    private LocationReport lastFix;
    private boolean fixRequested;
    private boolean sendingFix=false; 
    public boolean initialized=false;
}
