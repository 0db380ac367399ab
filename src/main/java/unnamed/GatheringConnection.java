/*
 * Periodic task that, on each tick, asks the controller's active location source to request a
 * position, and reports fix status as StateEvents through the base class's handler. The
 * constructor registers the same fix and position listener objects on whichever of the two sources
 * is non-null. The static processFix and setFix take an instance and update its status and last
 * report. Request failures are dispatched as code 2 on every tick they occur, while fix status is
 * dispatched only when it changes. postStart and postStop start and stop the active provider
 * before the base lifecycle steps run.
 */
package unnamed;

/**
 * This class implements a periodic task that requests positions from the
 * application's active location provider and reports the fix status.
 *
 */
public final class GatheringConnection extends PeriodicTask {

    /**
     * Starts at a value no fix maps to, so the first processed fix always dispatches an event.
     */
    private int status = Integer.MIN_VALUE;
    public StateDispatcher dispatcher = new StateDispatcher(this);
    private LocationReport currentFix = null;
    private GuardedPositionListener positionListener = new GuardedPositionListener(this, null);

    public GatheringConnection(long interval, long delayed, LocationSource gps, LocationSource nmea) {
        super(interval, delayed);
        Logger.log("Constructing GatCon...", 1000);

        if (gps != null) {
            // fixListener is declared at the end of the class but is a field initializer, so it is
            // already set when the constructor body runs.
            gps.fixListeners.addListener(fixListener);
            gps.positionListeners.addListener(positionListener);

        }
        if (nmea != null) {
            nmea.fixListeners.addListener(fixListener);
            nmea.positionListeners.addListener(positionListener);
        }
        Logger.log("Constructed GatCon!", 1000);
    }

    private void notifyStatus(int newStatus) {
        if (newStatus != status) {
            status = newStatus;
            super.handler.dispatch(new StateEvent(newStatus));
        }
    }

    public final LocationReport getLastReport() {
        return currentFix;
    }

    /**
     * A missing provider only logs and returns without an event, while a thrown exception of any
     * kind dispatches code 2 with its message and the exception.
     */
    protected final void onTick() {
        Logger.logDefault(">>>Gathering<<<");
        LocationSource t = null;
        try {
            t = AppController.instance.getActiveProvider();
            if (t == null) {
                Logger.logDefault("Position provider not set!");
                return;
            }
            t.requestPosition();
        } catch (ControllerException ex) {
            Logger.logDefault("Position unavailable:" + ex.getMessage());
            super.handler.dispatch(new StateEvent(2, ex.getMessage(), ex));
        } catch (Exception ex) {
            if (t != null) {
                Logger.logDefault("GC: ERROR getPos!:" + ex.getMessage());
            } else {
                Logger.logDefault("GC: ERROR getPos!" + ex.getMessage());
            }

            super.handler.dispatch(new StateEvent(2, ex.getMessage(), ex));
        }

    }

    protected final void postStart() {
        Logger.logDefault("GatCon START, interval:" + (this.getInterval() / 1000L));
        AppController.instance.getActiveProvider().start();
        super.postStart();
    }

    protected final void postStop() {
        Logger.logDefault("GatCon STOP");
        AppController.instance.getActiveProvider().stop();
        super.postStop();
    }

    public final String toString() {
        return "GC";
    }

    /**
     * Compares the fix time with the calendar time: now 100000 ms and fix 85000 ms differ by
     * 15000, which exceeds 10000, so the fix becomes type -2 and status 2. A fix time later than
     * now gives a negative difference and counts as fresh.
     */
    static void processFix(GatheringConnection gc, GpsFix fix) {
        // check if position is stale
        if (!(AppController.instance.calendar.getTime().toMillis() - fix.getTime().toMillis() <= 10000L)) { // treat this one as stale
            Logger.log("Position STALE!", 500);
            fix.setFixType(-2); //set status
        }

        // fix types: -2 = error, -1 = invalid fix, 0 = valid fix
        switch (fix.getFixType()) {
            case -2: {
                Logger.log("Received GPS ERROR", 500);
                gc.notifyStatus(2);
            }
            break;
            case -1: {
                Logger.log("Received INVALID FIX", 500);
                gc.notifyStatus(1);
            }
            break;
            case 0: {
                Logger.logDefault("Received FIX :)");
                gc.notifyStatus(0);
            }
            break;
        }
    }

    /**
     * getLastReport returns whatever was set here last, or null before the first call.
     */
    static void setFix(GatheringConnection gc, LocationReport gpsFix) {
        gc.currentFix = gpsFix;
    }

    static void logMessage(GatheringConnection gc, String msg) {
        Logger.logDefault(msg);
    }

    private PositionHandler fixListener = new PositionHandler(this, null);
}
