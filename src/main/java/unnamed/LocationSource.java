package unnamed;

/**
 * Base of the position sources. A requested fix goes to fixListeners, each as a copy, so a queued
 * report keeps the position it had; a live update goes to positionListeners and dispatcher.
 */
public abstract class LocationSource {

    public RecordDispatcher fixListeners = new RecordDispatcher();
    public RecordDispatcher positionListeners = new RecordDispatcher();
    public RecordDispatcher dispatcher = new RecordDispatcher();

    private Object config;
    private Object lock = this;

    /**
     * Asks for a fix, which arrives later through publish.
     */
    public abstract void requestPosition();

    /**
     * Sources without a device of their own have nothing to start or pause; stopping pauses.
     */
    public void start() {
    }

    public void stop() {
        pause();
    }

    public void pause() {
    }

    public void setConfig(Object config) {
        this.config = config;
    }

    public final boolean isConfigured() {
        return config != null;
    }

    /**
     * Reads from the given data source from now on.
     */
    public void connect(DataSource source) {
        setConfig(source);
    }

    public final void setLock(Object lock) {
        this.lock = lock;
    }

    /**
     * Hands a requested fix to the fix listeners.
     */
    public final void publish(GpsFix fix) {
        GpsFix copy = new GpsFix();
        copy.init(fix);
        synchronized (lock) {
            fixListeners.dispatch(copy);
        }
    }

    /**
     * Hands a live update to the position listeners and the dispatcher.
     */
    protected final void firePosition(GpsFix fix) {
        synchronized (lock) {
            positionListeners.dispatch(fix);
            dispatcher.dispatch(fix);
        }
    }
}
