package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;

/**
 * Data source with no device behind it: nothing can be read or opened.
 */
public final class DummyDataSource extends DataSource {

    public final byte[] readBlock(int idx) {
        throw new AppException("no device behind the dummy source");
    }

    public final Connection openConnection() throws IOException {
        throw new ConnectionNotFoundException("no device behind the dummy source");
    }

    protected final String defaultValue() {
        return null;
    }
}
