/*
 * Sends each GPS fix it receives straight to the canvas's position fields.
 */
package unnamed;

final class MainPositionListener implements PositionListener {
	
	MainPositionListener(MainCanvas canvas) {
		super();
		this.canvas = canvas;
	}

	private MainCanvas canvas;

	public final void onPosition(GpsFix fix) {
		MainCanvas.updatePosition(canvas, fix);
	}
}
