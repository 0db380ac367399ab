package unnamed;

/**
 * Delivers position readings to all registered listeners.
 */
public final class RecordDispatcher extends ItemList {

    /**
     * Sends position to all listeners
     *
     * @param fix position value.
     */
    public void dispatch(GpsFix fix) {
        for (int i = 0; i < items.size(); i++) {
            PositionListener d = (PositionListener) items.elementAt(i);
            // An exception from one listener is logged and does not stop delivery to the remaining
            // listeners.
            try {
                d.onPosition(fix);
            } catch (Exception e) {
                Logger.logDefault("EVENT EXC on recpt:" + d + " ec:" + e.getClass() + " em:" + e.getMessage());
            }
        }
    }
}
