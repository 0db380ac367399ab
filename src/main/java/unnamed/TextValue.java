package unnamed;

/**
 * {@code TextValue} is a very simple text holder.
 *
 */
public final class TextValue {

    public TextValue() {
        this.value = "";
    }

    /**
     * val is stored as given, so a null val makes getValue and toString return null.
     */
    public TextValue(String val) {
        this.value = val;
    }
    private String value;

    public final String getValue() {
        return value;
    }

    public final String toString() {
        return this.value;
    }
}
