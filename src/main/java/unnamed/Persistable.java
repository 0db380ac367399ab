package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Interface implemented by classes that can be written to and read from data
 * streams.
 */
public interface Persistable {

	/**
	 * Write the instance of this object out to the specified data output
	 * stream.
	 * 
	 * @param out
	 *            the data output stream to write the object to
	 * @throws IOException
	 *             if there is a problem writing the object to the output
	 *             stream.
	 */
	public void write(DataOutputStream out) throws IOException;

	/**
	 * Read the instance of this object from the specified data input stream.
	 * 
	 * @param in
	 *            the data input stream to read the object from
	 * @throws IOException
	 *             if there is a problem reading the object from the input
	 *             stream.
	 */
	public void read(DataInputStream in) throws IOException;
}
