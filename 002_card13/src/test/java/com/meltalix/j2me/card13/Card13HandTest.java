package com.meltalix.j2me.card13;

import static com.meltalix.j2me.card13.Cards.row;
import static org.junit.Assert.*;

import org.junit.Test;

public class Card13HandTest implements Constants {

	private static int[] counts(int[] valuesAndSuits) {
		// ANY with no table lists every combination, indexed by the type constants.
		MyVector[] found = Card13Hand.getCombinations(row(valuesAndSuits), ANY, null);
		int[] n = new int[found.length];
		for (int i = 0; i < n.length; i++) {
			n[i] = found[i].size();
		}
		return n;
	}

	@Test
	public void pairsTriplesAndFours() {
		int[] pair = counts(new int[] { 3, 1, 3, 2, 5, 1, 7, 3, 9, 2 });
		assertEquals(1, pair[PAIR]);
		assertEquals(0, pair[TWOPAIR]);
		int[] twoPairs = counts(new int[] { 3, 1, 3, 2, 5, 1, 5, 3, 9, 2 });
		assertEquals(2, twoPairs[PAIR]);
		assertEquals(1, twoPairs[TWOPAIR]);
		int[] triple = counts(new int[] { 4, 1, 4, 2, 4, 3, 8, 1, 10, 2 });
		assertEquals(1, triple[TRIPLE]);
		// Three of one value also give three pairs.
		assertEquals(3, triple[PAIR]);
		// No full house without a second pair.
		assertEquals(0, triple[FULLHOUSE]);
		int[] fullHouse = counts(new int[] { 4, 1, 4, 2, 4, 3, 8, 1, 8, 2 });
		assertEquals(1, fullHouse[FULLHOUSE]);
		int[] four = counts(new int[] { 6, 1, 6, 2, 6, 3, 6, 4, 9, 1 });
		assertEquals(1, four[FOUR]);
	}

	@Test
	public void straightsAndFlushes() {
		int[] straight = counts(new int[] { 3, 1, 4, 2, 5, 1, 6, 3, 7, 4 });
		assertEquals(1, straight[STRAIGHT]);
		assertEquals(0, straight[FLUSH]);
		// K A 2 3 4 counts as a straight, and so does Q K A 2 3.
		int[] wrap = counts(new int[] { 13, 1, 1, 2, 2, 1, 3, 3, 4, 4 });
		assertEquals(1, wrap[STRAIGHT]);
		int[] wrap12 = counts(new int[] { 12, 1, 13, 2, 1, 1, 2, 3, 3, 4 });
		assertEquals(1, wrap12[STRAIGHT]);
		int[] gap = counts(new int[] { 3, 1, 4, 2, 5, 1, 6, 3, 8, 4 });
		assertEquals(0, gap[STRAIGHT]);
		int[] flush = counts(new int[] { 2, 3, 5, 3, 7, 3, 9, 3, 12, 3 });
		assertEquals(1, flush[FLUSH]);
		assertEquals(0, flush[FULLSTRAIGHT]);
		int[] straightFlush = counts(new int[] { 3, 2, 4, 2, 5, 2, 6, 2, 7, 2 });
		assertEquals(1, straightFlush[FULLSTRAIGHT]);
		// A straight flush is also listed as a straight.
		assertEquals(1, straightFlush[STRAIGHT]);
	}

	private static int following(int[] hand, int type, int[] table) {
		MyVector played = row(table);
		Card[] cards = new Card[played.size()];
		played.copyInto(cards);
		return Card13Hand.getCombinations(row(hand), type, cards)[type].size();
	}

	@Test
	public void followingAGroupListsOnlyBiggerOnes() {
		assertEquals(1, following(new int[] { 9, 1, 10, 2, 11, 1, 12, 3, 13, 4 }, STRAIGHT,
				new int[] { 3, 1, 4, 2, 5, 1, 6, 3, 7, 4 }));
		// 3 3 5 5 is below 7 7 8 8, so nothing can follow.
		assertEquals(0, following(new int[] { 3, 1, 3, 2, 5, 1, 5, 2, 9, 3 }, TWOPAIR,
				new int[] { 7, 1, 7, 2, 8, 1, 8, 2 }));
		// A flush topped by 11 cannot follow one topped by 12.
		assertEquals(0, following(new int[] { 2, 3, 5, 3, 7, 3, 9, 3, 11, 3 }, FLUSH,
				new int[] { 3, 1, 5, 1, 7, 1, 9, 1, 12, 1 }));
	}

	@Test
	public void dragonIsOneOfEachValue() {
		int[] all = new int[26];
		for (int v = 1; v <= 13; v++) {
			// Values 1 to 13 with the suit cycling v % 4 + 1.
			all[2 * v - 2] = v;
			all[2 * v - 1] = v % 4 + 1;
		}
		assertEquals(1, counts(all)[DRAGON]);
		all[25] = all[25] % 4 + 1;
		// The last card becomes a 12, so 13 is missing and 12 appears twice.
		all[24] = 12;
		assertEquals(0, counts(all)[DRAGON]);
	}
}
