package com.meltalix.j2me.mj;

import static com.meltalix.j2me.HeadlessPhone.*;
import static org.junit.Assert.*;

import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The jobs of 16張麻將, played through the MIDlet as a player would (shared/jobs.md). */
public class MJJobsTest {

	private MIDlet midlet;

	@Before
	public void startMidlet() throws Exception {
		start("com.meltalix.j2me.mj.MJ", "MJ.jad");
		// The splash must show before any key is sent, and the MIDlet is read only then, so the
		// bridge holds this run's instance.
		assertTrue(awaitScreen("Splash", 5000));
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	private Object game() throws Exception {
		return field(midlet, "mjGame");
	}

	private Vector menuItems() throws Exception {
		// Reads the "items" field of whatever screen is current; throws NoSuchFieldException when
		// that screen has none.
		return (Vector) field(current(), "items");
	}

	private void awaitMenuSize(final int size) throws Exception {
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf(menuItems().size() == size);
			}
		}, 3000));
	}

	private void toMenu() throws Exception {
		// FIRE on the splash leaves it for the main menu.
		key(FIRE);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
	}

	/**
	 * Counts down from the current selection, not from the top; menus keep their selection between
	 * visits.
	 */
	private void choose(int downs) throws Exception {
		for (int i = 0; i < downs; i++) {
			key(DOWN);
		}
		key(FIRE);
	}

	/** 開啟新局, then FIRE through the dice until the table is dealt. */
	private void toTable() throws Exception {
		toMenu();
		choose(0);
		dealt();
	}

	/** FIRE through the dice from Move until the table is dealt. */
	private void dealt() throws Exception {
		assertTrue(awaitScreen("Move", 3000));
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				// FIRE only off the table, to step through the dice screens; once MJTable shows,
				// no key is sent, so no tile is played.
				if (!screen().equals("MJTable")) {
					key(FIRE);
				}
				Object logic = field(game(), "mjLogic");
				// A non-empty myCards marks the deal as done.
				return Boolean.valueOf(((Vector) field(logic, "myCards")).size() > 0);
			}
		}, 30000));
	}

	@Test
	public void startShowsMenuAndNewGameOpensMove() throws Exception {
		toMenu();
		assertEquals("開啟新局", menuItems().elementAt(0));
		assertEquals(5, menuItems().size());
		key(FIRE);
		assertTrue(awaitScreen("Move", 3000));
	}

	@Test
	public void splashClosesByItself() throws Exception {
		// No key is sent here; the splash must give way to the menu by itself within 7 s.
		assertTrue(awaitScreen("FullCanvasMenu", 7000));
	}

	@Test
	public void newGameSendsStoredScoreAndDealsSixteenTiles() throws Exception {
		// Stored before the deal, so this score is what lands in mjServer.totalScores[0].
		storeRecord("S1", "20000".getBytes());
		toTable();
		Object logic = field(game(), "mjLogic");
		int[] counts = (int[]) field(logic, "numCards");
		Vector mine = (Vector) field(logic, "myCards");
		int dealer = ((Integer) field(game(), "dealer")).intValue();
		// When seat 1 deals, it holds a 17th tile.
		assertEquals(dealer == 1 ? 17 : 16, mine.size());
		// 16 tiles for each of four seats plus the dealer's extra one: 65.
		assertEquals(16 * 4 + 1, counts[0] + counts[1] + counts[2] + counts[3]);
		for (int i = 0; i < mine.size(); i++) {
			assertTrue(((Integer) field(mine.elementAt(i), "suit")).intValue() < 5);
		}
		long[] totals = (long[]) field(field(game(), "mjServer"), "totalScores");
		assertEquals(20000L, totals[0]);
	}

	@Test
	public void handPlaysToReportAndNextDeal() throws Exception {
		toTable();
		final Object table = current();
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				if (screen().equals("MJTable")) {
					key(FIRE);
					// Gives the table time to act on the FIRE before the screen is checked again;
					// a whole hand may take up to 4 minutes.
					Thread.sleep(100);
				}
				return Boolean.valueOf(screen().equals("MJReport"));
			}
		}, 240000));
		Object report = current();
		long[] hand = (long[]) field(report, "scores");
		long[] totals = (long[]) field(report, "totalScores");
		// The hand's scores over the four seats always sum to zero.
		assertEquals(0, hand[0] + hand[1] + hand[2] + hand[3]);
		Vector details = (Vector) field(table, "scoreDetails");
		// A nonzero score in seat 0 or 1 is taken as a won hand, which must come with score
		// details; a drawn hand has none.
		boolean won = hand[0] != 0 || hand[1] != 0;
		assertEquals(won, details != null && details.size() > 0);
		key(FIRE);
		assertTrue(await(new Callable() {
			public Object call() {
				String s = screen();
				// The next deal may open on Move, on Door, or straight on the table.
				return Boolean.valueOf(s.equals("Move") || s.equals("Door") || s.equals("MJTable"));
			}
		}, 5000));
		// The running total for seat 0 is written to S1 as decimal text.
		assertEquals("" + totals[0], new String(record("S1")));
	}

	@Test
	public void softKeyPausesAndContinueReturns() throws Exception {
		toTable();
		Object table = current();
		key(SOFT_RIGHT);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
		assertEquals("繼續", menuItems().elementAt(0));
		// From 繼續 at index 0, two DOWNs reach 功能選項, which then shows only 2 items.
		choose(2); // 功能選項: no score reset while a game is paused
		awaitMenuSize(2);
		choose(0); // 回上一頁
		// Back in the six-item paused menu the cursor is still on index 2, so two UPs reach 繼續.
		awaitMenuSize(6);
		key(UP);
		key(UP);
		key(FIRE);
		assertTrue(awaitScreen("MJTable", 3000));
		// The paused table instance itself resumes; no new table is built.
		assertSame(table, current());
	}

	@Test
	public void newGameWhilePausedDealsAndPlaysOn() throws Exception {
		toTable();
		key(SOFT_RIGHT);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
		choose(1); // 開啟新局 under 繼續
		dealt();
		// After the new deal, at least 12 tiles must be drawn, or the report must appear, within
		// 60 s.
		final int left = ((Integer) field(game(), "cardsLeft")).intValue();
		assertTrue("the computer seats keep playing", await(new Callable() {
			public Object call() throws Exception {
				if (screen().equals("MJTable")) {
					key(FIRE);
				}
				return Boolean.valueOf(((Integer) field(game(), "cardsLeft")).intValue() <= left - 12
						|| screen().equals("MJReport"));
			}
		}, 60000));
	}

	@Test
	public void optionsToggleSoundAndResetScore() throws Exception {
		storeRecord("S1", "23000".getBytes());
		toMenu();
		// 功能選項 is item 1 of the main menu; with no paused game it lists 3 items.
		choose(1);
		awaitMenuSize(3);
		Object optionMenu = current();
		// Sound starts on, so one press turns it off in the game and in the option menu's own
		// audioOn.
		choose(1); // 音效設定
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return field(game(), "audioOn").equals(Boolean.FALSE);
			}
		}, 3000));
		assertEquals(Boolean.FALSE, field(optionMenu, "audioOn"));
		// The cursor stays on index 1, so one more DOWN reaches 分數設定.
		choose(1); // 分數設定
		assertTrue(awaitScreen("SetScore", 3000));
		// FIRE confirms the reset and writes 10000, the same value DataStore reports for an empty
		// store.
		key(FIRE);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				return Boolean.valueOf("10000".equals(new String(record("S1"))));
			}
		}, 3000));
		key(FIRE);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
	}

	@Test
	public void scoreResetCancelsOnOtherKey() throws Exception {
		storeRecord("S1", "23000".getBytes());
		toMenu();
		choose(1);
		awaitMenuSize(3);
		choose(2);
		assertTrue(awaitScreen("SetScore", 3000));
		// Any key other than FIRE cancels, and S1 keeps its value.
		key(LEFT);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
		assertEquals("23000", new String(record("S1")));
	}

	@Test
	public void helpShowsInstructionsAndGoesBack() throws Exception {
		toMenu();
		choose(2);
		assertTrue(awaitScreen("Instruction", 3000));
		key(FIRE);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
	}

	@Test
	public void boardWithoutScoreOffersNoUpload() throws Exception {
		toMenu();
		choose(3);
		assertTrue(awaitScreen("Board", 3000));
		// With no S1 score stored, startFlag is false.
		assertEquals(Boolean.FALSE, field(current(), "startFlag"));
		key(LEFT);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
	}

	@Test
	public void boardOffersUploadOnlyAboveLastUploadedScore() throws Exception {
		storeRecord("S1", "20000".getBytes());
		storeRecord("US1", "20000".getBytes());
		toMenu();
		choose(3);
		assertTrue(awaitScreen("Board", 3000));
		// Upload is offered only when S1 is above US1; equal scores offer none.
		assertEquals(Boolean.TRUE, field(current(), "startFlag"));
		assertEquals(Boolean.FALSE, field(current(), "upLoadFlag"));
		key(RIGHT);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));

		// With US1 now below S1, RIGHT opens the upload form instead of going back.
		storeRecord("US1", "19000".getBytes());
		choose(0); // the menu keeps its selection
		assertTrue(awaitScreen("Board", 3000));
		key(RIGHT);
		assertTrue(awaitScreen("Upload", 3000));
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception {
		toMenu();
		// Exit is index 4, the last of the five items.
		choose(4);
		assertTrue(await(new Callable() {
			public Object call() throws Exception {
				// The condition holds only once destroyed is Boolean.TRUE.
				return field(midlet, "destroyed");
			}
		}, 3000));
	}
}
