package unnamed;

/**
 * Base for sources that report a time.
 */
public abstract class AbstractLocationSource extends NamedValue {
    
    public abstract TimeOfDay getTime();
    
}
