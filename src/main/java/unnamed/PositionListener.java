package unnamed;

/**
 * MainPositionListener and PositionHandler both accept a null position and treat it as no fix.
 */
public interface PositionListener {
	/**
	 * Invoked when a new position is available.
	 */
	public void onPosition(GpsFix position);
}
