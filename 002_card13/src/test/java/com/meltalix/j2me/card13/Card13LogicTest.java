package com.meltalix.j2me.card13;

import static com.meltalix.j2me.card13.Cards.row;
import static org.junit.Assert.*;

import com.meltalix.j2me.HeadlessPhone;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Row comparison, fouls and the round's score, on a game built as Card13Game builds it. */
public class Card13LogicTest implements Constants {

	private Card13Game game;
	private Card13Logic logic;

	/**
	 * One emulator for the class gives the record store and display the game needs.
	 */
	@BeforeClass
	public static void emulator() {
		HeadlessPhone.start("com.meltalix.j2me.card13.Card13Game", null);
	}

	@Before
	public void table() throws Exception {
		// Each test starts with no score store; deleting one that is absent throws, and that is
		// ignored.
		try {
			RecordStore.deleteRecordStore("Card13Score");
		} catch (Exception none) {
		}
		game = new Card13Game();
		game.view = new GameView(game);
		game.server = new Card13ServerGame(game);
		// logic is static on GameView, so it is the one tied to the view just built.
		logic = GameView.logic;
	}

	/**
	 * types[0] is the special-hand mark of the seat, types[1..3] the top, middle and bottom types.
	 */
	private void rows(int seat, int[] types, MyVector[] rows) {
		int[] point = seat == 0 ? game.view.cardPoint : game.server.card13AI[seat].cardPoint;
		System.arraycopy(types, 0, point, 0, 4);
		if (seat == 0) {
			game.view.v1 = rows[0];
			game.view.v2 = rows[1];
			game.view.v3 = rows[2];
		} else {
			game.server.card13AI[seat].v1 = rows[0];
			game.server.card13AI[seat].v2 = rows[1];
			game.server.card13AI[seat].v3 = rows[2];
		}
	}

	private int win(int type, int[] a, int[] b) {
		return logic.checkWin(type, row(a), type, row(b));
	}

	@Test
	public void higherTypeWinsAndEqualTypesBreakTies() {
		// Different types are decided by type alone, whatever the cards.
		assertEquals(1, logic.checkWin(PAIR, row(new int[] { 2, 1, 2, 2, 3, 1 }), SINGLE,
				row(new int[] { 12, 1, 13, 2, 11, 1 })));
		assertEquals(-1, logic.checkWin(FLUSH, row(new int[] { 2, 1, 4, 1, 6, 1, 8, 1, 10, 1 }),
				FULLHOUSE, row(new int[] { 2, 2, 2, 3, 2, 4, 3, 1, 3, 2 })));
		// Equal types compare values from the highest card down; suits never break a tie.
		assertEquals(1, win(SINGLE, new int[] { 2, 1, 5, 2, 9, 3 }, new int[] { 3, 1, 5, 1, 8, 3 }));
		assertEquals(-1, win(SINGLE, new int[] { 2, 1, 5, 2, 9, 3 }, new int[] { 3, 1, 5, 1, 9, 4 }));
		assertEquals(0, win(SINGLE, new int[] { 2, 1, 5, 2, 9, 3 }, new int[] { 2, 2, 5, 1, 9, 4 }));
		assertEquals(1, win(PAIR, new int[] { 5, 1, 5, 2, 2, 1 }, new int[] { 4, 1, 4, 2, 13, 1 }));
		assertEquals(1, win(PAIR, new int[] { 5, 1, 5, 2, 9, 1 }, new int[] { 5, 3, 5, 4, 8, 1 }));
		assertEquals(-1, win(PAIR, new int[] { 2, 1, 5, 1, 5, 2, 9, 1, 11, 1 },
				new int[] { 3, 1, 5, 3, 5, 4, 9, 2, 11, 2 }));
		assertEquals(1, win(TWOPAIR, new int[] { 3, 1, 3, 2, 8, 1, 8, 2, 1, 1 },
				new int[] { 4, 1, 4, 2, 7, 1, 7, 2, 13, 1 }));
		// The higher pair decides first: equal 8s, then 4s beat 3s, ahead of the odd card.
		assertEquals(-1, win(TWOPAIR, new int[] { 3, 1, 3, 2, 8, 1, 8, 2, 13, 1 },
				new int[] { 4, 1, 4, 2, 8, 3, 8, 4, 2, 1 }));
		assertEquals(1, win(TWOPAIR, new int[] { 3, 1, 3, 2, 8, 1, 8, 2, 13, 1 },
				new int[] { 3, 3, 3, 4, 8, 3, 8, 4, 12, 1 }));
		assertEquals(1, win(TRIPLE, new int[] { 7, 1, 7, 2, 7, 3 }, new int[] { 5, 1, 5, 2, 5, 3 }));
		assertEquals(1, win(STRAIGHT, new int[] { 3, 1, 4, 2, 5, 1, 6, 3, 7, 4 },
				new int[] { 2, 1, 3, 2, 4, 1, 5, 3, 6, 4 }));
		// 13 through 4 counts below 1 through 5.
		assertEquals(-1, win(STRAIGHT, new int[] { 13, 1, 1, 2, 2, 1, 3, 3, 4, 4 },
				new int[] { 1, 1, 2, 2, 3, 2, 4, 3, 5, 4 }));
		assertEquals(1, win(FLUSH, new int[] { 2, 1, 4, 1, 6, 1, 8, 1, 11, 1 },
				new int[] { 3, 2, 4, 2, 6, 2, 8, 2, 10, 2 }));
		assertEquals(1, win(FULLHOUSE, new int[] { 9, 1, 9, 2, 9, 3, 2, 1, 2, 2 },
				new int[] { 8, 1, 8, 2, 8, 3, 13, 1, 13, 2 }));
		assertEquals(-1, win(FOUR, new int[] { 6, 1, 6, 2, 6, 3, 6, 4, 13, 1 },
				new int[] { 7, 1, 7, 2, 7, 3, 7, 4, 2, 1 }));
		assertEquals(1, win(FULLSTRAIGHT, new int[] { 4, 1, 5, 1, 6, 1, 7, 1, 8, 1 },
				new int[] { 3, 2, 4, 2, 5, 2, 6, 2, 7, 2 }));
	}

	@Test
	public void aTopRowAboveTheMiddleIsAFoul() {
		rows(0, new int[] { 0, PAIR, SINGLE, STRAIGHT }, new MyVector[] {
				row(new int[] { 9, 1, 9, 2, 3, 1 }), row(new int[] { 2, 1, 4, 2, 6, 3, 8, 1, 10, 2 }),
				row(new int[] { 3, 3, 4, 3, 5, 4, 6, 1, 7, 2 }) });
		game.server.card13AI[1].cardPoint[0] = 0;
		logic.selfCheck();
		// A foul is marked by -1 in the special-hand slot.
		assertEquals(-1, game.view.cardPoint[0]);

		rows(0, new int[] { 0, SINGLE, PAIR, STRAIGHT }, new MyVector[] {
				row(new int[] { 12, 1, 9, 2, 3, 1 }), row(new int[] { 2, 1, 2, 2, 6, 3, 8, 1, 10, 2 }),
				row(new int[] { 3, 3, 4, 3, 5, 4, 6, 1, 7, 2 }) });
		logic.selfCheck();
		assertEquals(0, game.view.cardPoint[0]);
	}

	/**
	 * The three seats get the same row values and types, so they tie among themselves.
	 */
	private void plainOpponents() {
		for (int seat = 1; seat <= 3; seat++) {
			rows(seat, new int[] { 0, SINGLE, PAIR, TWOPAIR }, new MyVector[] {
					row(new int[] { 2, seat, 5, seat, 7, seat }),
					row(new int[] { 3, seat, 3, seat % 4 + 1, 6, seat, 9, seat, 11, seat }),
					row(new int[] { 4, seat, 4, seat % 4 + 1, 10, seat, 10, seat % 4 + 1, 12, seat }) });
		}
	}

	/**
	 * Record ids start at 1; each record holds its number as decimal text.
	 */
	private int[] stored() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("Card13Score", false);
		int[] values = new int[3];
		for (int i = 0; i < 3; i++) {
			values[i] = Integer.parseInt(new String(rs.getRecord(i + 1)));
		}
		rs.closeRecordStore();
		return values;
	}

	@Test
	public void sweepOfEveryRowIsAHomeRun() throws Exception {
		plainOpponents();
		rows(0, new int[] { 0, PAIR, FULLHOUSE, FOUR }, new MyVector[] {
				row(new int[] { 13, 1, 13, 2, 8, 1 }),
				row(new int[] { 12, 1, 12, 2, 12, 3, 1, 1, 1, 2 }),
				row(new int[] { 11, 1, 11, 2, 11, 3, 11, 4, 2, 2 }) });
		// winCnt is static and outlives a test, so it is cleared before the checks run.
		logic.clear();
		logic.selfCheck();
		logic.finalCheck();
		// 9 rows won, 3 for each seat swept, 18 for the home run; 1 for the middle full house
		assertEquals(9 + 9 + 18 + 3, Card13Logic.winCnt[0]);
		assertEquals(0, Card13Logic.winCnt[0] + Card13Logic.winCnt[1] + Card13Logic.winCnt[2]
				+ Card13Logic.winCnt[3]);
		int[] values = stored();
		// 1000 + 1950 = 2950.
		assertEquals(1000 + 39 * 50, values[0]);
		assertEquals(0, values[1]);
		assertEquals(1, values[2]);
	}

	@Test
	public void dragonTakesThirtySixFromEachSeat() throws Exception {
		plainOpponents();
		// 1 in slot 0 marks a special hand for seat 0, whatever its rows.
		game.view.cardPoint[0] = 1;
		logic.clear();
		logic.selfCheck();
		logic.finalCheck();
		// 36 from each of three seats.
		assertEquals(108, Card13Logic.winCnt[0]);
		assertEquals(-36, Card13Logic.winCnt[2]);
		int[] values = stored();
		assertEquals(1000 + 108 * 50, values[0]);
		assertEquals(1, values[1]);
		assertEquals(1, values[2]);
	}

	@Test
	public void scoreStoreStartsAtAThousand() {
		// With no store saved, the defaults are 1000, 0 and 0.
		ScoreStore store = new ScoreStore();
		store.setRecords();
		assertEquals(1000, store.score);
		assertEquals(0, store.dragon);
		assertEquals(0, store.homeRun);
	}
}
