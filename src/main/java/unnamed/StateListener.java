package unnamed;

/**
 * Interface for classes which receive transmit state events.
 */
public interface StateListener {


    /**
     * Called by StateDispatcher, which catches and logs exceptions thrown here.
     */
    public void onEvent(StateEvent e);
   
    
}
