/*
 * Overrides dispatch to append each event to a Vector under queueLock and wake waiting threads,
 * returning without calling the superclass dispatch. The DispatchThread started in the constructor
 * reaches the queue and the lock through the static accessors.
 */
package unnamed;

import java.util.Vector;

public final class QueuedDispatcher extends StateDispatcher{    
    public QueuedDispatcher(Object owner){
        super(owner);
        worker=new DispatchThread(this,null);
        // Field initializers run before this constructor body, so queueLock and queue exist before
        // the worker starts.
        worker.start();
    }
    
    public final void dispatch(StateEvent event){
        synchronized(queueLock){
            queue.addElement(event);    
            queueLock.notifyAll();
        }
    }
    
    // accessors used by the worker thread
    static Object getQueueLock(QueuedDispatcher dispatcher){
        return dispatcher.queueLock;
    }
    static Vector getQueue(QueuedDispatcher dispatcher){
        return dispatcher.queue;
    }
    
    private Thread worker;
    private Object queueLock=new Object();    
    private Vector queue=new Vector();
}
