package com.meltalix.j2me.card13;

/** Builds rows for the rule tests from pairs of value (1 to 13) and suit (1 to 4). */
class Cards {
	static MyVector row(int[] valuesAndSuits) {
		MyVector row = new MyVector();
		for (int i = 0; i < valuesAndSuits.length; i += 2) {
			// Value 13, suit 2 gives card 50; cards run 1 to 52.
			row.addElement(new Card((valuesAndSuits[i] - 1) * 4 + valuesAndSuits[i + 1]));
		}
		Card13Hand.sort(row);
		return row;
	}
}
