package com.meltalix.j2me.mj.control;

import static com.meltalix.j2me.mj.control.Tiles.*;
import static org.junit.Assert.*;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyVector;

import org.junit.Test;

/** Scoring.scoring on built hands; the points are ScoreElement's table. */
public class ScoringTest {

	/**
	 * Shared by every test for the unused meld vectors, so no test may add to it.
	 */
	private static final MyVector NONE = new MyVector();

	/** A concealed hand; flags as MJLogic.getScores passes them. */
	private static MyVector score(MyVector hand, Card last, MyVector flowers, int roundWind,
			int seatWind, int numRows, boolean dealerWins, boolean dealerPays, boolean self) {
		// All four meld vectors empty, so the hand counts as concealed; the trailing flags stay
		// false.
		return Scoring.scoring(hand, NONE, NONE, NONE, NONE, flowers, last, 0, roundWind,
				seatWind, numRows, dealerWins, dealerPays, self, false, false, false, false, false);
	}

	private static MyVector selfDrawn(int[] tiles) {
		// Round wind 2 and seat wind 3, drawn by the winner.
		return score(hand(tiles), null, NONE, 2, 3, 0, false, false, true);
	}

	private static ScoreElement find(MyVector scores, String name) {
		for (int i = 0; i < scores.size(); i++) {
			ScoreElement e = (ScoreElement) scores.elementAt(i);
			if (e.getName().equals(name)) {
				return e;
			}
		}
		return null;
	}

	private static boolean has(MyVector scores, int id) {
		for (int i = 0; i < scores.size(); i++) {
			if (((ScoreElement) scores.elementAt(i)).getID() == id) {
				return true;
			}
		}
		return false;
	}

	// m123 m456 m789 p111 s234 s99
	private static final int[] MIXED = { 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9, 2,
			1, 2, 1, 2, 1, 3, 2, 3, 3, 3, 4, 3, 9, 3, 9 };

	@Test
	public void concealedSelfDrawAndConcealedOnADiscard() {
		MyVector scores = selfDrawn(MIXED);
		assertTrue(has(scores, ScoreElement.CLEAN_SELF));
		assertTrue(has(scores, ScoreElement.DRAGON));
		// CLEAN_SELF and DRAGON together are worth 4.
		assertEquals(3 + 1, Scoring.countPoints(scores));

		MyVector hand = hand(MIXED);
		Card last = (Card) hand.lastElement();
		hand.removeElement(last);
		// The last tile is won on a discard: CLEAN instead of CLEAN_SELF.
		scores = score(hand, last, NONE, 2, 3, 0, false, false, false);
		assertTrue(has(scores, ScoreElement.CLEAN));
		assertFalse(has(scores, ScoreElement.CLEAN_SELF));
	}

	@Test
	public void oneSuitWithAndWithoutHonours() {
		// Man tiles only, so ONE_COLOR; the next hand adds a suit-4 triplet, so MIXED_ONE_COLOR.
		MyVector pure = selfDrawn(new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 3, 1, 2, 1, 3, 1, 4,
				1, 5, 1, 6, 1, 7, 1, 7, 1, 8, 1, 9, 1, 5, 1, 5 });
		assertTrue(has(pure, ScoreElement.ONE_COLOR));
		assertFalse(has(pure, ScoreElement.MIXED_ONE_COLOR));

		MyVector mixed = selfDrawn(new int[] { 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9,
				1, 2, 1, 3, 1, 4, 4, 3, 4, 3, 4, 3, 1, 5, 1, 5 });
		assertTrue(has(mixed, ScoreElement.MIXED_ONE_COLOR));
		assertFalse(has(mixed, ScoreElement.ONE_COLOR));
	}

	@Test
	public void allTriplets() {
		int[] triplets = { 1, 1, 1, 1, 1, 1, 1, 5, 1, 5, 1, 5, 2, 3, 2, 3, 2, 3, 3, 7, 3, 7, 3, 7,
				4, 3, 4, 3, 4, 3, 3, 9, 3, 9 };
		MyVector scores = selfDrawn(triplets);
		assertTrue(has(scores, ScoreElement.ALL_PONGS));
		assertTrue(has(scores, ScoreElement.FIVE_HIDE_TRIPLE));
		// the drawn tile finishing a triplet keeps it concealed
		MyVector hand = hand(triplets);
		// The winning tile m1 is self-drawn, so its triplet still counts as concealed.
		scores = score(hand, (Card) hand.firstElement(), NONE, 2, 3, 0, false, false, true);
		assertTrue(has(scores, ScoreElement.FIVE_HIDE_TRIPLE));
	}

	@Test
	public void dealerWithConsecutiveDealsAndWinOnTheDealersDiscard() {
		MyVector scores = score(hand(MIXED), null, NONE, 2, 3, 2, true, false, true);
		// DEALER is listed first.
		assertEquals(ScoreElement.DEALER, ((ScoreElement) scores.elementAt(0)).getID());
		// Two consecutive deals are worth 4.
		assertEquals(4, find(scores, "連2拉2").getScore());

		MyVector hand = hand(MIXED);
		Card last = (Card) hand.lastElement();
		hand.removeElement(last);
		// The dealer paying on a discard adds DEALER; on a self-draw, checked below, it does not.
		scores = score(hand, last, NONE, 2, 3, 0, false, true, false);
		assertTrue(has(scores, ScoreElement.DEALER));
		assertFalse(has(score(hand(MIXED), null, NONE, 2, 3, 0, false, true, true),
				ScoreElement.DEALER));
	}

	// m123 m456 m789, east and south triplets, s99
	private static final int[] WINDS = { 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9, 4,
			1, 4, 1, 4, 1, 4, 2, 4, 2, 4, 2, 3, 9, 3, 9 };

	@Test
	public void roundAndSeatWind() {
		MyVector same = score(hand(WINDS), null, NONE, 1, 1, 0, false, false, true);
		// Round and seat wind both east: one entry worth 2.
		assertEquals(2, find(same, "東風東兩台").getScore());

		MyVector both = score(hand(WINDS), null, NONE, 1, 2, 0, false, false, true);
		// East round and south seat: each matching triplet scores 1.
		assertEquals(1, find(both, "東風一台").getScore());
		assertEquals(1, find(both, "南風一台").getScore());

		// Winds 3 and 4 match neither triplet.
		MyVector neither = score(hand(WINDS), null, NONE, 3, 4, 0, false, false, true);
		assertNull(find(neither, "東風一台"));
		assertNull(find(neither, "西風一台"));
	}

	@Test
	public void dragonTriplet() {
		MyVector scores = selfDrawn(new int[] { 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1,
				9, 4, 5, 4, 5, 4, 5, 3, 2, 3, 3, 3, 4, 3, 9, 3, 9 });
		assertTrue(has(scores, ScoreElement.RED_DRAGON));
		assertFalse(has(scores, ScoreElement.GREEN_DRAGON));
	}

	private static MyVector flowers(int[] indexes) {
		MyVector v = new MyVector();
		for (int i = 0; i < indexes.length; i++) {
			// Flowers are built from raw card indexes, 137 to 144.
			v.addElement(new Card(indexes[i]));
		}
		return v;
	}

	@Test
	public void flowersOfTheSeat() {
		// Seat wind 1: index 137 is its flower and 140 is not, so 1 point; 137 and 138 give 2.
		MyVector one = score(hand(MIXED), null, flowers(new int[] { 137, 140 }), 2, 1, 0, false,
				false, true);
		assertEquals(1, find(one, "1花一台").getScore());

		MyVector two = score(hand(MIXED), null, flowers(new int[] { 137, 138 }), 2, 1, 0, false,
				false, true);
		assertEquals(2, find(two, "雙1花兩台").getScore());

		MyVector set = score(hand(MIXED), null, flowers(new int[] { 137, 139, 141, 143 }), 2, 3, 0,
				false, false, true);
		assertTrue(has(set, ScoreElement.ALL_FLOWERS));
		int sum = 0;
		for (int i = 0; i < set.size(); i++) {
			sum += ((ScoreElement) set.elementAt(i)).getScore();
		}
		// countPoints here equals the plain sum of the entries.
		assertEquals(sum, Scoring.countPoints(set));
	}
}
