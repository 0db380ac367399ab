package unnamed;

import java.util.Vector;

/**
 * Abstract base holding a value and a vector of listeners. The no-argument constructor leaves the
 * value null, and the same listener can be added twice.
 */
public abstract class ItemList
{
    protected Vector items;
    protected Object value;
    
    protected ItemList() {
        this(null);
    }
    
    public ItemList(final Object value) {
        super();
        this.items = new Vector();
        this.value = value;
    }
    
    public final void addListener(final Object o) {
        this.items.addElement(o);
    }
}
