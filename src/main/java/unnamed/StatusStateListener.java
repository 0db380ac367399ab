/*
 * On queue status events, refreshes the delete-unsent command, and the send command only once the
 * queue is empty.
 */
package unnamed;

final class StatusStateListener implements StateListener {
	
	private MainCanvas canvas;

	StatusStateListener(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public final void onEvent(StateEvent e) {
		canvas.updateDeleteUnsentCommand();
		if (SharedQueue.getQueue().size() == 0)
			canvas.updateSendCommand();
	}
}
