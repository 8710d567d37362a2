package com.meltalix.j2me.mj;

import com.meltalix.j2me.mj.gui.Splash;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point. It shows the splash first, then hands control to MJGame's menu.
 */
public class MJ extends MIDlet {
	private Splash splash = null;

	private Display display = null;

	private MJGame mjGame = null;

	public void splashComplete() {
		mjGame.showMenu();
		// Dropping the splash reference lets it be collected once the menu is up.
		splash = null;
		System.gc();
	}

	public MJ() {
		splash = new Splash(this);
		mjGame = new MJGame(this);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
		System.gc(); // 垃圾回收
		notifyDestroyed();
	}

	protected void startApp() throws MIDletStateChangeException {
		// The Display is fetched only once and reused when startApp is called again.
		if (display == null) {
			display = Display.getDisplay(this);
		}
		display.setCurrent(splash);
	}
}
