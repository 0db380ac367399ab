/*
 * Stand-in for a Bluetooth GPS receiver (a device): a program on BlueCove's emulated Bluetooth
 * stack, discoverable under its emulated device name, serving SPP (channel 1) and writing the
 * NMEA sentences of a file to each client again and again, one pass a second. A client that
 * closes is no error.
 * Usage (with -Dbluecove.stack=emulator and the emulator's RMI registry properties):
 *   java standin.GpsReceiver NMEA_FILE
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

public final class GpsReceiver {

    public static void main(String[] args) throws Exception {
        final byte[] nmea = Files.readAllBytes(Paths.get(args[0]));
        LocalDevice device = LocalDevice.getLocalDevice();
        device.setDiscoverable(DiscoveryAgent.GIAC);
        StreamConnectionNotifier notifier = (StreamConnectionNotifier) MicroeditionConnector
                .open("btspp://localhost:" + new UUID(0x1101) + ";name=GPS");
        System.out.println("GPS receiver " + device.getFriendlyName() + " at " + device.getBluetoothAddress());
        while (true) {
            final StreamConnection client = notifier.acceptAndOpen();
            new Thread(() -> {
                try (OutputStream out = client.openOutputStream()) {
                    while (true) {
                        out.write(nmea);
                        out.flush();
                        Thread.sleep(1000);
                    }
                } catch (IOException | InterruptedException e) {
                    System.out.println("GPS client left: " + e.getMessage());
                } finally {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                    }
                }
            }).start();
        }
    }
}
