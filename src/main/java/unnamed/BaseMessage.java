/*
 * Abstract subtype of NamedValue that adds no members of its own.
 */
package unnamed;

public abstract class BaseMessage extends NamedValue {
}
