/*
 * Carries a numeric state, an optional text message and an optional payload between components;
 * each public constructor calls the private one and leaves the unused parts null.
 */
package unnamed;

/**
 *       Represents message send across different components indicating
 *       info about status
 */
public final class StateEvent {

    public StateEvent(int i, String string) {
        this(i, string, null, null);
    }
    
    /**
     * Events built with an exception always get state 2, whatever i is, and keep only the message.
     */
    public StateEvent(int i, String string, Exception ex) {
        this(2, string, ex, null);
    }
    
    public StateEvent(int i, Object object) {
        this(i, null, null, object);
    }
    
    public StateEvent(int i) {
        this(i, null, null, null);
    }

    public final String toString() {
        return "StateEvent: state:" + state + ", message:" + message+", obj:"+payload;
    }

    private StateEvent(int state, String msg, Exception e, Object obj) {
        this.state = state;
        this.message = msg;
        this.payload = obj;
    }

    public int state;
    public Object payload;

    private String message;
    
}
