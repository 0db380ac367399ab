/*
 * Reads one block of at most 300 bytes from a Bluetooth serial-port device whose address is the
 * inherited value field. readBlock opens a btspp stream connection on channel 1 and reads byte by
 * byte until the buffer is full or the stream ends. It then closes both the stream and the
 * connection, so every call opens a fresh connection. openConnection only opens a connection to
 * the same address and leaves closing it to the caller.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 *  Data source reading from a Bluetooth serial port connection.
 */
public final class BluetoothConnection extends DataSource {

    public final byte[] readBlock(int blockId) {
        String bdAddress = "btspp://" + value + ":1";
        Logger.log("BSP>: " + bdAddress, 1000);

        // Fixed upper bound: a block is never longer than 300 bytes, and reading stops once the
        // buffer is full even if the device has more to send.
        byte[] ret = new byte[300];
        try {
            Logger.log("BSP>:Opening connection", 1000);
            this.connection = (StreamConnection) Connector.open(bdAddress);

            Logger.log("BSP>:Opening stream", 1000);

            this.input      = this.connection.openInputStream();
            for (int i = 0; i < ret.length; i++) {
                int c = this.input.read();
                if (c < 0) {
                    // The device closed the stream: only the bytes read are handed on.
                    byte[] part = new byte[i];
                    System.arraycopy(ret, 0, part, 0, i);
                    ret = part;
                    break;
                }
                ret[i] = (byte) c;
            }
            this.closeQuietly();
        } catch (Exception e) {
            this.closeQuietly();
            // Any failure, including a read error after some bytes arrived, is rethrown as an
            // AppException carrying only the message, so partial data is not returned.
            throw new AppException(e.getMessage());
        }

        return ret;
    }

    /** closes stream and connection quietly. */
    private void closeQuietly() {
        try {
            this.input.close();
        } catch (Exception e1) {
        } // suppress
        try {
            this.connection.close();
        } catch (Exception e) {
        } // suppress
    }

    protected final String defaultValue() {
        return null;
    }

    /** opens bluetooth connection.
     *
     *  @throws IOException
     */
    public final Connection openConnection() throws IOException {

        String bdAddress = "btspp://" + this.value + ":1";

        return Connector.open(bdAddress);
    }

    private StreamConnection connection = null;

    private InputStream input = null;
}
