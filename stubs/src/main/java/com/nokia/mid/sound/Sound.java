/*
 * Stand-in for the Nokia UI API's Sound, a device API that no registry serves.
 * It takes the tone data and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int FORMAT_TONE = 1;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
	}

	/**
	 * Silent here; the Nokia class plays the tone.
	 */
	public void play(int loop) {
	}

	public void stop() {
	}
}
