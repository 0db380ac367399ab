/*
 * Linked node holding one object; the constructor places it in front of the given next node by
 * pointing that node's prev link back at it. prevOf reads the back link, and unlink clears only
 * the node's forward link.
 */
package unnamed;

/**
 *  Node with prev and next links; outside code only walks the next links.
 */
public final class ListNode {

    public ListNode(LinkedStack owner, ListNode previous, ListNode next,
                    Object datum) {
        if (this.prev != null) this.prev.next = this;
        this.next = next;
        if (this.next != null) this.next.prev = this;
        this.value = datum;
    }

    public final ListNode getNext() {
        return this.next;
    }

    public final Object getValue() {
        return this.value;
    }

    static ListNode prevOf(ListNode node) {
        return node.prev;
    }
    
    static void unlink(ListNode node, ListNode last) {
        node.next = null;
    }
    
    private ListNode prev = null; 
    private ListNode next;
    private Object value;


}
