package com.meltalix.j2me.card13;

import static com.meltalix.j2me.HeadlessPhone.*;
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of 十三支, played through the MIDlet as a player would (shared/jobs.md). */
public class Card13JobsTest {
	/**
	 * Values of the view's states field for each screen, as the tests read them.
	 */
	private static final int MENU = 1, HELP = 2, RANK = 3, PLAY = 4, REPORT = 5, HELP2 = 6,
			HELP3 = 7;

	private MIDlet midlet;
	private Object view;

	@Before
	public void startMidlet() throws Exception {
		start("com.meltalix.j2me.card13.Card13Game", null);
		assertTrue(awaitScreen("GameView", 5000));
		midlet = MIDletBridge.getCurrentMIDlet();
		view = current();
	}

	/**
	 * Polls the view's states field reflectively; the value is read afresh on every call of the
	 * poll.
	 */
	private Callable state(final int wanted) {
		return new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(((Integer) field(view, "states")).intValue() == wanted);
			}
		};
	}

	private int size(String row) throws Exception {
		return ((Vector) field(view, row)).size();
	}

	private int handSize() throws Exception {
		return ((Vector) field(field(midlet, "myHand"), "cards")).size();
	}

	/**
	 * FIRE is sent only after the view's rx passes 5, and the menu state is then awaited.
	 */
	private void toMenu() throws Exception {
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(((Integer) field(view, "rx")).intValue() > 5);
			}
		}, 5000));
		key(FIRE);
		assertTrue(await(state(MENU), 3000));
	}

	/**
	 * On a fresh menu FIRE starts a game; the helper returns only once pressed is false again.
	 */
	private void newGame() throws Exception {
		toMenu();
		key(FIRE);
		assertTrue(await(state(PLAY), 5000));
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(!((Boolean) field(view, "pressed")).booleanValue());
			}
		}, 5000));
	}

	/** Presses a key and waits until the hand holds fewer cards than before. */
	private void place(int keyCode) throws Exception {
		// The size is taken before the key, so the wait ends on the first card that leaves the
		// hand.
		final int before = handSize();
		key(keyCode);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(handSize() < before);
			}
		}, 3000));
	}

	@Test
	public void startShowsMenuAndNewGameDealsThirteen() throws Exception {
		newGame();
		assertEquals(13, handSize());
		int[] counts = (int[]) field(midlet, "numCards");
		for (int i = 0; i < 4; i++) {
			assertEquals(13, counts[i]);
		}
		Object[] seats = (Object[]) field(field(midlet, "server"), "card13AI");
		for (int i = 1; i < 4; i++) {
			assertEquals(13, ((Vector) field(seats[i], "v1")).size()
					+ ((Vector) field(seats[i], "v2")).size() + ((Vector) field(seats[i], "v3")).size());
		}
	}

	@Test
	public void splashClosesByItself() throws Exception {
		assertTrue(await(state(MENU), 8000));
	}

	@Test
	public void soundSwitchesOnTheMenu() throws Exception {
		toMenu();
		key(DOWN);
		key(RIGHT);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return field(view, "soundOn").equals(Boolean.FALSE);
			}
		}, 3000));
		key(LEFT);
		key(FIRE);
		key(FIRE);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return field(view, "soundOn").equals(Boolean.TRUE);
			}
		}, 3000));
	}

	@Test
	public void rowsAreArrangedScoredAndStored() throws Exception {
		newGame();
		// cardsSet is compared by identity: RIGHT must replace the object, not change it.
		final Object firstSet = field(view, "cardsSet");
		key(RIGHT);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(field(view, "cardsSet") != firstSet);
			}
		}, 3000));
		key(FIRE);
		key(DOWN);
		place(FIRE);
		assertTrue(size("v2") > 0);
		assertTrue(((String[]) field(view, "vst"))[1].length() > 0);
		// Key 0 takes back every placed card, so the hand is full again and the middle row is
		// empty.
		key('0');
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(handSize() == 13);
			}
		}, 3000));
		assertEquals(0, size("v2"));

		// Fills the bottom row to 5, then the middle to 5, then the top, and stops early once
		// action 11 is flagged.
		while (handSize() > 0 && !((boolean[]) field(view, "flagAction"))[11]) {
			place(size("v3") < 5 ? '3' : size("v2") < 5 ? '2' : '1');
		}
		if (handSize() > 0) {
			// One step at a time, each awaited, so no DOWN press is lost while the cursor moves to
			// 11.
			while (((Integer) field(view, "bPos")).intValue() != 11) {
				final Object from = field(view, "bPos");
				key(DOWN);
				assertTrue(await(new Callable() {
					public Object call() throws Exception {
						return Boolean.valueOf(!from.equals(field(view, "bPos")));
					}
				}, 3000));
			}
			key(FIRE);
		}
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(handSize() == 0
						&& ((Integer) field(view, "bPos")).intValue() == 12);
			}
		}, 15000));
		// 3 + 5 + 5 is all 13 cards.
		assertEquals(3, size("v1"));
		assertEquals(5, size("v2"));
		assertEquals(5, size("v3"));
		if (((Integer) field(view, "p_st")).intValue() == 1) {
			key('4'); // to the row choice
		}
		key('1'); // nothing left to place: the row choice ends as after any placing
		key(FIRE);
		assertTrue(await(state(REPORT), 3000));
		Object logic = field(view, "logic");
		int[] win = (int[]) field(logic, "winCnt");
		// Rows won by one seat are lost by another, so the four counts sum to zero.
		assertEquals(0, win[0] + win[1] + win[2] + win[3]);
		// The stored score is 1000 plus 50 per point of seat 0, e.g. 4 points store "1200".
		assertEquals("" + (1000 + win[0] * 50), new String(record("Card13Score")));

		key(FIRE);
		key(FIRE);
		assertTrue(await(state(PLAY), 5000));
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(handSize() == 13);
			}
		}, 5000));
	}

	@Test
	public void rightSoftKeyGoesToMenuAndContinueReturns() throws Exception {
		newGame();
		key(SOFT_RIGHT);
		assertTrue(await(state(MENU), 3000));
		assertEquals(new Integer(-1), field(view, "m_key"));
		key(FIRE);
		assertTrue(await(state(PLAY), 3000));
		assertEquals(13, handSize());
	}

	@Test
	public void helpPagesScoreAndExit() throws Exception {
		toMenu();
		key(DOWN);
		key(DOWN);
		key(FIRE);
		// Each FIRE turns one help page; after the third the menu returns.
		int[] pages = { HELP, HELP2, HELP3 };
		for (int i = 0; i < pages.length; i++) {
			assertTrue(await(state(pages[i]), 3000));
			key(FIRE);
		}
		assertTrue(await(state(MENU), 3000));
		key(DOWN);
		key(FIRE);
		assertTrue(await(state(RANK), 3000));
		assertEquals(1000, ((Integer) field(field(view, "score"), "score")).intValue());
		key(FIRE);
		assertTrue(await(state(MENU), 3000));
		key(DOWN);
		key(FIRE);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				// destroyed is a Boolean, so it serves as the poll's result as it is.
				return field(midlet, "destroyed");
			}
		}, 3000));
	}
}
