/*
 * Implemented by code that takes a ServerReply passed to handle.
 */
package unnamed;

public interface Callback {
	public void handle(ServerReply reply);
}
