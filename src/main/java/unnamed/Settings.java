/*
 * Holds application settings as static fields backed by RecordStorage record ids, with hard-coded
 * defaults when a record is absent. Most getters load lazily: a field still at its sentinel is
 * read from its record and cached. An absent record returns the default without caching, so the
 * next call reads again. Setters update the field and write the value as text. Only the host,
 * port, path and gps address setters notify registered SettingsHolder listeners, and host, port
 * and path live in memory alone. All getters and setters are synchronized on the class, so
 * listener callbacks run under that lock.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.Connection;

public final class Settings {
	/**
	 * -1 and null in these fields mean not yet loaded, not a stored value.
	 */
	private static int posProvider = -1;
	private static String phoneNumber = null;
	private static String imei = null;
	private static String password = null;
	private static String email = null;
	private static String gpsName = null;
	private static String gpsHardwareAddress = null;
	private static String language = null;
	private static long rcTimeout = -1;
	private static long gcTimeout = -1;
	private static int selMode = -1;
	private static int sendOption = -1;
	/**
	 * false doubles as the not-loaded state, see isBackupReports.
	 */
	private static boolean backupReports = false;
	private static float costPerUnit = -1;
	private static int sendIfMoreThan = -1;
	private static String host = null;
	private static int port = -1;
	private static String path = null;
	/**
	 * Holds SettingsHolder listeners in registration order; duplicates are kept and each copy is
	 * called.
	 */
	private static Vector listeners = new Vector();
	private static String tripFailedName;

	private static synchronized void fireChange(ValueHolder valueHolder) {
		// Listeners run on the setter's thread while the class lock is held; one that throws stops
		// the rest from being told.
		for (int i = 0; i < listeners.size(); i++) {
			SettingsHolder sh = (SettingsHolder) listeners.elementAt(i);
			sh.onSettingChanged(valueHolder);
		}
	}

	public static synchronized void addListener(SettingsHolder settingsHolder) {
		if (settingsHolder == null)
			throw new IllegalArgumentException("'listener' cannot be null");
		listeners.addElement(settingsHolder);
	}

	/**
	 * Unset for server settings
	 */
	public static synchronized String getHost() {
		// Only memory holds the host, so it is back to this default on each start of the program.
		if (host == null)
			return "server.example";
		return host;
	}

	public static synchronized void setHost(String host) {
		Settings.host = host;
		// The ValueHolder code tells listeners which setting changed: 3 host, 4 port, 6 path, 7
		// gps address.
		fireChange(new ValueHolder(3));
	}

	public static synchronized int getPort() {
		// Setting the port to -1 makes this return 80 again.
		if (port == -1)
			return 80;
		return port;
	}

	public static synchronized void setPort(int port) {
		Settings.port = port;
		fireChange(new ValueHolder(4));
	}

	public static synchronized String getPath() {
		if (path == null)
			return "/loco_srv.php";
		return path;
	}

	public static synchronized void setPath(String path) {
		Settings.path = path;
		fireChange(new ValueHolder(6));
	}

	/**
	 * Fixed at 500; nothing in the store changes it.
	 */
	public static synchronized int getChunkSize() {
		return 500;
	}

	public static synchronized String getGpsHardwareAddress() {
		if (gpsHardwareAddress == null) {
			// No default here: with no record this returns null.
			String data = RecordStorage.readString(1);
			if (data != null) {
				gpsHardwareAddress = data.toString();
			}
		}
		return gpsHardwareAddress;
	}

	public static synchronized void setGpsHardwareAddress(String gpsHardwareAddress) {
		Settings.gpsHardwareAddress = gpsHardwareAddress;
		RecordStorage.writeRecord(1, gpsHardwareAddress);
		fireChange(new ValueHolder(7));
	}

	public static synchronized String getPhoneNumber() {
		if (phoneNumber == null) {
			String data = RecordStorage.readString(2);
			// Returns "" without caching, so each call rereads until a record exists or the setter
			// runs.
			if (data == null) {
				return "";
			} else {
				phoneNumber = data.toString();
			}
		}
		return phoneNumber;
	}

	public static synchronized void setPhoneNumber(String phoneNumber) {
		Settings.phoneNumber = phoneNumber;
		RecordStorage.writeRecord(2, phoneNumber + "");
	}

	public static synchronized String getImei() {
		if (imei == null) {
			String data = RecordStorage.readString(3);
			if (data == null) {
				return "";
			} else {
				imei = data.toString();
			}
		}
		return imei;
	}

	public static synchronized void setImei(String imei) {
		Settings.imei = imei;
		RecordStorage.writeRecord(3, imei + "");
	}

	public static synchronized String getPassword() {
		if (password == null) {
			String data = RecordStorage.readString(15);
			if (data == null) {
				return "";
			} else {
				password = data.toString();
			}
		}
		return password;
	}

	public static synchronized void setPassword(String password) {
		Settings.password = password;
		RecordStorage.writeRecord(15, password + "");
	}

	public static synchronized void setEmail(String email) {
		Settings.email = email;
		RecordStorage.writeRecord(16, email + "");
	}

	public static synchronized String getEmail() {
		if (email == null) {
			String data = RecordStorage.readString(16);
			if (data == null) {
				return "";
			} else {
				email = data.toString();
			}
		}
		return email;
	}

	public static synchronized int getPosProvider() {
		if (posProvider == -1) {
			String data = RecordStorage.readString(4);
			if (data == null) {
				return 0;
			} else {
				// A stored value that is not a decimal integer throws NumberFormatException out of
				// this getter, as in the other numeric getters.
				posProvider = Integer.parseInt(data.toString());
				return posProvider;
			}
		} else
			return posProvider;
	}

	public static synchronized void setPosProvider(int posProvider) {
		Settings.posProvider = posProvider;
		RecordStorage.writeRecord(4, posProvider + "");
	}

	public static synchronized String getGpsName() {
		if (gpsName == null) {
			String data = RecordStorage.readString(5);
			if (data == null) {
				return "none";
			} else {
				gpsName = data.toString();
				return gpsName;
			}
		} else
			return gpsName;
	}

	public static synchronized void setGpsName(String gpsName) {
		Settings.gpsName = gpsName;
		RecordStorage.writeRecord(5, gpsName + "");
	}

	public static synchronized String getLanguage() {
		if (language == null) {
			String data = RecordStorage.readString(6);
			if (data != null) {
				language = data.toString();
			}
		}
		// Like getGpsHardwareAddress, this returns null when the record is absent.
		return language;
	}

	public static synchronized void setLanguage(String language) {
		Settings.language = language;
		RecordStorage.writeRecord(6, language + "");
	}

	public static synchronized long getRcTimeout() {
		if (rcTimeout == -1) {
			String data = RecordStorage.readString(7);
			if (data == null) {
				// 10 * 1000 equals the "10000" written as default record 7, so an absent record
				// and a default record give the same 10000.
				return 10 * 1000;
			} else {
				rcTimeout = Long.parseLong(data.toString());
			}
		}
		return rcTimeout;
	}

	public static synchronized void setRcTimeout(long rcTimeout) {
		// Setting -1 stores "-1", which the getter treats as unloaded, so it rereads the record on
		// every call and gets -1 each time.
		Settings.rcTimeout = rcTimeout;
		RecordStorage.writeRecord(7, rcTimeout + "");
	}

	public static synchronized long getGcTimeout() {
		if (gcTimeout == -1) {
			String data = RecordStorage.readString(8);
			if (data == null) {
				return 15 * 1000;
			} else {
				gcTimeout = Long.parseLong(data.toString());
			}
		}
		return gcTimeout;
	}

	public static synchronized void setGcTimeout(long gcTimeout) {
		Settings.gcTimeout = gcTimeout;
		RecordStorage.writeRecord(8, gcTimeout + "");
	}

	public static synchronized int getSelMode() {
		if (selMode == -1) {
			String data = RecordStorage.readString(9);
			if (data == null) {
				return 4;
			} else {
				selMode = Integer.parseInt(data.toString());
			}
		}
		return selMode;
	}

	public static synchronized void setSelMode(int mode) {
		Settings.selMode = mode;
		RecordStorage.writeRecord(9, mode + "");
	}

	public static synchronized int getSendOption() {
		if (sendOption == -1) {
			String data = RecordStorage.readString(12);
			if (data == null) {
				return 2;
			} else {
				sendOption = Integer.parseInt(data.toString());
			}
		}
		return sendOption;
	}

	public static synchronized void setSendOption(int so) {
		Settings.sendOption = so;
		RecordStorage.writeRecord(12, so + "");
	}

	public static synchronized boolean isBackupReports() {
		// Only a false field triggers a read, so once true the value stays cached, while false
		// rereads record 11 on every call.
		if (!backupReports) {
			String data = RecordStorage.readString(11);
			if (data == null) {
				return false;
			} else {
				// Any number above 0 counts as on, e.g. "2" is true and "0" or "-1" is false.
				backupReports = Integer.parseInt(data.toString()) > 0;
			}
		}
		return backupReports;
	}

	/**
	 * Stores the int as given, so the record keeps e.g. "2" while the field holds only true.
	 */
	public static synchronized void setBackupReports(int backup) {
		Settings.backupReports = backup > 0;
		RecordStorage.writeRecord(11, backup + "");
	}

	/**
	 * Whether the last attempt to start trip failed (1) or not (0)
	 */
	public static synchronized boolean isTripFailedToStart() {
		// Not cached: each call reads record 17 from the store.
		String data = RecordStorage.readString(17);
		if (data != null) {
			boolean rez = Integer.parseInt(data.toString()) > 0;
			return rez;
		}
		return false;
	}

	/**
	 * Whether the last attempt to start trip failed (1) or not (0)
	 */
	public static synchronized void setTripFailedToStart(int fst) {
		RecordStorage.writeRecord(17, fst + "");
	}

	public static synchronized float getCostPerUnit() {
		if (costPerUnit == -1) {
			String data = RecordStorage.readString(10);
			if (data == null) {
				return 0f;
			} else {
				// The text comes from float + "", e.g. 0.5f is stored as "0.5"; the default record
				// "0" parses to 0.0.
				costPerUnit = Float.parseFloat(data.toString());
			}
		}
		return costPerUnit;
	}

	public static synchronized void setCostPerUnit(float costPerUnit) {
		Settings.costPerUnit = costPerUnit;
		RecordStorage.writeRecord(10, costPerUnit + "");
	}

	public static synchronized int getSendIfMoreThan() {
		if (sendIfMoreThan == -1) {
			String data = RecordStorage.readString(13);
			if (data == null) {
				return 10;
			} else {
				sendIfMoreThan = Integer.parseInt(data.toString());
			}
		}
		return sendIfMoreThan;
	}

	public static synchronized void setSendIfMoreThan(int smt) {
		Settings.sendIfMoreThan = smt;
		RecordStorage.writeRecord(13, smt + "");
	}

	/**
	 * Whether current trip is started (1) or stopped (0)
	 */
	public static synchronized boolean isTripStarted() {
		// Read fresh each time, like isTripFailedToStart; record 18 holds "1" or "0" as written by
		// setTripStarted.
		String data = RecordStorage.readString(18);
		if (data != null) {
			boolean rez = Integer.parseInt(data.toString()) > 0;
			return rez;
		}
		return false;
	}

	/**
	 * Whether current trip is started (1) or stopped (0)
	 */
	public static synchronized void setTripStarted(boolean started) {
		RecordStorage.writeRecord(18, (started ? 1 : 0) + "");
	}

	/**
	 * Closes the connection; errors while closing are ignored.
	 */
	public static void release(Connection connection) {
		try {
			// A null connection throws inside the try and is ignored like a close error.
			connection.close();
		} catch (Exception e) {
		}
	}

	public static synchronized String getTripFailedName() {
		if (tripFailedName == null) {
			String data = RecordStorage.readString(19);
			if (data == null) {
				return "";
			} else {
				tripFailedName = data.toString();
			}
		}
		return tripFailedName;
	}

	public static synchronized void setTripFailedName(String tripFailedName) {
		Settings.tripFailedName = tripFailedName;
		RecordStorage.writeRecord(19, tripFailedName + "");
	}
}
