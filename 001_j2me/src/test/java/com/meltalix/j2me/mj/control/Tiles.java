package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyVector;

/** Builds tiles for the rule tests: suit 1 to 3 with value 1 to 9, suit 4 with value 1 to 7. */
class Tiles {
	/**
	 * One counter per first index, shared by all tests in the JVM.
	 */
	private static final int[] used = new int[145];

	static Card tile(int suit, int value) {
		// E.g. suit 2 value 9: 36 + 32 + 1 = 69, copies 69 to 72.
		int first = (suit - 1) * 36 + (value - 1) * 4 + 1;
		// a fresh copy of that face each time, so a hand can hold up to four of it
		return new Card(first + used[first]++ % 4);
	}

	/** Pairs of numbers: suit, value, suit, value ... */
	static MyVector hand(int[] suitsAndValues) {
		MyVector cards = new MyVector();
		for (int i = 0; i < suitsAndValues.length; i += 2) {
			// insertCard keeps the hand in MJLogic's order.
			MJLogic.insertCard(cards, tile(suitsAndValues[i], suitsAndValues[i + 1]));
		}
		return cards;
	}
}
