package com.meltalix.j2me.ui;

import static com.meltalix.j2me.HeadlessPhone.*;
import static org.junit.Assert.*;

import com.meltalix.j2me.mj.gui.Move;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cursor of a menu longer than its six rows, a menu that loses its selected item, and the
 * winds that the dice screen draws from its dice.
 */
public class ScreensTest implements ItemListener {

	private String chosen;

	@BeforeClass
	public static void emulator() {
		// Started only so lcdui classes can be used outside a MIDlet.
		start("com.meltalix.j2me.mj.MJ", null);
	}

	public void itemSelected(ItemEvent ie) {
		chosen = ie.getItem();
	}

	private FullCanvasMenu menu(String[] items) {
		FullCanvasMenu menu = new FullCanvasMenu(items);
		menu.addItemListener(this);
		return menu;
	}

	private static void press(FullCanvasMenu menu, int code, int times) {
		for (int i = 0; i < times; i++) {
			menu.keyPressed(code);
		}
	}

	@Test
	public void upScrollsBackBeforeItWraps() {
		FullCanvasMenu menu = menu(new String[] { "a", "b", "c", "d", "e", "f", "g", "h" });
		// Seven DOWNs reach h beyond the six visible rows; seven UPs must scroll back to a, not
		// wrap.
		press(menu, DOWN, 7);
		press(menu, UP, 7);
		press(menu, FIRE, 1);
		assertEquals("a", chosen);
		// UP from the first item wraps to the last.
		press(menu, UP, 1);
		press(menu, FIRE, 1);
		assertEquals("h", chosen);
	}

	@Test
	public void removingTheSelectedLastItemSelectsTheNewLast() {
		FullCanvasMenu menu = menu(new String[] { "a", "b", "c" });
		press(menu, DOWN, 2);
		// Removing the selected last item moves the selection to the new last one.
		menu.removeItem("c");
		press(menu, FIRE, 1);
		assertEquals("b", chosen);
	}

	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	@Test
	public void moveDrawsTheWindsFromTheseDiceAlone() throws Exception {
		Move move = new Move(null);
		set(move, "state", new Integer(2));
		set(move, "diceValue", new int[] { 1, 2, 4 });
		Graphics g = Image.createImage(176, 220).getGraphics();
		move.paint(g);
		move.paint(g);
		assertEquals(new Integer(7), field(move, "diceTotal"));
	}
}
