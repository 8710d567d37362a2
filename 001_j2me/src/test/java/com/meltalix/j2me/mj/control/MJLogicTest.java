package com.meltalix.j2me.mj.control;

import static com.meltalix.j2me.mj.control.Tiles.*;
import static org.junit.Assert.*;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyVector;

import java.util.Arrays;

import org.junit.Test;

public class MJLogicTest {

	// m123 m456 m789 p111 s234, waiting on the pair
	private static final int[] WAITING = { 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9,
			2, 1, 2, 1, 2, 1, 3, 2, 3, 3, 3, 4 };

	/**
	 * Joins both arrays; hand() then inserts each tile in MJLogic's order.
	 */
	private static MyVector with(int[] base, int[] more) {
		int[] all = new int[base.length + more.length];
		System.arraycopy(base, 0, all, 0, base.length);
		System.arraycopy(more, 0, all, base.length, more.length);
		return hand(all);
	}

	@Test
	public void checkForHuOnBuiltHands() {
		// WAITING is 15 tiles in five sets; a matching pair makes the 17 tiles a win needs.
		assertTrue(MJLogic.checkForHu(with(WAITING, new int[] { 3, 9, 3, 9 }), null));
		assertTrue(MJLogic.checkForHu(with(WAITING, new int[] { 4, 1, 4, 1 }), null));
		// 16 tiles, 18 tiles, then s9 s8, which is no pair.
		assertFalse("one tile short", MJLogic.checkForHu(with(WAITING, new int[] { 3, 9 }), null));
		assertFalse("an extra tile",
				MJLogic.checkForHu(with(WAITING, new int[] { 3, 9, 3, 9, 4, 2 }), null));
		assertFalse("sizes fit but no sets",
				MJLogic.checkForHu(with(WAITING, new int[] { 3, 9, 3, 8 }), null));
	}

	private static MJLogic seatOne(MyVector cards) {
		MJLogic logic = new MJLogic();
		logic.setMySeat(1);
		logic.setMyCards(cards);
		return logic;
	}

	@Test
	public void claimsOnAKnownHand() {
		// m3 m4 m6 m6 m6 p9 p9 east
		MJLogic logic = seatOne(hand(new int[] { 1, 3, 1, 4, 1, 6, 1, 6, 1, 6, 2, 9, 2, 9, 4, 1 }));
		// m5 joins m3 m4 or m4 m6, but there is no m7 for m6 m7; an honour tile can never be
		// eaten.
		assertEquals("[true, true, false]", Arrays.toString(logic.checkForEat(tile(1, 5))));
		// The first option's two tiles from the hand.
		assertEquals(2, logic.getEatCards(0).size());
		assertEquals("[false, false, false]", Arrays.toString(logic.checkForEat(tile(4, 1))));
		assertTrue(logic.checkForPong(tile(2, 9)));
		assertFalse(logic.checkForPong(tile(4, 1)));
		// Three m6 in hand allow a gung on the fourth; the p9 pair allows only a pong.
		assertTrue(logic.checkForGung(tile(1, 6)));
		assertFalse(logic.checkForGung(tile(2, 9)));
	}

	@Test
	public void checkForGung2FindsHiddenAndAddedGung() {
		MJLogic logic = seatOne(hand(new int[] { 1, 2, 1, 2, 1, 2, 1, 2, 3, 5 }));
		assertTrue(logic.checkForGung2());
		// Type 2 is four tiles held in the hand; type 3, below, is a fourth tile added to a pong.
		assertEquals(2, logic.getGungType(0));
		assertEquals(4, logic.getGungCards(0).size());

		logic = seatOne(hand(new int[] { 3, 5, 1, 8 }));
		assertFalse(logic.checkForGung2());
		MyVector pong = hand(new int[] { 3, 5, 3, 5 });
		// Once s5 is ponged, the s5 left in the hand can be added to it.
		logic.pong(1, tile(3, 5), pong);
		assertTrue(logic.checkForGung2());
		assertEquals(3, logic.getGungType(0));
	}

	@Test
	public void passingOnHuLocksItUntilAPlayFromTheLockRange() {
		MJLogic logic = seatOne(with(WAITING, new int[] { 3, 9 }));
		Card nine = tile(3, 9);
		logic.playCard(3, nine);
		assertTrue(logic.checkForHu(nine));
		// Passing on the win locks it; a play from seat 2 keeps the lock, and one from seat 4
		// lifts it.
		logic.setHuLocked();
		assertFalse(logic.checkForHu(tile(3, 9)));
		logic.playCard(2, tile(4, 7));
		assertFalse(logic.checkForHu(tile(3, 9)));
		logic.playCard(4, tile(4, 6));
		assertTrue(logic.checkForHu(tile(3, 9)));
	}
}
