/*
 * Holds one int fixed at construction, with no setter.
 */
package unnamed;

final public class ValueHolder {

    private int value;

    public ValueHolder(int i) {
        value = i;
    }

    public final int getValue() {
        return value;
    }

}
