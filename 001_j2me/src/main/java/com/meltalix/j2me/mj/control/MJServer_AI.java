package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.mj.data.Message;
import com.meltalix.j2me.utility.MyRandom;
import com.meltalix.j2me.utility.MyVector;

/**
 * AI player for one seat; run() sleeps until aiPlay() wakes it, then decides one move and reports
 * it to mjServer.
 */
public class MJServer_AI implements Runnable, Message {

	private Thread task = null;

	private MyVector myCards, myFlowers;
	private Card cardPicked;
	
	private boolean gungStealer,ponging,eating,gunging;
	private int huLocked;

	private boolean played;

	private final MJServer mjServer;
	private int mySeat = 0;

	private int aiLevel = 1;
	private boolean addToPong = false;

	private int numGungs = 0;
	public void setMySeat(int which){
		mySeat = which;
	}
	
	/**
	 * Wakes the thread blocked in run(); the lock is needed because notifyAll may only be called
	 * while holding this monitor.
	 */
	public void aiPlay() {
		synchronized (this) {
			this.notifyAll();
		}
	}

	/**
	 * run() loops only while task is the current thread, so clearing it and waking the thread
	 * ends the loop; reset() starts a new thread.
	 */
	public void killed() {
		task = null;
		aiPlay();
	}

	private MyVector tmpGroup1,tmpGroup2;
	/**
	 * Tries every way of removing trios and straights from a sorted suit; tmpGroup1 ends with the
	 * smallest leftover set, tmpGroup2 holds the leftovers on the current path.
	 */
	private void removeAllTricks(MyVector group) {
		if (group.size() < 3) {
			for (int i = 0; i < group.size(); i++)
				tmpGroup2.addElement(group.elementAt(i));

			if (tmpGroup1 == null)
				tmpGroup1 = tmpGroup2.copy();
			else if (tmpGroup2.size() < tmpGroup1.size()) {
				tmpGroup1 = tmpGroup2.copy();
			}
			
			// Undoes the additions above so tmpGroup2 is back to its state on entry for the
			// caller's next branch.
			for (int i = 0; i < group.size(); i++)
				tmpGroup2.removeElement(tmpGroup2.lastElement());
		} else {
			// Branch one: keep the first card as a leftover and recurse on the rest.
			MyVector cClones = group.copy();
			tmpGroup2.addElement(cClones.firstElement());
			cClones.removeElementAt(0);
			removeAllTricks(cClones);
			tmpGroup2.removeElementAt(tmpGroup2.size() - 1);

			MyVector restg;
			restg = MJLogic.removeFirstTrio(group);
			// A size drop of exactly 3 means a trio was found; otherwise that branch is skipped.
			if (restg.size() == group.size() - 3)
				removeAllTricks(restg);

			restg = MJLogic.removeFirstStraight(group);
			if (restg.size() == group.size() - 3)
				removeAllTricks(restg);
		}
	}

	/**
	 * Number of cards left after the best trick removal; honors count as all left over when fewer
	 * than 3, none otherwise.
	 */
	private int optimizeSuit(MyVector suit) {
		if (suit.size() == 0)
			return 0;

		MyVector cloneSuit = suit.copy();
		int size;
		// Suits 0..3 can form straights; higher suits are handled as honors.
		if (((Card) cloneSuit.elementAt(0)).suit <= Card.SUIT_3) {
			tmpGroup1 = null;
			tmpGroup2 = new MyVector();
			removeAllTricks(suit);

			if (tmpGroup1 != null)
				size = tmpGroup1.size();
			else
				size = 0;
		} else {
			// honors
			if (suit.size() < 3)
				return suit.size();

			return 0;
		}

		return size;
	}

	// cards of the same suit; for suit 4 only the equivalent cards
	private MyVector getCardsForSuit(MyVector group, Card card) {
		MyVector suit = new MyVector();
		for (int i = 0; i < group.size(); i++) {
			Card cc = (Card) group.elementAt(i);
			if (!cc.sameSuit(card))
				continue;

			if (card.suit != Card.SUIT_WORD)
				suit.addElement(cc);
			else if (card.equivalents(cc))
				suit.addElement(cc);

		}

		return suit;
	}

	//	this method is called when the player has picked a card
	public void aiPick(Card card){
		// Suit 5 cards go straight to the flowers and never enter the hand.
		if (card.suit==Card.SUIT_FLOWER){
			myFlowers.addElement(card);
			return;
		}
		MJLogic.insertCard(myCards,card);
		cardPicked = card;
		// The pong check below runs only for suits above 3.
		if (cardPicked.suit<=Card.SUIT_3)
			return;
		for (int i=0;i<pongs1.size();i++){
			Card c = (Card)pongs1.elementAt(i);
			if (cardPicked.equivalents(c)){
				addToPong = true;
				break;	
			}	
		}
	
	}
	
	
	/**
	 * Link strength between two sorted cards: 60 for a pair or a middle neighbour, 20 for a
	 * neighbour touching 1 or 9, 10 for a one-gap pair, 0 otherwise.
	 */
	private int association(Card c1, Card c2) {
		if (c2.value == c1.value + 2)
			return 10;
		else if (c2.value == c1.value + 1) {
			if (c1.value == 1 || c2.value == 9)
				return 20;
			return 60;
		} else if (c2.value == c1.value)
			return 60;

		return 0;
	}

	// 100 per card left over after removing tricks, less the links between those cards
	private int optimizeWithLinks(MyVector group) {
		if (group.size() == 0)
			return 0;
		MyVector cGroup = group.copy();
		int size;
		Card f = (Card) cGroup.elementAt(0);
		if (f.suit <= Card.SUIT_3) {
			tmpGroup1 = null;
			tmpGroup2 = new MyVector();
			removeAllTricks(cGroup);

			if (tmpGroup1 != null) {
				size = tmpGroup1.size();
				cGroup = tmpGroup1.copy();
			} else
				size = 0;
		} else {
			// honors
			if (cGroup.size() < 3)
				size = cGroup.size();
			else
				size = 0;
		}

		int a = size * 100;

		if (f.suit <= Card.SUIT_3)
			for (int i = 0; i < cGroup.size(); i++) {
				if (i != 0)
					a -= association((Card) cGroup.elementAt(i - 1),
							(Card) cGroup.elementAt(i));
				if (i != cGroup.size() - 1)
					a -= association((Card) cGroup.elementAt(i),
							(Card) cGroup.elementAt(i + 1));
			}

		return a;
	}

	/**
	 * True when removing cards leaves fewer leftovers, or, for even seats only, a lower
	 * optimizeWithLinks score.
	 */
	private boolean testOptimization(MyVector before, MyVector after) {
		boolean action = false;

		int optb4 = optimizeSuit(before);
		int optah = optimizeSuit(after);

		if (optah < optb4) {
			action = true;
		} else {
			if (mySeat % 2 == 0) {
				int opt1b4 = optimizeWithLinks(before);
				int opt1ah = optimizeWithLinks(after);
				if (opt1ah < opt1b4)
					action = true;
			}
		}

		return action;

	}

	/**
	 * Values outside 1..9 return null so checkForEat can probe past the suit edges.
	 */
	private Card findCard(int suit, int value) {
		if (value < 1 || value > 9)
			return null;
		for (int i = 0; i < myCards.size(); i++) {
			Card ct = (Card) myCards.elementAt(i);
			if (ct.suit == suit && ct.value == value)
				return ct;
		}
		return null;
	}

	private MyVector twos1, twos2;

	// find pairs of the same
	private MyVector removeFirstAA(MyVector group) {
		MyVector cGroup = group.copy();
		Card c1 = (Card) cGroup.firstElement();
		cGroup.removeElement(cGroup.firstElement());
		int j;
		for (j = 0; j < cGroup.size(); j++) {
			Card c2 = (Card) cGroup.elementAt(j);
			if (c2.value == c1.value) {
				if (twos2 == null)
					twos2 = new MyVector();
				twos2.addElement(c1);
				twos2.addElement(c2);
				cGroup.removeElementAt(j);
				return cGroup;
			}

		}

		return cGroup;
	}

	private MyVector removeFirstAB(MyVector group) {
		MyVector cGroup = group.copy();
		Card c1 = (Card) cGroup.firstElement();
		cGroup.removeElement(cGroup.firstElement());
		int j;
		for (j = 0; j < cGroup.size(); j++) {
			Card c2 = (Card) cGroup.elementAt(j);
			if (c2.value == c1.value + 1) {
				if (twos2 == null)
					twos2 = new MyVector();
				twos2.addElement(c1);
				twos2.addElement(c2);
				cGroup.removeElementAt(j);
				return cGroup;
			}

		}

		return cGroup;
	}

	private MyVector removeFirstAC(MyVector group) {
		MyVector cGroup = group.copy();
		Card c1 = (Card) cGroup.firstElement();
		cGroup.removeElement(cGroup.firstElement());
		int j;
		for (j = 0; j < cGroup.size(); j++) {
			Card c2 = (Card) cGroup.elementAt(j);
			if (c2.value == c1.value + 2) {
				if (twos2 == null)
					twos2 = new MyVector();
				twos2.addElement(c1);
				twos2.addElement(c2);
				cGroup.removeElementAt(j);
				return cGroup;
			}

		}

		return cGroup;
	}

	/**
	 * Like removeAllTricks but for pairs and two-card partials; twos1 keeps the pairs that gave
	 * the smallest leftover set.
	 */
	private void removeAllTwos(MyVector group) {
		if (group.size() < 2) {
			for (int i = 0; i < group.size(); i++)
				tmpGroup2.addElement(group.elementAt(i));

			if (tmpGroup1 == null) {
				tmpGroup1 = tmpGroup2.copy();
				twos1 = twos2.copy();
			} else if (tmpGroup2.size() < tmpGroup1.size()) {
				tmpGroup1 = tmpGroup2.copy();
				twos1 = twos2.copy();
			}
			// Resets tmpGroup2 instead of undoing, so leftovers added higher up this path are lost
			// for later branches.
			tmpGroup2 = new MyVector();
		} else {
			MyVector cClones = group.copy();
			tmpGroup2.addElement(cClones.firstElement());
			cClones.removeElementAt(0);
			removeAllTwos(cClones);

			MyVector restg;

			restg = removeFirstAA(group);
			if (restg.size() == group.size() - 2) {
				removeAllTwos(restg);
				// Drops the two cards recorded by removeFirstAA so twos2 matches this level again.
				twos2.removeElement(twos2.lastElement());
				twos2.removeElement(twos2.lastElement());
			}

			restg = removeFirstAB(group);
			if (restg.size() == group.size() - 2) {
				removeAllTwos(restg);
				twos2.removeElement(twos2.lastElement());
				twos2.removeElement(twos2.lastElement());
			}

			restg = removeFirstAC(group);
			if (restg.size() == group.size() - 2) {
				removeAllTwos(restg);
				twos2.removeElement(twos2.lastElement());
				twos2.removeElement(twos2.lastElement());
			}

		}
	}

	/**
	 * Picks the discard; any exception falls back to the last hand card.
	 */
	private Card findCardToPlay() {
		Card cardToPlay = null;
		int i;
		try {
			MyVector[] groups = MJLogic.grouping(myCards);


			// if there is only one , definitely play it:
			for (i = 3; i < 10; i++)
				if (groups[i].size() == 1)
					return (Card) groups[i].firstElement();

			// When randomize returns 0 the rule-based search below is used; otherwise only the
			// score search after it.
			if (MyRandom.randomize(aiLevel) == 0) {

				// find the best choice

				MyVector[] starting2 = new MyVector[3];
				for (i = 0; i < 3; i++) {
					tmpGroup1 = null;
					tmpGroup2 = new MyVector();
					removeAllTricks(groups[i]);
					starting2[i] = tmpGroup1.copy();
				}

				MyVector[] starting3 = new MyVector[3],
						starting3r = new MyVector[3];
				for (i = 0; i < 3; i++) {
					tmpGroup1 = null;
					tmpGroup2 = new MyVector();
					twos1 = null;
					twos2 = new MyVector();
					removeAllTwos(starting2[i]);
					starting3[i] = tmpGroup1.copy(); // those left after
					// removing tricks
					// and twos
					starting3r[i] = twos1.copy(); // the twos removed
				}


				// cards left after removing tricks and twos, edges first

				for (int dy = 1; dy <= 5; dy++)
					for (i = 0; i < 3; i++) {
						if (starting3[i] == null)
							continue;
						for (int k = 0; k < starting3[i].size(); k++) {
							Card cc = (Card) starting3[i].elementAt(k);
							// dy 1 matches values 1 and 9, dy 5 matches only 5, so edge cards go
							// before middle ones.
							if (cc.value == dy || cc.value == 10 - dy)
								return cc;
						}
					}


				// twos with a gap: drop the outer card
				for (i = 0; i < 3; i++) {
					if (starting3r[i] == null)
						continue;
					for (int k = 0; k < starting3r[i].size() / 2; k++) {
						Card c1 = (Card) starting3r[i].elementAt(k * 2);
						Card c2 = (Card) starting3r[i].elementAt(k * 2 + 1);
						// For a one-gap pair like 3,5 the card nearer the edge is dropped: 3 here,
						// but 7 for 7,9.
						if (c2.value == c1.value + 2)
							if (c1.value <= 4)
								return c1;
							else
								return c2;
					}
				}

				// honour pairs
				for (i = 3; i < 10; i++)
					if (groups[i].size() == 2)
						return (Card) groups[i].firstElement();

				// 1 and 9 left after removing tricks
				for (i = 0; i < 3; i++) {
					if (starting2[i] == null)
						continue;
					for (int k = 0; k < starting2[i].size(); k++) {
						Card cc = (Card) starting2[i].elementAt(k);
						if (cc.value == 1 || cc.value == 9)
							return cc;
					}
				}

				// pairs of the same value
				for (i = 0; i < 3; i++) {
					if (starting3r[i] == null)
						continue;
					for (int k = 0; k < starting3r[i].size() / 2; k++) {
						Card c1 = (Card) starting3r[i].elementAt(k * 2);
						Card c2 = (Card) starting3r[i].elementAt(k * 2 + 1);
						if (c1.value == c2.value)
							return c1;
					}
				}

				// any card left after removing tricks, edges first
				for (int dy = 1; dy <= 5; dy++)
					for (i = 0; i < 3; i++) {
						if (starting2[i] == null)
							continue;
						for (int k = 0; k < starting2[i].size(); k++) {
							Card cc = (Card) starting2[i].elementAt(k);
							if (cc.value == dy || cc.value == 10 - dy)
								return cc;
						}
					}
			}

			int[] numTricks = new int[3];
			int oldNum = 10000;
			int sum = 0;
			for (i = 0; i < 3; i++) {
				numTricks[i] = optimizeWithLinks(groups[i]);
				sum += numTricks[i];
			}

			// Tries each discard from suits 0..2 and keeps the one giving the lowest total
			// optimizeWithLinks score.
			for (i = 0; i < 3; i++) {
				for (int j = 0; j < groups[i].size(); j++) {
					MyVector tryIt = groups[i].copy();
					Card cc = (Card) tryIt.elementAt(j);
					tryIt.removeElementAt(j);
					// Only the changed suit is rescored; the other suits keep their share of sum.
					int newNum = sum + optimizeWithLinks(tryIt) - numTricks[i];
					if (newNum < oldNum) {
						oldNum = newNum;
						cardToPlay = cc;
					}
				}
			}

		} catch (Exception e) {}

		if (cardToPlay == null)
			cardToPlay = (Card) myCards.lastElement();

		return cardToPlay;
	}

	private Card cardToPlay;
	private MyVector pongs = new MyVector(); // pongs and open gungs
	private MyVector pongs1 = new MyVector(); // pongs only
	private MyVector eats = new MyVector();
	private MyVector hideGungs = new MyVector();

	/**
	 * The hand is copied, so later changes to cards and flowers do not reach the server's vectors.
	 */
	public MJServer_AI(final MJServer mjServer, MyVector cards,
			MyVector flowers) {

		this.mjServer = mjServer;
		myCards = cards.copy();
		myFlowers = flowers.copy();

		// start the AI thread
		task = new Thread(this);
		task.start();

	}

	public void reset(MyVector cards, MyVector flowers, int aiLevel) {
		if (task == null) {
			task = new Thread(this);
			task.start();
		}
		myCards = cards.copy();
		myFlowers = flowers.copy();
		this.aiLevel = aiLevel;
		gungStealer = false;
		ponging = false;
		eating = false;
		addToPong = false;
		huLocked = 0;
		pongs.removeAllElements();
		pongs1.removeAllElements();
		numGungs = 0;
		eats.removeAllElements();
		hideGungs.removeAllElements();
		gunging = false;
		played = false;
	}

	/**
	 * A hu on a self-draw (card null) is refused right after a pong or eat.
	 */
	private boolean checkForHu(Card card) {
		gungStealer = false;		
		if (card==null && (ponging || eating)) return false;
		if (huLocked>0) return false;

		MyVector huhand = myCards.copy();
		if (card != null)
			MJLogic.insertCard(huhand,card);

		return MJLogic.checkForHu(huhand,card);

	}

	private MyVector actionCards = null;

	public MyVector getActionCards() {
		return actionCards;
	}

	// looks for two hand cards forming a straight with the given card;
	// on success they are stored in actionCards
	public boolean checkForEat(Card card) {		
		if (card==null){
			return false;		
		}
		if (card.suit>Card.SUIT_3)
			return false;

		// cNew holds values v-2, v-1, v+1, v+2; each adjacent pair of them forms a straight with
		// v.
		Card[] cNew = new Card[4];
		for (int j = 0; j < 4; j++) {
			int newValue = card.value + j;
			if (j < 2)
				newValue = card.value - (2 - j);
			else
				newValue = card.value + j - 1;		

			cNew[j] = findCard(card.suit, newValue);
		}
		for (int j = 0; j < 3; j++) {
			if (cNew[j] != null && cNew[j + 1] != null) {
				MyVector oldv = getCardsForSuit(myCards, card);
				MyVector newv = oldv.copy();
				newv.removeElement(cNew[j]);
				newv.removeElement(cNew[j+1]);
				if (testOptimization(oldv,newv)){
					actionCards = new MyVector();
					actionCards.addElement(cNew[j]);
					actionCards.addElement(cNew[j+1]);
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkForHideGung() {
		MyVector[] groups = MJLogic.grouping(myCards);
		int i;
		for (i = 3; i < 10; i++)
			if (groups[i].size() == 4) {
				actionCards = groups[i].copy();
				return true;
			}


		// Finds a suited card with at least three more equivalents after it, making four for a
		// hidden gung.
		for (i = 0; i < myCards.size() - 3; i++) {
			Card c1 = (Card) myCards.elementAt(i);

			MyVector gung = MJLogic.getKindOfCard(myCards,c1,i+1);
			if (gung.size() >= 3) {
				gung.insertElementAt(c1, 0);
				MyVector oldv = getCardsForSuit(myCards, c1);
				MyVector newv = oldv.copy();
				newv.removeElements(gung);
				if (testOptimization(oldv,newv)){
					actionCards = gung;				
					return true;
				}
			}
		}
		return false;
	}

	private boolean checkForGung(Card card) {
		return false;
	}

	/**
	 * Uses actionCards from the last check, so it must follow the check that set them.
	 */
	public void mjOpenGung(Card selectedCard) {
		gunging = true;
		pongs.addElement(selectedCard);
		numGungs ++;
		myCards.removeElements(actionCards);
	}

	public void mjPong(Card selectedCard) {
		pongs.addElement(selectedCard);
		pongs1.addElement(selectedCard);
		for (int i=0;i<actionCards.size();i++){
			myCards.removeElement(actionCards.elementAt(i));
		}
		ponging = true;
	}

	public void mjHideGung() {
		gunging = true;
		numGungs ++;
		hideGungs.addElement(actionCards.elementAt(0));
		myCards.removeElements(actionCards);
	}

	public void mjAddToPong(Card card) {
		gunging = true;
		numGungs ++;
		try{
			myCards.removeElement(card);
		}catch(Exception e){}
	}

	public void mjEat(Card card) {
		eating = true;
		// The eat is recorded by its lowest-index card.
		eats.addElement(minCard(card,(Card)actionCards.firstElement(),
				(Card)actionCards.elementAt(1)));
		myCards.removeElements(actionCards);
	}

	public void aiPlayed() {
		for (int i=0;i<actionCards.size();i++){
			Card card = (Card)actionCards.elementAt(i);
			myCards.removeElement(card);
		}
	}

	private Card minCard(Card c1,Card c2,Card c3){
		Card a = c1;
		if (c2.index<a.index)
			a = c2;
		if (c3.index<a.index)
			a=c3;
		return a;
	}
	private Card huCard;
	public MyVector mjHu(Card card,int discarder,int roundWind,int doorPosition,
			int numDeals,int dealer,boolean noDiscardYet, boolean lastCard){
		// seatWind counts seats stepping back from doorPosition to mySeat, starting at 1.
		boolean dealerWins = dealer == mySeat;
		boolean dealerDiscarded = false;
		if (card!=null)
			dealerDiscarded = dealer==discarder;
		boolean selfDrawn = discarder==mySeat;


		int seatWind = 1;
		int seat = doorPosition;

		while (seat != mySeat) {
			seat = MJLogic.prevSeat(seat);
			seatWind++;
		}
		return Scoring.scoring(myCards, pongs,
				pongs1, hideGungs, eats, myFlowers, card, numGungs,
				roundWind, seatWind, numDeals,dealerWins,dealerDiscarded,
				selfDrawn,gunging,gungStealer,noDiscardYet,!played,
				lastCard);
	}

	// ACTION_HU, ACTION_GUNG, ACTION_PONG, or 0 for nothing
	public int checkForAction(Card card){
		if (MyRandom.randomize(aiLevel)!=0 && checkForHu(card)){
			return ACTION_HU;			
		}else{
			if (checkForGung(card)){
				return ACTION_GUNG;
			}else if (checkForPong(card)){
				return ACTION_PONG;
			}
		}
		return 0;
	}

	private boolean checkForPong(Card card) {
		MyVector gungCards = MJLogic.getKindOfCard(myCards,card,0);

		if (gungCards.size() < 2)
			return false;

		MyVector oldv = getCardsForSuit(myCards, card);
		MyVector newv = oldv.copy();
		newv.removeElements(gungCards);

		if (testOptimization(oldv,newv)){
			// do a pong
			actionCards = gungCards;
			return true;
		}

		return false;
	}

	// 3 = hu, 4 = add to pong, 2 = hidden gung, 0 = play cardToPlay
	private int doAIPlay(){
		int action = 0;
		if (checkForHu(null)){
			action = 3;
		}else {
			if (addToPong){
				actionCards.removeAllElements();
				actionCards.addElement(cardPicked);
				action = 4;
			}else {
				if  (checkForHideGung()){
					action = 2;
				} else{
					cardToPlay = findCardToPlay();
					
					// If the chosen discard matches a pong, it is added to that pong instead.
					for (int i=0;i<pongs1.size();i++){
						Card c = (Card)pongs1.elementAt(i);
						if (cardToPlay.equivalents(c)){
							actionCards.removeAllElements();
							actionCards.addElement(cardToPlay);
							action = 4;
							break;
						}
					}
				}
			}
		}
		// Turn flags are cleared after every decision; gunging stays set only for a hu.
		eating = ponging = false;
		if (action!=3)							
			gunging = false;
		addToPong = false;
		this.cardPicked = null;
		return action;
	}


	/**
	 * Holds this monitor throughout; wait() releases it so aiPlay() can notify.
	 */
	public synchronized void run() {
		Thread me = Thread.currentThread();
		while (me == task) {
			try {
				this.wait();
			} catch (InterruptedException e) {  }
			if (me != task)
				break;

			// A short pause before acting.
			try {Thread.sleep(300);} catch (InterruptedException e) {}

			switch (doAIPlay()){
			case 2:
				mjServer.receiveMessage(TABLE_MJ_GUNG,new Object[]{
						new Integer(mySeat),
						new Integer(HIDE_GUNG),
						actionCards
				});
				break;
			case 3:
				mjServer.receiveMessage(TABLE_MJ_HU,new Object[]{
						new Integer(mySeat),
						null
				});
				break;
			case 4:
				mjServer.receiveMessage(TABLE_MJ_GUNG,new Object[]{
						new Integer(mySeat),
						new Integer(ADD_TO_PONG),
						actionCards
				});
				break;
			default:
				mjServer.receiveMessage(TABLE_PLAYED_CARD,new Object[]{
						new Integer(mySeat),									
						cardToPlay
				});						
				// Only a plain discard leaves the hand here; other actions are removed by the mj*
				// callbacks.
				myCards.removeElement(cardToPlay);
				played = true;
				break;
			}
		}
	}

}
