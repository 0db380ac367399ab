/*
 * Abstract NamedValue whose subclasses return a byte block for an index and open a
 * javax.microedition.io Connection to their source.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;

public abstract class DataSource extends NamedValue {

    public abstract byte[] readBlock(int idx);

    public abstract Connection openConnection() throws IOException;

}
