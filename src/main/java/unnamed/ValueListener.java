package unnamed;

/**
 * Receives text values, one at a time.
 */
public interface ValueListener {
    public void onValue(String value);
}
