package unnamed;

/**
 * A report as the server takes it: its XML, and whether it has a position to send.
 */
public interface StatusProvider {
	public boolean hasPosition();

	public String toXml();
}
