/*
 * Holds a string value; subclasses supply the replacement used when null is set.
 */
package unnamed;

public abstract class NamedValue {
	protected String value;

	protected abstract String defaultValue();

	public final void setValue(String value) {
        if (value == null) {
            value = this.defaultValue();
        }
        this.value = value;
    }
}
