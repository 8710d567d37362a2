package com.meltalix.j2me;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless mode (record stores in memory) and
 * drives it with key codes. The MIDlet's classes come from the emulator's own class loader, so
 * their state is read by name.
 */
public class HeadlessPhone {
	/**
	 * Negative codes, passed unchanged to the display's keyPressed and keyReleased.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public static void start(String midlet, String jad) {
		// Without a jad only the MIDlet class is passed; with one, its properties are loaded
		// through --propertiesjad.
		Headless.main(jad == null ? new String[] { midlet }
				: new String[] { midlet, "--propertiesjad", jad });
	}

	public static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	public static Displayable current() {
		return display().getCurrent();
	}

	public static String screen() {
		Displayable d = current();
		return d == null ? "" : d.getClass().getSimpleName();
	}

	public static void key(int code) {
		DisplayAccess display = display();
		// Press then release, so a screen that acts on either event sees one whole key stroke.
		display.keyPressed(code);
		display.keyReleased(code);
	}

	/** Waits up to ms milliseconds for the condition; false when it never held. */
	public static boolean await(Callable condition, long ms) throws Exception {
		// The do-while checks the condition at least once, even when ms is zero or negative, then
		// polls every 50 ms.
		long end = System.currentTimeMillis() + ms;
		do {
			if (Boolean.TRUE.equals(condition.call())) {
				return true;
			}
			Thread.sleep(50);
		} while (System.currentTimeMillis() < end);
		return false;
	}

	public static boolean awaitScreen(final String name, long ms) throws Exception {
		return await(new Callable() {
			public Object call() {
				return Boolean.valueOf(screen().equals(name));
			}
		}, ms);
	}

	public static Object field(Object owner, String name) throws Exception {
		// Walks up the superclass chain so inherited fields are found; a field in a subclass hides
		// one of the same name in its parent.
		for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Record 1 of a store as the game wrote it, or null when the store holds none. */
	public static byte[] record(String store) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		try {
			// RMS record ids start at 1, so record 1 is the first one ever added to the store.
			return rs.getNumRecords() == 0 ? null : rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	public static void storeRecord(String store, byte[] data) throws Exception {
		RecordStore rs = RecordStore.openRecordStore(store, true);
		// An empty store gets its first record, id 1; otherwise record 1 is overwritten and any
		// later records stay as they are.
		if (rs.getNumRecords() == 0) {
			rs.addRecord(data, 0, data.length);
		} else {
			rs.setRecord(1, data, 0, data.length);
		}
		rs.closeRecordStore();
	}
}
