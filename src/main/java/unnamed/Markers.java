/*
 * Exposes one shared five-element pattern of character codes, stored as ints.
 */
package unnamed;

public abstract interface Markers{ 
    public static final int[]   MARKER_PATTERN    = { '#', '#', '0', '#', '#' };
}
