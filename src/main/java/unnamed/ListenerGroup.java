/*
 * Calls handle on every registered Callback in list order.
 */
package unnamed;

public final class ListenerGroup extends ItemList {

	public final void dispatch(ServerReply reply) {
		for (int i = 0; i < items.size(); i++) {
			Callback h = (Callback) items.elementAt(i);

			// An exception from one handler stops the handlers after it.
			h.handle(reply);
		}
	}

}
