package com.meltalix.j2me.mj.data;

public class Card {

	public static final int SUIT_1 = 1;
	public static final int SUIT_2 = 2;
	public static final int SUIT_3 = 3;
	public static final int SUIT_WORD = 4;
	public static final int SUIT_FLOWER = 5;

	public static final int WORD_EAST = 109;
	public static final int WORD_SOUTH = 113;
	public static final int WORD_WEST = 117;
	public static final int WORD_NORTH = 121;
	public static final int[] wordcardIndex = { WORD_EAST, WORD_NORTH,
			WORD_WEST, WORD_SOUTH };

	public int index, suit, value, imgIndex;
	public boolean lifted = false;

	public boolean hidden = false;

	public static final int CARD_FA = 32;

	public boolean sameSuit(Card another) {
		return (another.suit == suit);
	}

	/**
	 * Card indices run from 1: 1-36, 37-72 and 73-108 are the three numbered suits with four
	 * copies per value, 109-136 are word cards, and above 136 are flower cards with two per value.
	 */
	public Card(int index) {
		this.index = index;

		if (index <= 36) {
			suit = Card.SUIT_1;
			value = (index - 1) / 4 + 1;
		} else {
			if (index <= 72) {
				suit = Card.SUIT_2;
				value = (index - 37) / 4 + 1;
			} else if (index <= 108) {
				suit = Card.SUIT_3;
				value = (index - 73) / 4 + 1;
			} else if (index <= 136) {
				suit = Card.SUIT_WORD;
				// Example: index 117 gives value (117-109)/4+1 = 3, so the word constants mark the
				// first copy of values 1, 2, 3 and 4.
				value = (index - 109) / 4 + 1;
			} else {
				suit = Card.SUIT_FLOWER;
				value = (index - 137) / 2 + 1;
			}
		}

		if (index <= 136) {
			// All four copies of a face share one image, e.g. index 37 gives (37-1)/4 = 9; flowers
			// each get their own image starting at 34.
			imgIndex = (index - 1) / 4;
		} else {
			imgIndex = (index - 137) + 34;
		}
	}

	/**
	 * Two cards match when their image index matches, so different copies of the same face compare
	 * as equivalent; the argument must be a non-null Card or the cast fails.
	 */
	public boolean equivalents(Object object) {
		if (this.imgIndex != ((Card) object).imgIndex) {
			return false;
		} else {
			return true;
		}
	}
}
