/*
 * Reads raw bytes from a stream connection on a worker thread and feeds them, 300 at a time, to
 * the NMEA reader returned by getReader(). start() and stop() set a running flag that the loop
 * checks on each pass. connect() switches the data source, drops the open streams and starts a new
 * thread if the old one has ended. The connection and stream open lazily and are retried every
 * second until they succeed. A read error closes both, resets the reader and waits a second before
 * the next pass.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.StreamConnection;

/**
 * Reads GPS NMEA messages.
 */
public final class GpsReader extends QueryNmeaProvider implements ValueListener, Runnable {
    private Thread thread;

    private boolean running = false;
    /**
     * Number of consecutive passes that found no bytes available.
     */
    private int failures = 0;

    //dynamic values
    private StreamConnection conn = null;
    /**
     * Null means closed; openStream() reopens it on demand.
     */
    private InputStream in = null;

    public void requestPosition() {
        // Passes the stored position to deliverPosition without reading the device.
        this.deliverPosition(this.position);
    }

    public GpsReader() {
    }

    public void run() {
        // Without a configured port the thread ends at once; connect() can start a new one.
        if (this.getConfig() == null) {
            Logger.log("NO PORT DETECTED!!", 200);
            return;
        }
        this.getReader().reset();
        // The position is seeded from the last gathered report before any sentence is parsed.
        LocationReport last = AppController.instance.gcPoller.getLastReport();
        position.init(last == null ? null : last.getPosition());
        Logger.logDefault("RPP>--STARTING--<");
        while (running) {
            byte[] buf = new byte[300];
            try {
                // The available() poll only drives the failure count; the byte reads below block
                // in any case.
                int av = openStream().available();
                Logger.log("RPP>:reading gps...(av:" + av + ")", 500);
                if (av == 0) {
                    failures++;
                } else {
                    failures = 0;
                }

                // The fifteenth empty poll in a row throws, so the catch block closes and reopens
                // the connection.
                if (failures == 15) {
                    throw new Exception("RESTARTING DUE TO GPS BUG!");
                }

                //read into the buffer
                for (int i = 0; i < buf.length; i++) {
                    // Each pass fills all 300 bytes one read() at a time before any of them is
                    // fed.
                    int c = openStream().read();
                    buf[i] = (byte) c;
                }

                // The bytes are decoded with the platform default encoding.
                String sentence = new String(buf);
                this.getReader().feed(sentence);

                this.done = false;
            } catch (Exception ioe) {
                Logger.log("RPP>ERR RDNG:" + ioe.getMessage(), 400);
                // With both streams dropped, the next pass reopens them through openStream().
                closeStreams();
                this.getReader().reset();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        }

        closeStreams();
    }

    private void closeStreams() {
        try {
            in.close();
        } catch (Exception e) {
        }
        in = null;
        try {
            conn.close();
        } catch (Exception e) {
        }
        conn = null;
    }

    private StreamConnection openConnection() {
        // Loops until a connection opens, sleeping one second after each failure; running is not
        // checked, so stop() does not end this loop.
        while (conn == null) {
            try {
                Logger.log("RPP>:Opening connection", 500);
                conn = (StreamConnection) this.getConfig().openConnection();
            } catch (IOException ioe) {
                Logger.log("RPP>:ERR:" + ioe.getMessage(), 400);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ee) {
                }
            }
        }
        return conn;
    }

    private InputStream openStream() {
        while (in == null) {
            try {
                Logger.log("RPP>:Opening stream", 500);
                in = openConnection().openInputStream();
            } catch (IOException ioe) {
                Logger.log("RPP>:ERR:" + ioe.getMessage(), 400);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ee) {
                }
            }
        }
        return in;
    }

    protected void checkComplete() {
    }

    /**
     * A thread is created only when none is running. A thread that stop() left blocked in a read
     * goes on reading after a later start().
     */
    public void start() {
        if (running == false) {
            running = true;
            if (thread == null || !thread.isAlive()) {
                thread = new Thread(this);
                thread.start();
            }
        }
    }

    /**
     * Only clears the flag; the loop ends after its current pass and then closes the streams.
     */
    public void stop() {
        running = false;
    }

    /**
     * A reader that found no port starts again; one that reads another port reopens on the new one.
     */
    public void connect(DataSource source) {
        super.connect(source);
        // With the streams closed, the next pass opens them on the new source.
        closeStreams();
        if (running && !thread.isAlive()) {
            thread = new Thread(this);
            thread.start();
        }
    }
}
