/*
 * Message provider whose default value is always null.
 */
package unnamed;

public final class DummyProvider extends BaseMessage
{
    protected final String defaultValue() {
        return null;
    }
}
