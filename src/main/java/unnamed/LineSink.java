package unnamed;

/**
 * Hands each value or line to its ValueListeners, in the order they were added.
 */
public final class LineSink extends ItemList {

    public LineSink(Object owner) {
        super(owner);
    }

    public final void setValue(String value) {
        for (int i = 0; i < items.size(); i++) {
            ((ValueListener) items.elementAt(i)).onValue(value);
        }
    }

    public final void onLine(String line) {
        setValue(line);
    }
}
