package unnamed;

/**
 * Calls onTick() periodically from a worker thread while running.
 */
public abstract class PeriodicTask {

	private Thread worker;

	private boolean running = false;	// ticks enabled.
	private boolean keepRunning = true;	// worker loop continues while set.
	private boolean paused = false;
	private long currentInterval = 5000;	// how often to Tick()
	private long baseInterval = 5000;	// how often to Tick() in normal mode
	private long fastInterval = 2000;	// how often to Tick() in fast mode

    /**
     * Receives StateEvent(Integer.MAX_VALUE) when the worker starts and
     * StateEvent(Integer.MIN_VALUE) when it stops.
     */
    public StateDispatcher handler = new QueuedDispatcher(this);

	/**
	 * Last update time:
	 */
	long lastRun = 0;

	/**
	 * Inits a task.
	 *
	 * @param baseInterval	Normal interval.
	 * @param fastInterval	Fast interval.
	 */
	public PeriodicTask(long baseInterval, long fastInterval) {
		this.baseInterval = baseInterval;
		this.fastInterval = fastInterval;
	}


	/**
	 * @return	true if worker was not started before.
	 */
	private synchronized boolean startWorker() {
		// At most one worker is created per task.
		if (worker == null) {
            keepRunning = true;
            worker = new Thread(new TaskRunner(this));
            worker.start();
            return true;
		}
		return false;
	}

	/**
	 * @return	<code>true</code> if running dispatch, or <code>false</code> if not.
	 */
	public final synchronized boolean isRunning() {
		return running;
	}

	/**
	 * Changes running status. Autostarts worker thread if needed.
	 */
	public final synchronized void setRunning(boolean running) {
		// Setting false only pauses ticks; the worker thread keeps looping.
		this.running = running;
		if (this.running) {
			this.startWorker();
		}
	}

	/**
	 * Updates interval. New minimal allowed interval is 2sec (2000 ms).
	 *
	 * @param interval new interval to set.
	 */
	public final void setInterval(long interval) {
		// Clamped to at least 2000 ms, e.g. 500 becomes 2000. The current interval follows only
		// while it equals the base. In fast mode the new base applies on the next setMode(0).
		int interv = (int) Math.max(interval, 2000);
		if (currentInterval == baseInterval) {
			currentInterval = interv;
		}
		baseInterval = interv;
	}

	/**
	 * Called after Worker thread was started.
	 */
	protected void postStart() {
        this.handler.dispatch(new StateEvent(Integer.MAX_VALUE));
	}

	/**
	 * Called after Worker thread was stopped.
	 */
	protected void postStop() {
        this.handler.dispatch(new StateEvent(Integer.MIN_VALUE));
	}

	/**
	 * Override this function to describe what needs to be done.
	 */
	protected abstract void onTick();

	/**
	 * Changes mode to:
	 *
	 * @param mode	0 for the normal interval, 1 for the fast interval.
	 */
	public final void setMode(int mode) {
		// Modes other than 0 and 1 leave the interval unchanged.
		switch (mode) {
			case 1:
				currentInterval = fastInterval;
				break;

			case 0:
				currentInterval = baseInterval;
				break;
		}
	}

	/**
	 * @return	suggested interval.
	 */
	public final long getInterval() {
		return currentInterval;
	}

	/* accessors for TaskRunner: */

    static boolean isKeepRunning(PeriodicTask pt) {
        // These reads are unsynchronized and are meant for TaskRunner's polling loop.
        return pt.keepRunning;
    }

    static boolean isRunningOf(PeriodicTask pt) {
        return pt.running;
    }

    static long getIntervalOf(PeriodicTask pt) {
        return pt.currentInterval;
    }
}
