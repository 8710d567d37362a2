package com.meltalix.j2me.mj.control;

import javax.microedition.rms.RecordStore;

/**
 * Wraps a single record store; every getter and setter reads or writes record 1 only, and all
 * errors are swallowed so callers see the cached default instead.
 */
public class DataStore {

	public final static String[] dB = { "AD1", "UN1", "PN2", "S1",
			"US1" };
	private RecordStore store;
	private String dataStr = "";
	private String accountStr = "-1";
	private long dataNum = 10000;

	public String getAccountStr() {
		try {
			// Record 1 exists only after the first add, so an empty store keeps the cached value
			// ("-1" here).
			if (store.getNumRecords() != 0) {
				accountStr = convertString(store.getRecord(1));
			}
		} catch (Exception ex) {

		}
		return accountStr;
	}

	/**
	 * Inverse of convertBytes: each pair of bytes is one big-endian char, and an odd trailing byte
	 * is dropped.
	 */
	public static String convertString(byte[] data) {
		char[] unicode = new char[data.length / 2];
		for (int i = 0; i < data.length / 2; i++) {
			unicode[i] = (char) (((data[i * 2] & 0x000000FF) << 8) | (data[i * 2 + 1] & 0x000000FF));
		}
		return new String(unicode, 0, unicode.length);
	}

	public DataStore(String storeName) {
		try {
			store = RecordStore.openRecordStore(storeName, true);
		} catch (Exception ex) {
		}
	}

	public void closeStore() {
		try {
			store.closeRecordStore();
		} catch (Exception ex) {
		}
		store = null;
	}

	public String getDataStr() {
		try {
			if (store.getNumRecords() != 0) {
				dataStr = convertString(store.getRecord(1));
			}
		} catch (Exception ex) {

		}
		return dataStr;
	}

	public void setData(String str) {
		try {
			if (store.getNumRecords() != 0) {
				// Length is two bytes per char, matching convertBytes.
				store.setRecord(1, convertBytes(str), 0, str.length() * 2);
			} else {
				store.addRecord(convertBytes(str), 0, str.length() * 2);
			}
		} catch (Exception ex) {
		}
	}

	public void setData(long num) {
		String tmp = num + "";
		try {
			if (store.getNumRecords() != 0) {
				// The numeric form stores the platform-default string bytes, not the two-byte
				// form, so getDataNum must read it back with new String(byte[]).
				store.setRecord(1, tmp.getBytes(), 0, tmp.length());
			} else {
				store.addRecord(tmp.getBytes(), 0, tmp.length());
			}
		} catch (Exception ex) {
		}
	}

	public long getDataNum() {
		try {
			if (store.getNumRecords() != 0) {
				byte[] bstr = store.getRecord(1);
				String str = new String(bstr);
				// A record written by setData(String) fails to parse here and the previous value
				// (default 10000) is returned.
				dataNum = Long.parseLong(str);
			}
		} catch (Exception ex) {

		}
		return dataNum;
	}

	public boolean isNotNull() {
		boolean temp = false;
		try {
			if (store.getNumRecords() != 0) {
				temp = true;
			}
		} catch (Exception ex) {

		}
		return temp;
	}

	/**
	 * High byte first, e.g. 'A' (0x0041) becomes 0x00, 0x41.
	 */
	public static byte[] convertBytes(String str) {
		byte[] tempData = new byte[str.length() * 2];
		for (int i = 0; i < str.length(); i++) {
			tempData[i * 2] = (byte) (str.charAt(i) >> 8);
			tempData[i * 2 + 1] = (byte) (str.charAt(i) & 0x00ff);
		}
		return tempData;
	}
}
