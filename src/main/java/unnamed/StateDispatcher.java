/*
 * Delivers a StateEvent to each listener in the inherited items list, in order; a listener that
 * throws is logged and skipped, so later listeners still get the event.
 */
package unnamed;

public class StateDispatcher extends ItemList {

    public StateDispatcher(Object m) {
        super(m);
    }

    public void dispatch(StateEvent e) {
        StateListener sl = null;
        for (int i = 0; i<items.size() ; i++) {
            try {
                sl = null;
                sl = (StateListener) items.elementAt(i);
                if (sl != null) sl.onEvent(e);
            } catch (Exception ex) {
                Logger.logDefault("EXC sending state ("+e+") to:"+sl+", "+ex.getMessage());
            }
        }
    }

}
