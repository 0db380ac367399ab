/*
 * Copies live status into the text items of a DetailsCanvas each time the timer fires. It covers
 * GPS state, the last server message, the current time, the queue fill level, and the time and
 * position of the last reports from the two pollers on AppController.instance. The constructor
 * captures the canvas, calendar and shared queue once, while the pollers are read again from the
 * controller on every run. Any item whose getter returns null is skipped, so a canvas that lacks
 * some items still refreshes the rest.
 */
package unnamed;

import java.util.TimerTask;

/**
 * This class implements a timer task to refresh the status items of the main canvas.
 *
 */
final class DetailsRefreshTask extends TimerTask {

    private DetailsCanvas parent;
    private AbstractLocationSource time;
    private RmsFifoBuffer buffer;

    /**
     * The first argument is ignored and the second becomes the parent. Missing dependencies fail
     * here with RuntimeException, so run can use them without checks.
     */
    public DetailsRefreshTask(DetailsCanvas ignored, DetailsCanvas canvas) {
        this.parent = canvas;
        // Calendar and queue references are taken once here, so if AppController or SharedQueue
        // later hand out different objects, this task keeps using these.
        this.time = AppController.instance.calendar;
        this.buffer = SharedQueue.getQueue();

        if (canvas == null) {
            throw new RuntimeException("MF: Parent is null.");
        }

        if (time == null) {
            throw new RuntimeException("MF: DateTime provider is null.");
        }

        if (buffer == null) {
            throw new RuntimeException("MF: buffer is null.");
        }

        // The pollers are only checked here; run fetches them again from AppController.instance on
        // every tick rather than keeping references.
        if (AppController.instance.rcPoller == null) {
            throw new RuntimeException("MF: RCtrl is null.");
        }

        if (AppController.instance.gcPoller == null) {
            throw new RuntimeException("MF: GCtrl is null.");
        }

    }

    /**
     * Each item is written only when its getter is non-null, and a report with no time or no
     * position shows "-" in place of the value.
     */
    public void run() {
        // Holds the canvas's monitor for the whole update, so other code synchronized on the same
        // canvas cannot interleave with it.
        synchronized (parent) {
            try {
                // Time is read once at the start and shown in the time item further down.
                TimeOfDay mytime = time.getTime();
                if (DetailsCanvas.getGpsItem(parent) != null) {
                    // State 1 shows NO FIX and 2 shows ERROR; every other value, including 0,
                    // shows OK.
                    if (AppController.instance.getGpsState() == 1) {
                        DetailsCanvas.getGpsItem(parent).setText("NO FIX");
                    } else if (AppController.instance.getGpsState() == 2) {
                        DetailsCanvas.getGpsItem(parent).setText("ERROR");
                    } else {
                        DetailsCanvas.getGpsItem(parent).setText("OK");
                    }
                }

                ServerReply lastServerResult = AppController.instance.rcPoller.getLastResult();
                if ((lastServerResult != null) && (lastServerResult.getMessage() != null) && (DetailsCanvas.getStatusItem(parent) != null)) {
                    String msg = lastServerResult.getMessage();
                    // Long messages are cut to their first 100 characters, so a 150-character
                    // message shows characters 0 to 99.
                    if (msg.length() > 100) {
                        msg = msg.substring(0, 100);
                    }

                    DetailsCanvas.getStatusItem(parent).setText(msg);
                }

                if (DetailsCanvas.getTimeItem(parent) != null) {
                    DetailsCanvas.getTimeItem(parent).setText(mytime.toString());
                }

                if (DetailsCanvas.getBufferItem(parent) != null) {
                    // Shows queued count over chunk size; for example, 12 queued entries with a
                    // chunk size of 50 give "12/50".
                    DetailsCanvas.getBufferItem(parent).setText(buffer.getCount() + "/" + Settings.getChunkSize());
                }

                LocationReport rcReport = null;
                LocationReport gcReport = null;

                // refresh test info
                rcReport = AppController.instance.rcPoller.getLastReport();
                if (rcReport != null) {
                    if (DetailsCanvas.getSendTimeItem(parent) != null) {
                        // This local shadows the time field only inside this block.
                        TimeOfDay time = rcReport.getTime();
                        if (time != null) {
                            DetailsCanvas.getSendTimeItem(parent).setText(time.toString());
                        } else {
                            DetailsCanvas.getSendTimeItem(parent).setText("-");
                        }
                    }

                    if (DetailsCanvas.getSendPosItem(parent) != null) {
                        GpsFix position = rcReport.getPosition();
                        if (position != null) {
                            DetailsCanvas.getSendPosItem(parent).setText(position.toCsv());
                        } else {
                            DetailsCanvas.getSendPosItem(parent).setText("-");
                        }
                    }
                }

                // The gathering poller's last report fills the gather items the same way the
                // sending poller's report filled the send items.
                gcReport = AppController.instance.gcPoller.getLastReport();
                if (gcReport != null) {
                    if (DetailsCanvas.getGatherTimeItem(parent) != null) {
                        TimeOfDay time = gcReport.getTime();
                        if (time != null) {
                            DetailsCanvas.getGatherTimeItem(parent).setText(time.toString());
                        } else {
                            DetailsCanvas.getGatherTimeItem(parent).setText("-");
                        }
                    }

                    if (DetailsCanvas.getGatherPosItem(parent) != null) {
                        GpsFix position = gcReport.getPosition();
                        if (position != null) {
                            DetailsCanvas.getGatherPosItem(parent).setText(position.toCsv());
                        } else {
                            DetailsCanvas.getGatherPosItem(parent).setText("-");
                        }
                    }
                }

                parent.repaint();
            } catch (Throwable t) {
                Logger.logDefault("FATAL in refresh..");
                Logger.logDefault("MFT: " + t.getMessage());
                t.printStackTrace();
            }
        }
    }
}
