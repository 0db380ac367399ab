/*
 * Wraps a LinkedStack so that each operation runs while holding this object's lock; add pushes, so
 * the newest element sits on top.
 */
package unnamed;

final public class SynchronizedList{
    private LinkedStack delegate;   

    public SynchronizedList(){
        delegate=new LinkedStack();
    }
    
    public synchronized final boolean add(Object o){		
        return delegate.push(o);
    }    
    
    public final synchronized boolean equals(Object o) {
        return delegate.equals(o);
    }

    /**
     * Returns only the top node; walking further nodes happens after the lock is released.
     */
    public final synchronized ListNode iterator(){
		return delegate.getTop();
    }
    
    public final synchronized int hashCode() {
        return delegate.hashCode();
    }

    /**
     * Empties the stack by popping until its size reaches zero.
     */
    public final synchronized void clear(){
        while (delegate.getSize() > 0) {
            delegate.pop();
        }
    }

    public final synchronized int size() {
        return delegate.getSize();
    }

    public final synchronized String toString() {
        return delegate.toString();
    }
}
