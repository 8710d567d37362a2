package com.meltalix.j2me.mj.control;

import static org.junit.Assert.*;

import com.meltalix.j2me.mj.data.Card;

import org.junit.Test;

public class MJServerCardsTest {

	@Test
	public void dealsDistinctTilesAndNeverTheReserve() {
		MJServer_Cards cards = new MJServer_Cards();
		// Card indexes run from 1 to MAXCARDS; slot 0 stays unused.
		boolean[] seen = new boolean[MJServer_Cards.MAXCARDS + 1];
		int dealt = 0;
		for (Card c = cards.getCardFromHead(); c != null; c = cards.getCardFromHead()) {
			assertFalse(seen[c.index]);
			seen[c.index] = true;
			dealt++;
			// A tail draw after every second head draw, so both ends are used and must never
			// repeat a tile.
			if (dealt % 2 == 0) {
				c = cards.getCardFromTail();
				if (c == null) {
					break;
				}
				assertFalse(seen[c.index]);
				seen[c.index] = true;
				dealt++;
			}
		}
		// Of 144 tiles, 8 are kept in reserve and never dealt.
		assertEquals(144 - 8, dealt);
		assertEquals(0, cards.getCardsLeft());
		assertNull(cards.getCardFromTail());

		cards = new MJServer_Cards();
		cards.increaseReserved();
		// increaseReserved holds back 2 more tiles.
		assertEquals(144 - 10, cards.getCardsLeft());
	}
}
