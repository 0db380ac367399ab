/*
 * Keeps application settings in one RMS record store, one string per record id, opened lazily and
 * shared by all the static methods. Reads go through readString and readRecord, and writes go
 * through writeRecord and dumpRecord, all synchronized on the class. When a write hits a record id
 * that does not exist, dumpRecord fills the store with 19 default records in a fixed order and
 * retries, so the ids line up with what Settings reads. Store errors are printed and shown through
 * Navigator.showError, so callers see a null read or a skipped write rather than an exception.
 */
package unnamed;

import app.gui.Navigator;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class RecordStorage {
	/**
	 * Cached open store; null means it was not opened yet, was closed, or the last open failed.
	 */
	private static RecordStore recordStore = null;

	private static RecordStore openStore() {
		// The true flag creates the store when it is absent; on a failure the error is reported
		// and null is returned.
		try {
			RecordStore store = RecordStore.openRecordStore(
					"LokalizatorStore", true);
			return store;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		} catch (RecordStoreException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		}
		return null;
	}

	private static RecordStore getStore() {
		// A failed open is not cached, so each later call tries to open again.
		if (recordStore == null)
			recordStore = openStore();
		return recordStore;
	}

	/**
	 * Record ids come from the order of adds. In a newly created store RMS numbers the first
	 * record 1 and each later one up by one, giving ids 1 to 19 here. Settings reads by those
	 * ids, so reordering or inserting adds shifts every setting.
	 */
	private static void writeDefaultRecords() {
		Logger.logDefault("creating records");
		// Settings setters assign their field before calling writeRecord, so values already in
		// memory go into these first records. For example, a phone number set on an empty store
		// lands in record 2. A missing record reads as null, so each getter falls back to its
		// field or its own default.
		RecordStore rs = getStore();
		if (rs == null)
			return;

		try {
			String data = Settings.getGpsHardwareAddress();
			if (data == null)
				data = "";
			int num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("gps hardware address record id " + num);
			data = Settings.getPhoneNumber();
			if (data == null)
				data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("phone number record id " + num);
			data = Settings.getImei();
			if (data == null)
				data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("imei record id " + num);
			// Appending "" turns the int into text, so this value is never null.
			data = Settings.getPosProvider() + "";
			if (data == null)
				data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("posProvider record id " + num);
			data = Settings.getGpsName();
			if (data == null)
				data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("gpsName record id " + num);
			data = Settings.getLanguage();
			if (data == null)
				data = "English";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("language record id " + num);
			// From here on the default values are fixed literals and do not consult Settings.
			data = "10000";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("rc record id " + num);
			data = "15000";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("gc record id " + num);
			data = "4";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("sel mode record id " + num);
			data = "0";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("cost record id " + num);
			// Reuses the "0" text still held in data.
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("del unsent record id " + num);
			data = "2";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("send option record id " + num);
			data = "10";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("send if more than option record id " + num);
			// RMS returns a zero-length record as null, so these empty defaults read back as unset
			// and Settings falls back to its own default.
			data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("backup reports record id " + num);
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("email record id " + num);
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("password record id " + num);
			data = "0";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("tripstarted record id " + num);
			data = "0";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("tripFailedToStart record id " + num);
			data = "";
			num = rs.addRecord(data.getBytes(), 0, data.getBytes().length);
			Logger.logDefault("tripFailedName record id " + num);

		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		} catch (RecordStoreException e) {
			e.printStackTrace();
			Navigator.showError(e.getMessage());
		}
	}

	/**
	 * Holds the class lock, the same one the writers use, so a read never interleaves with a write
	 * or with the default fill.
	 */
	private static byte[] readRecord(int num) {
		synchronized (RecordStorage.class) {
			Logger.logDefault("fetching record id=" + num);
			RecordStore rs = getStore();
			if (rs == null)
				return null;

			try {
				byte[] data = rs.getRecord(num);
				return data;
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
				Navigator.showError(e.getMessage());
			} catch (InvalidRecordIDException e) {
			} catch (RecordStoreException e) {
				e.printStackTrace();
				Navigator.showError(e.getMessage());
			}
			return null;
		}
	}

	public static String readString(int num) {
		synchronized (RecordStorage.class) {
			byte[] data = readRecord(num);
			if (data != null)
				return new String(data);
			return null;
		}
	}

	/**
	 * value must not be null, since getBytes would throw. Settings setters append "", so a null
	 * there is stored as the text "null".
	 */
	public static void writeRecord(int num, String value) {
		synchronized (RecordStorage.class) {
			// the value is not logged, records hold credentials
			Logger.logDefault("updating record id=" + num);
			byte[] data = value.getBytes();
			dumpRecord(num, data);
		}
	}

	private static void dumpRecord(int num, byte[] data) {
		synchronized (RecordStorage.class) {
			RecordStore rs = getStore();
			if (rs == null)
				return;

			if (data != null) {
				try {
					// Example: 100 bytes to save with 60 left writes only the first 60. With 0
					// left, the full array is passed on unchanged.
					int rmsSize = rs.getSizeAvailable();
					Logger.logDefault("RMS has:" + rmsSize + " bytes left, saving:" + data.length);
					if (data.length > rmsSize) {
						if (rmsSize > 0) {
							Logger.logDefault("NOT ENOUGH SPACE IN RMS, using " + rmsSize + "/" + data.length);
							byte[] newdata = new byte[rmsSize];
							System.arraycopy(data, 0, newdata, 0, newdata.length);
							data = newdata;
						}
					}
					
					rs.setRecord(num, data, 0, data.length);
					Logger.logDefault("record updated");
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
					Navigator.showError(e.getMessage());
				} catch (InvalidRecordIDException e) {
					writeDefaultRecords();
					try {
						Logger.logDefault("updating again");
						rs.setRecord(num, data, 0, data.length);
						Logger.logDefault("done!");
					} catch (Exception e2) {
						e.printStackTrace();
						Navigator.showError(e2.getMessage());
					}
				} catch (RecordStoreException e) {
					e.printStackTrace();
					Navigator.showError(e.getMessage());
				}
			}
		}
	}

	public static void closeStore() {
		synchronized (RecordStorage.class) {
			if (recordStore != null) {
				try {
					Logger.logDefault("disposing record store");
					recordStore.closeRecordStore();
					// Nulled only on a successful close, so the next getStore reopens; a failing
					// close is ignored and leaves the old reference in place.
					recordStore = null;
				} catch (RecordStoreException e) {
				}
			}
		}
	}
}
