package unnamed;

/**
 * Supplies a title and a selected flag for display.
 */
public interface StatusProvider {
	public boolean isSelected();

	public String getTitle();
}
