package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The report queue, first in first out. Up to its capacity the oldest reports are held in memory;
 * the rest wait in a record store of its own, written with LocationReport's write (the id is not
 * kept), and move into memory as it frees up.
 */
public final class RmsFifoBuffer {

    private int capacity;
    private Vector memory = new Vector();
    /** record ids of the stored reports, oldest first */
    private Vector stored = new Vector();
    private RecordStore store;

    private StateDispatcher listener = new StateDispatcher(this);
    private StateDispatcher bulkListener = new StateDispatcher(this);
    private StateDispatcher statusDispatcher = new StateDispatcher(this);
    private StateDispatcher stateDispatcher = new StateDispatcher(this);

    /**
     * Queues what the store holds from an earlier run.
     */
    public RmsFifoBuffer(int capacity) {
        this.capacity = capacity;
        try {
            store = RecordStore.openRecordStore("LokalizatorReports", true);
            RecordEnumeration records = store.enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                // record ids grow with each add, so their order is the queue's
                int id = records.nextRecordId();
                int i = stored.size();
                while (i > 0 && storedId(i - 1) > id) {
                    i--;
                }
                stored.insertElementAt(new Integer(id), i);
            }
            records.destroy();
        } catch (Exception e) {
            Logger.logDefault("ERR report store:" + e.getMessage());
        }
        refill();
    }

    public final void push(LocationReport report) {
        add(report);
    }

    public final void enqueue(LocationReport report) {
        add(report);
    }

    public final void add(LocationReport report) {
        synchronized (this) {
            if (memory.size() < capacity) {
                memory.addElement(report);
            } else {
                write(report);
            }
        }
        listener.dispatch(new StateEvent(0, report));
        stateDispatcher.dispatch(new StateEvent(0, report));
        statusDispatcher.dispatch(new StateEvent(getCount()));
    }

    /**
     * @return up to n of the oldest reports, oldest first
     */
    public final synchronized LocationReport[] peek(int n) {
        LocationReport[] reports = new LocationReport[Math.min(n, getCount())];
        for (int i = 0; i < reports.length; i++) {
            reports[i] = i < memory.size() ? (LocationReport) memory.elementAt(i) : read(storedId(i - memory.size()));
        }
        return reports;
    }

    /**
     * Takes the oldest report out of the queue; null when it is empty.
     */
    public final LocationReport pop() {
        LocationReport report = null;
        synchronized (this) {
            if (memory.size() > 0) {
                report = (LocationReport) memory.elementAt(0);
                memory.removeElementAt(0);
                refill();
            }
        }
        if (report != null) {
            statusDispatcher.dispatch(new StateEvent(getCount()));
        }
        return report;
    }

    /**
     * Takes one queued report equal to each given one out of the queue: a sent batch.
     */
    public final void remove(LocationReport[] reports) {
        synchronized (this) {
            for (int i = 0; i < reports.length; i++) {
                if (!memory.removeElement(reports[i])) {
                    for (int j = 0; j < stored.size(); j++) {
                        if (reports[i].equals(read(storedId(j)))) {
                            delete(j);
                            break;
                        }
                    }
                }
            }
            refill();
        }
        bulkListener.dispatch(new StateEvent(reports.length));
        statusDispatcher.dispatch(new StateEvent(getCount()));
    }

    /**
     * Empties the queue, stored reports included.
     */
    public final void clear() {
        synchronized (this) {
            memory.removeAllElements();
            while (stored.size() > 0) {
                delete(0);
            }
        }
        statusDispatcher.dispatch(new StateEvent(0));
    }

    /**
     * Empties the memory alone, without events; the store keeps its reports.
     */
    public final synchronized void clearMemory() {
        memory.removeAllElements();
    }

    /**
     * Writes the reports held in memory to the store, ahead of those already stored.
     */
    public final synchronized void flush() {
        Vector all = new Vector();
        for (int i = 0; i < memory.size(); i++) {
            all.addElement(memory.elementAt(i));
        }
        while (stored.size() > 0) {
            all.addElement(read(storedId(0)));
            delete(0);
        }
        for (int i = 0; i < all.size(); i++) {
            write((LocationReport) all.elementAt(i));
        }
    }

    public final synchronized int getCount() {
        return memory.size() + stored.size();
    }

    public final int size() {
        return getCount();
    }

    /** Fires once for each report added. */
    public final StateDispatcher getListener() {
        return listener;
    }

    /** Fires once for each batch sent. */
    public final StateDispatcher getBulkListener() {
        return bulkListener;
    }

    /** Fires with the count whenever it changes. */
    public final StateDispatcher getStatusDispatcher() {
        return statusDispatcher;
    }

    /** Fires with each report added. */
    public final StateDispatcher getStateDispatcher() {
        return stateDispatcher;
    }

    public final synchronized String toString() {
        StringBuffer b = new StringBuffer("RmsFifoBuffer count:").append(getCount()).append(" memory:");
        for (int i = 0; i < memory.size(); i++) {
            b.append(((LocationReport) memory.elementAt(i)).getId()).append(',');
        }
        return b.append(" stored:").append(stored.size()).toString();
    }

    private int storedId(int index) {
        return ((Integer) stored.elementAt(index)).intValue();
    }

    /** Moves the oldest stored reports into memory while it has room. */
    private void refill() {
        while (memory.size() < capacity && stored.size() > 0) {
            memory.addElement(read(storedId(0)));
            delete(0);
        }
    }

    private LocationReport read(int id) {
        LocationReport report = new LocationReport();
        try {
            report.read(new DataInputStream(new ByteArrayInputStream(store.getRecord(id))));
        } catch (Exception e) {
            Logger.logDefault("ERR reading report " + id + ":" + e.getMessage());
        }
        return report;
    }

    private void write(LocationReport report) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            report.write(new DataOutputStream(bytes));
            stored.addElement(new Integer(store.addRecord(bytes.toByteArray(), 0, bytes.size())));
        } catch (Exception e) {
            Logger.logDefault("ERR storing report:" + e.getMessage());
        }
    }

    /** Deletes the stored report at the given place in the queue's store part. */
    private void delete(int index) {
        try {
            store.deleteRecord(storedId(index));
        } catch (Exception e) {
            Logger.logDefault("ERR deleting report:" + e.getMessage());
        }
        stored.removeElementAt(index);
    }
}
