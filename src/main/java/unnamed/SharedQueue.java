package unnamed;

/**
 * 
 * Accessor to the shared cache.
 * 
 *
 */
public final class SharedQueue {

	/**
	 * Constructor - private just to avoid instantiation.
	 */
	private SharedQueue() {
	}	
	
	/**
	 * Get access to shared cache.
	 * 
	 * @return Applications Cache.
	 */
	public static RmsFifoBuffer getQueue() {
		// destroyApp synchronizes on the returned buffer, so code that changes it should lock the
		// same object.
		return SharedCache.getCache();
	}
	
}
