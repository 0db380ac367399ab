package unnamed;

/**
 * Simple linked list of objects.
 */
public final class LinkedStack {

	/**
	 * Top element of stack. 
	 */
	private ListNode top;
	/**
	 * Curent element in stack.
	 */
	private ListNode current;
	/**
	 * Current size of stack.
	 */
	private int size;

	/**
	 * Create empty stack.
	 */
	public LinkedStack() {
	}

	/**
	 * 
	 * @return Size of stack.
	 */
	public final int getSize() {
		return size;
	}

	/**
	 * 
	 * @return Top element.
	 */
	public final ListNode getTop() {
		return top;
	}

	/**
	 * Removes the element at the current end; removing the last one empties the stack.
	 */
	public final void pop() {
		// On an empty stack nothing changes and size stays at zero.
		if (current != null) {
			current = ListNode.prevOf(current);
			if (current != null) {
				ListNode.unlink(current, null);
			} else {
				top = null;
			}
			size--;
		}
	}

	/**
	 * 
	 * @param obj Item pushed.
	 * @return always true.
	 */
	public final boolean push(final Object obj) {
		// The first push makes one node both top and current; later pushes only move top.
		if (top == null) {
			current = new ListNode(this, null, null, obj);
			top = current;
		} else {
			ListNode node = new ListNode(this, null, top, obj);
			top = node;

		}
		size++;
        return true;
	}

}
