package unnamed;

import app.gui.Navigator;

/**
 * Periodic task that posts the queued reports to the report server. Its handler gets 1 while
 * sending, 0 with the ServerReply when sent, -1 when sending failed and 3 when nothing is left.
 */
public final class ReportConnection extends PeriodicTask {

    public ListenerGroup replyDispatcher = new ListenerGroup();
    private PositionResolver resolver = new PositionResolver();
    private ServerReply lastResult;
    private LocationReport lastReport;

    public ReportConnection(long interval, long fastInterval) {
        super(interval, fastInterval);
    }

    /**
     * Sends up to a chunk of the oldest reports; what the server took is counted in the bytes
     * transmitted and leaves the queue. A refusal stops the poller, whatever the mode. With
     * request mode 1 in the gathering modes, it waits until more than the set number are queued.
     */
    protected final void onTick() {
        RmsFifoBuffer queue = SharedQueue.getQueue();
        AppController controller = AppController.instance;
        if (queue.getCount() == 0) {
            handler.dispatch(new StateEvent(3));
            return;
        }
        if (controller.isGcMode() && controller.getRequestMode() == 1 && queue.getCount() <= Settings.getSendIfMoreThan()) {
            return;
        }
        LocationReport[] reports = queue.peek(Settings.getChunkSize());
        handler.dispatch(new StateEvent(1));
        ServerReply reply;
        try {
            reply = resolver.resolve(reports, true);
        } catch (ApiException e) {
            Logger.logDefault("RC: send failed:" + e.getMessage());
            reply = new ServerReply(-1, e.getMessage(), 0);
        }
        if (reply == null) {
            reply = new ServerReply(-1, "no answer", 0);
        }
        lastResult = reply;
        replyDispatcher.dispatch(reply);
        if (reply.getStatus() == 0) {
            lastReport = reports[reports.length - 1];
            controller.bytesTransmitted += reply.getValue();
            queue.remove(reports);
            handler.dispatch(new StateEvent(0, reply));
        } else {
            if (reply instanceof ServerResponse) {
                // refused: the reports stay queued until the account is mended on the phone form
                Logger.logDefault("RC: server refused, status " + reply.getStatus());
                controller.lastStatus = controller.getMode();
                controller.setMode(4);
                controller.stopRc();
                controller.ready = true;
                Navigator.showPhoneScreen();
            }
            handler.dispatch(new StateEvent(-1));
        }
    }

    public final ServerReply getLastResult() {
        return lastResult;
    }

    public final LocationReport getLastReport() {
        return lastReport;
    }
}
