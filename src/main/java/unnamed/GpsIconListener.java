/*
 * Passes each GPS state event on to the canvas icon, except while the controller mode is 4.
 */
package unnamed;

final class GpsIconListener implements StateListener {

	GpsIconListener(MainCanvas canvas) {
		this.canvas = canvas;
	}

	private MainCanvas canvas;

	public final synchronized void onEvent(StateEvent event) {
		int mode = AppController.instance.getMode();
		// mode 4: not started
		if (mode != 4) {
			MainCanvas.applyGpsState(canvas, event.state);
		}
	}

}
