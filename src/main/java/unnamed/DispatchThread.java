package unnamed;

/**
 * Dispatcher that allows sending state objects to all listeners in a queued
 * manner - when the objects arrive, they are put in a queue which is then
 * processed by this thread.
 */
final class DispatchThread extends Thread {
	
	/**
	 * Private reference to the QueuedDispatcher whose queue is processed.
	 */
	private QueuedDispatcher queue;

	/**
	 * Sole constructor.
	 * 
	 * @param queue
	 */
	private DispatchThread(QueuedDispatcher queue) {
		super();
		this.queue = queue;
	}

	DispatchThread(QueuedDispatcher queue, DispatchThread ignored) {
		this(queue);
	}

	/**
	 * Loops forever. It waits on the queue lock while the queue is empty, then gives the head
	 * event to every listener before removing it, so events arrive in order. A listener exception
	 * is logged and the remaining listeners still get the event.
	 */
	public final void run() {
		do {
			synchronized (QueuedDispatcher.getQueueLock(queue)) {
				// Synchronize on the queue, then go to sleep as long as
				// there's nothing to do.
				if (QueuedDispatcher.getQueue(queue).size() == 0) {
					try {
						QueuedDispatcher.getQueueLock(queue).wait();
					} catch (InterruptedException e) {
					}
				}
			}
			while (QueuedDispatcher.getQueue(queue).size() > 0) {
				StateEvent e = (StateEvent) QueuedDispatcher.getQueue(queue)
						.elementAt(0);

				for (int i = 0; i < this.queue.items.size(); i++) {
					StateListener listener = null;
					try {
						listener = (StateListener) this.queue.items
								.elementAt(i);
						if (listener != null) {
							listener.onEvent(e);
						}
					} catch (Exception ex) {
						Logger.logDefault("EXC sending state (" + e
								+ ") to:" + listener + ", "
								+ ex.getMessage());
					}
				}

				QueuedDispatcher.getQueue(queue).removeElement(e);
			}
		} while (true);
	}
}
