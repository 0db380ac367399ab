package unnamed;

/**
 * Holds the single shared buffer instance.
 */
final class SharedCache {
    /**
     * One buffer for the whole application, created at class load with the argument 100.
     */
    private static final RmsFifoBuffer cache = new RmsFifoBuffer(100);

    private SharedCache() {
    }

    static RmsFifoBuffer getCache() {
        return cache;
    }
}
