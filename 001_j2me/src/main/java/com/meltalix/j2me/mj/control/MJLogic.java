package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.mj.data.Message;
import com.meltalix.j2me.utility.MyVector;

import java.util.Vector;

/**
 * Tracks one client's view of the table; seats run 1 to 4, and per-seat arrays are indexed seat -
 * 1.
 */
public class MJLogic implements Message {
	private Card cardPlayed = null;
	private Card cardPicked = null;
	private int cardPlayer = 0;

	private int mySeat;

	class GungDefinition {
		GungDefinition(int type, Card card) {
			// 1: open gung, 2: hide gung, 3: small gung (adding to an existing pong).
			this.type = type; // 1: open gung, 2: hide gung 3: small gung
			this.card = card;
		}

		private int type;
		private Card card;

		Card getCard() {
			return card;
		}

		int getType() {
			return type;
		}
	}

	private int kindsOfGungs = 0;
	private boolean eat1 = false;
	private boolean eat2 = false;
	private boolean eat3 = false;
	private int huLocked = 0;
	private int huLockPos = 0;
	private MyVector gungSelector = new MyVector();
	private boolean ponging = false;
	private boolean gungStealer = false;
	private boolean eating = false;

	public void setMySeat(int s) {
		mySeat = s;
	}

	/**
	 * all tricks for all players: pongs, eats, blackGungs(hidden gungs), gungs
	 * (open gungs)
	 */
	private MyVector[] tricks = new MyVector[4];
	private MyVector[] pongs = new MyVector[4];
	private MyVector[] pongs1 = new MyVector[4];
	private int numGungs = 0;
	private MyVector[] eats = new MyVector[4];
	private MyVector[] hideGungs = new MyVector[4];

	// record for scoring;
	private boolean gunging = false;
	private boolean played = false;
	private boolean anyPlayed = false;
	private boolean myTurn = false;
	private Card huCard = null;

	private MyVector myCards = new MyVector();
	private int[] numCards = new int[4];
	private MyVector[] flowers = new MyVector[4]; // Flowers each for four
													// players.
	private MyVector sea = new MyVector();

	public MyVector[] getTricks() {
		return tricks;
	}

	/**
	 * whichEat 1..3 picks the two missing values below, around or above the played card; 0 falls
	 * back to the first eat flag set by checkForEat.
	 */
	public MyVector getEatCards(int whichEat) {
		MyVector ret = new MyVector();
		int n = 0;
		int suit = cardPlayed.suit;
		int value = cardPlayed.value;
		int v1 = 0;
		int v2 = 0;
		switch (whichEat) {
		case 1:
			v1 = value - 2;
			v2 = value - 1;
			break;
		case 2:
			v1 = value - 1;
			v2 = value + 1;
			break;
		case 3:
			v1 = value + 1;
			v2 = value + 2;
			break;
		case 0: {
			if (eat1) {
				v1 = value - 2;
				v2 = value - 1;
			} else if (eat2) {
				v1 = value - 1;
				v2 = value + 1;
			} else if (eat3) {
				v1 = value + 1;
				v2 = value + 2;
			}
		}
		}

		// Takes the first matching v1 and then a v2 found after it, so the hand is expected to be
		// sorted.
		for (int i = 0; i < myCards.size(); i++) {
			Card ca = (Card) myCards.elementAt(i);
			if (n == 0 && ca.suit == suit && ca.value == v1) {
				ret.addElement(ca);
				n++;
			} else if (n == 1 && ca.suit == suit && ca.value == v2) {
				ret.addElement(ca);
				n++;
			}
			if (n >= 2)
				return ret;

		}

		return ret;
	}

	public MyVector[] getFlowers() {
		return flowers;
	}

	public void setFlowers(MyVector flowers[]) {
		this.flowers = flowers;
	}

	// Seat is seat number of player, cv is vector of cards to hide gung.
	public void hideGung(int seat, MyVector cv) {
		Vector tmpVect = cv.copy();

		if (seat == mySeat) {
			myCards.removeElements(cv);

			gunging = true;
		}
		for (int i = 0; i < tmpVect.size(); i++) {
			((Card) tmpVect.elementAt(i)).hidden = true;
		}
		// The trick holds the hidden clones, while hideGungs records the first card of cv.
		tricks[seat - 1].addElement(tmpVect);
		hideGungs[seat - 1].addElement(cv.elementAt(0));
		numCards[seat - 1] -= 4;
	}

	public static void insertCard(MyVector cards, Card card) {
		for (int j = 0; j < cards.size(); j++) {
			Card ca = (Card) cards.elementAt(j);
			if (card.index < ca.index) {
				cards.insertElementAt(card, j);
				return;
			}
		}
		cards.addElement(card);
	}

	private static int nextSeat(int seat) {
		if (seat == 4)
			return 1;
		else
			return seat + 1;
	}

	public void addToPong(int seat, MyVector cv) {
		if (seat == mySeat) {
			myCards.removeElements(cv);
			gunging = true;
			numGungs++;
		}
		// Every trick whose first card matches gets the fourth card, turning that pong into a
		// gung.
		for (int j = 0; j < tricks[seat - 1].size(); j++) {
			MyVector tmp = (MyVector) tricks[seat - 1].elementAt(j);
			Card ca = (Card) tmp.elementAt(0);
			if (ca.equivalents(cv.elementAt(0))) {
				tmp.addElement(cv.elementAt(0));
			}
		}
		numCards[seat - 1]--;
	}

	public MyVector[] getPongs() {
		return pongs;
	}

	public MyVector[] getHideGungs() {
		return hideGungs;
	}

	private Card minCard(Card c1, Card c2, Card c3) {
		Card ret = c1;
		if (c2.index < ret.index)
			ret = c2;
		if (c3.index < ret.index)
			ret = c3;
		return ret;
	}

	public void pickCard(int seat, Card card) {
		if (cardPlayed != null) {
			sea.addElement(cardPlayed);
			cardPlayed = null;
		}
		// Flowers go straight to the flower list and do not change the hand count.
		if ((card != null) && (card.suit == Card.SUIT_FLOWER)) { // Player picked a flower.
			flowers[seat - 1].addElement(card);
			return;
		}
		numCards[seat - 1]++;

		if (seat == mySeat) {

			myCards.addElement(card);
		}
	}

	/**
	 * Collects the first run of cards equal to me from startindex on; it stops at the first
	 * mismatch after a match, so it finds all copies only in a sorted list.
	 */
	public static MyVector getKindOfCard(MyVector cards, Card me, int startindex) {
		MyVector ret = new MyVector();
		for (int i = startindex; i < cards.size(); i++) {
			if (me.equivalents(cards.elementAt(i))) {
				ret.addElement(cards.elementAt(i));
			} else if (ret.size() > 0) {
				return ret;
			}
		}
		return ret;
	}

	public int getGungType(int sel) {
		GungDefinition gd = (GungDefinition) gungSelector.elementAt(sel);
		return gd.getType();
	}

	public boolean checkForPong(Card card) {
		cardPlayed = card;
		MyVector cv = getKindOfCard(myCards, card, 0);
		if (cv.size() < 2)
			return false;
		return true;
	}

	public void playCard(int seat, Card card) {
		anyPlayed = true;
		cardPlayer = seat;
		cardPlayed = card;
		// Each play from a seat in the lock range counts the hu lock down.
		if ((huLocked > 0) && outRange(seat)) {
			huLocked--;
		}
		numCards[seat - 1]--;
		if (seat == mySeat) {
			played = true;
			gunging = false;
			ponging = false;
			eating = false;
			myCards.removeElement(card);
			sortCards(myCards);
		}
	}

	public MyVector getSea() {
		return sea;
	}

	// check if seat out of lock position range;

	private boolean outRange(int seat) {
		if (huLockPos == mySeat) {
			if (seat == huLockPos)
				return true;
		}
		// Walks forward from the lock seat up to, but not including, mySeat; when the two are
		// equal, only that seat itself is in range.
		for (int pos = huLockPos; pos != mySeat; pos = nextSeat(pos)) {
			if (pos == seat) {
				return true;
			}
		}
		return false;
	}

	public boolean[] checkForEat(Card card) {
		boolean[] flags = { false, false, false };
		cardPlayed = card;
		if (cardPlayed == null)
			return flags;
		// Suits above 3 (honours and flowers) can never be eaten.
		if (cardPlayed.suit > Card.SUIT_3)
			return flags;
		int v1 = 0;
		boolean f1 = false;
		int v2 = 0;
		boolean f2 = false;
		int suit = cardPlayed.suit;
		int value = cardPlayed.value;
		f1 = findCard(suit, value - 2);
		f2 = findCard(suit, value - 1);
		boolean f3 = findCard(suit, value + 1);
		boolean f4 = findCard(suit, value + 2);

		flags[0] = (f1 && f2);
		flags[1] = (f2 && f3);
		flags[2] = (f3 && f4);
		eat1 = flags[0];
		eat2 = flags[1];
		eat3 = flags[2];

		return flags;

	}

	public void openGung(int seat, Card card, MyVector cv) {
		Vector tmpVect = cv.copy();
		if (seat == mySeat) {
			myCards.removeElements(cv);
			gunging = true;
			numGungs++;
		}
		// The claimed card goes into slot 1 so it sits in the middle of the displayed trick.
		tmpVect.insertElementAt(card, 1);
		tricks[seat - 1].addElement(tmpVect);
		pongs[seat - 1].addElement(cv.elementAt(0));
		numCards[seat - 1] -= 3;
		cardPlayed = null;
	}

	/**
	 * Groups 0..2 hold suits 1..3; honours go to value + 2, so their values must be 1..7 to stay
	 * within the ten groups.
	 */
	public static MyVector[] grouping(MyVector cards) {
		MyVector[] tcards = new MyVector[10];
		int k = 0;
		do {
			tcards[k] = new MyVector();
		} while (++k < 10);
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.elementAt(i);
			if (card.suit <= Card.SUIT_3) {
				tcards[card.suit - 1].addElement(card);
			} else {
				tcards[card.value + 2].addElement(card);
			}
		}
		return tcards;
	}

	// Check if cards can hu in case add card cp.

	public static boolean checkForHu(MyVector ch, Card cp) {
		try {
			MyVector[] tcards = MJLogic.grouping(ch);

			boolean f = false;
			int k = 0;
			// A winning hand has exactly one group whose size is 2 mod 3 (the pair), and every
			// other group's size is 0 mod 3.
			do {
				int size = tcards[k].size();

				int r = size % 3;
				if (r == 2) {
					if (!f) {
						f = true;
					} else {
						return false;
					}
				} else if (r != 0) {
					return false;
				}
			} while (++k < 10);

			if (!f) {
				return f;
			}
			int i = 0;
			// Only the three numbered suits are checked for sequences; honour groups already
			// passed the size test.
			do {
				f = checkForGroup(tcards[i]);
				if (!f)
					return f;
			} while (++i < 3);
			return f;
		} catch (Exception e) {

		}
		return false;
	}

	public boolean checkForHu(Card card) {
		cardPlayed = card;
		gungStealer = false;
		if (huLocked > 0)
			return false;
		// Works on a clone so the real hand is left unchanged; a null card checks the current hand
		// as it stands.
		MyVector cards = (MyVector) myCards.clone();
		if (card != null) {
			insertCard(cards, card);
		} else {
			sortCards(cards);
		}
		return checkForHu(cards, card);
	}

	public static MyVector removeFirstTrio(MyVector cards) {
		MyVector tmpVect = (MyVector) cards.clone();
		Card card = (Card) tmpVect.elementAt(0);
		int val = card.value;
		tmpVect.removeElementAt(0);
		return removePair(tmpVect, val);
	}

	/**
	 * Removes at most two cards of value val, so a trio needs the leading card plus this pair.
	 */
	private static MyVector removePair(MyVector cards, int val) {
		MyVector tmpVect = (MyVector) cards.clone();
		int counter = 0;
		int i = 0;
		while ((i < tmpVect.size()) && (counter < 2)) {
			Card card = (Card) tmpVect.elementAt(i);
			if (card.value == val) {
				counter++;
				tmpVect.removeElementAt(i);
			} else {
				i++;
			}
		}
		return tmpVect;
	}

	public static MyVector removeFirstStraight(MyVector cards) {
		MyVector tmpVect = (MyVector) cards.clone();
		Card card = (Card) tmpVect.elementAt(0);
		int val = card.value;
		tmpVect.removeElementAt(0);
		// Value within one suit group is enough, since grouping separated the suits.
		for (int i = 0; i < tmpVect.size(); i++) {
			Card tmp = (Card) tmpVect.elementAt(i);
			if (tmp.value == val + 1) {
				tmpVect.removeElementAt(i);
				break;
			}
		}
		for (int i = 0; i < tmpVect.size(); i++) {
			Card tmp = (Card) tmpVect.elementAt(i);
			if (tmp.value == val + 2) {
				tmpVect.removeElementAt(i);
				break;
			}
		}
		return tmpVect;
	}

	/**
	 * Tries each value 1..9 as the pair; a leftover size of 0 mod 3 means exactly two cards were
	 * removed.
	 */
	private static boolean checkForGroup(MyVector cards) {
		boolean f = false;
		if (cards.size() % 3 == 2) {
			int k = 1;
			do {
				MyVector tmp = removePair(cards, k);
				if (tmp.size() % 3 == 0) {
					f = checkForTricks(tmp);
					if (f)
						return f;
				}
			} while (++k <= 9);
			return f;
		} else {
			return checkForTricks(cards);
		}

	}

	/**
	 * Tries the first card as a trio, then as the start of a straight; a leftover size of 0 mod 3
	 * means the whole set was removed.
	 */
	private static boolean checkForTricks(MyVector cards) {
		boolean f = false;
		if (cards.size() == 0) {
			return true;
		}
		MyVector tmp = removeFirstTrio(cards);

		if (tmp.size() % 3 == 0) {
			f = checkForTricks(tmp);
		}
		if (!f) {
			tmp = removeFirstStraight(cards);
			if (tmp.size() % 3 == 0) {
				f = checkForTricks(tmp);
			}
		}
		return f;
	}

	public MyVector getScores(int roundWind, int seatWind, int numDeals, int dealer,
			boolean lastChance) {

		boolean dealerWins = dealer == mySeat;
		boolean dealerDiscarded = (cardPlayed != null) && (dealer == cardPlayer);
		// A size of 2 mod 3 means the hand already includes the winning card.
		boolean selfDrawn = (this.myCards.size() % 3 == 2);
		return Scoring.scoring(this.myCards, pongs[mySeat - 1],
				pongs1[mySeat - 1], hideGungs[mySeat - 1], eats[mySeat - 1],
				flowers[mySeat - 1], cardPlayed, numGungs, roundWind, seatWind, numDeals,
				dealerWins, dealerDiscarded, selfDrawn, gunging, gungStealer, !anyPlayed, !played,
				lastChance);
	}

	private boolean findCard(int suit, int value) {
		if ((value < 1) || (value > 9))
			return false;
		for (int i = 0; i < myCards.size(); i++) {
			Card ca = (Card) myCards.elementAt(i);
			if ((ca.suit == suit) && (ca.value == value))
				return true;
		}
		return false;
	}

	public boolean isMyCard(Card c) {
		if (myCards.indexOf(c) != -1) {
			return true;
		} else {
			return false;
		}
	}

	public MyVector[] getPongs1() {
		return pongs1;
	}

	public MyVector[] getEats() {
		return eats;
	}

	public static int prevSeat(int seat) {
		if (seat == 1)
			return 4;
		else
			return (seat - 1);
	}

	public boolean checkForGung(Card card) {
		this.cardPlayed = card;
		gungSelector.removeAllElements();
		MyVector cv = getKindOfCard(myCards, card, 0);
		if (cv.size() >= 3) {
			gungSelector.addElement(new GungDefinition(OPEN_GUNG, cardPlayed));
			return true;
		}
		return false;
	}

	public boolean checkForGung2() {
		gungSelector.removeAllElements();
		for (int i = 0; i < pongs1[mySeat - 1].size(); i++) {
			Card tc = (Card) pongs1[mySeat - 1].elementAt(i);
			if (findCard(tc.suit, tc.value)) {
				gungSelector.addElement(new GungDefinition(ADD_TO_PONG, tc));
			}
		}
		MyVector cv = (MyVector) myCards.clone();
		MJLogic.sortCards(cv);
		// Stops three short of the end, so there is room for three more equal cards after i.
		for (int i = 0; i < cv.size() - 3; i++) {
			Card card = (Card) cv.elementAt(i);
			if (getKindOfCard(cv, card, i + 1).size() >= 3) {
				gungSelector.addElement(new GungDefinition(HIDE_GUNG, card));
			}
		}

		if (gungSelector.size() > 0)
			return true;
		else
			return false;
	}

	public void eat(int seat, Card cp, MyVector cv) {
		Vector tmpVect = cv.copy();
		if (seat == mySeat) {
			myCards.removeElements(cv);
		}
		tmpVect.insertElementAt(cp, 1);
		tricks[seat - 1].addElement(tmpVect);
		// The lowest card of the sequence represents the eat.
		eats[seat - 1].addElement(minCard(cp, (Card) cv.elementAt(0),
				(Card) cv.elementAt(1)));
		numCards[seat - 1] -= 2;
		eating = true;
	}

	public void pong(int seat, Card card, MyVector cv) {
		Vector tmpVect = cv.copy();
		if (seat == mySeat) {
			myCards.removeElements(cv);
		}
		tmpVect.insertElementAt(card, 1);
		tricks[seat - 1].addElement(tmpVect);
		pongs[seat - 1].addElement(cv.elementAt(0));
		pongs1[seat - 1].addElement(cv.elementAt(0));
		numCards[seat - 1] -= 2;
		ponging = true;
	}

	public MJLogic() {
		int i = 0;
		do {
			tricks[i] = new MyVector();
			pongs[i] = new MyVector();
			pongs1[i] = new MyVector();
			eats[i] = new MyVector();
			hideGungs[i] = new MyVector();
		} while (++i < 4);
	}

	public MyVector getGungSelector() {
		MyVector ret = new MyVector();
		for (int i = 0; i < gungSelector.size(); i++) {
			Card card = ((GungDefinition) gungSelector.elementAt(i)).getCard();
			ret.addElement(card);
		}
		return ret;
	}

	public MyVector getMyCards() {
		return myCards;
	}

	public int[] getNumCards() {
		return numCards;
	}

	public void setMyCards(MyVector cards) {
		myCards = cards;
	}

	public void setNumCards(int[] nums) {
		numCards = nums;
	}

	public MyVector getPongCards() {
		MyVector ret = new MyVector();
		int n = 0;
		for (int i = 0; i < myCards.size(); i++) {
			Card ca = (Card) myCards.elementAt(i);
			if (ca.equivalents(cardPlayed)) {
				ret.addElement(ca);
				n++;
			}
			if (n >= 2)
				return ret;
		}
		return ret;
	}

	public MyVector getGungCards(int selected) {
		Card sample = ((GungDefinition) gungSelector.elementAt(selected))
				.getCard();
		MyVector ret = new MyVector();
		for (int i = 0; i < myCards.size(); i++) {
			Card card = (Card) myCards.elementAt(i);
			if (card.equivalents(sample)) {
				ret.addElement(card);
			}
		}
		return ret;
	}

	public static void sortCards(MyVector cards) {
		MyVector tmpVect = (MyVector) cards.clone();
		cards.removeAllElements();
		for (int i = 0; i < tmpVect.size(); i++) {
			insertCard(cards, (Card) tmpVect.elementAt(i));
		}
	}

	/**
	 * Blocks hu until a play is counted from the lock range; two plays are needed when the locked
	 * card was our own.
	 */
	public void setHuLocked() {
		huLocked = 1;
		huLockPos = cardPlayer;
		if (cardPlayer == mySeat)
			huLocked++;
	}

	public void insertMyCard(Card card) {
		insertCard(myCards, card);
		cardPicked = card;
	}
}
