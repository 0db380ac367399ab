/*
 * For each queue state event, shows the position of the event's LocationReport, if there is one,
 * and then refreshes the delete and send commands.
 */
package unnamed;

final class MainStateListener implements StateListener {

	private MainCanvas canvas;

	MainStateListener(MainCanvas canvas) {
		this.canvas = canvas;
	}

	public final synchronized void onEvent(StateEvent e) {
		LocationReport r = (LocationReport) e.payload;
		if (r != null) {
			MainCanvas.updatePosition(canvas, r.getPosition());
		}
		canvas.updateDeleteUnsentCommand();
		canvas.updateSendCommand();
	}
}
