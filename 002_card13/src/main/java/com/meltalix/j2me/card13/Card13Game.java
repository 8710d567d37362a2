package com.meltalix.j2me.card13;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * @function:MIDlet Class.It holds the server game, the player's hand and a GameView Class.
 */
public class Card13Game extends MIDlet implements Constants{

	// the logic classes
	public Card13ServerGame server;
	public MyHand myHand;
	public GameView view;

	// if it's time to accept cards
	public boolean myTurn = false;

	// allCards
	protected MyVector allCards[];
	MyVector newCards = new MyVector();

	private Card13ServerGame game;
	private int numGames = 0;

	private boolean paused = false;

	// score folks
	public int[] totalScores = new int[4];
	public int[] numCards = new int[4];

	public Card13Game() {
	}

	public void serverNextGame(int numGames) {
		this.numGames = numGames;
	}

	/**
	 * work out which buttons are enabled
	 */
	private boolean[] buttonStatus() {
		// Slots 1..10 mirror the combination slots; 11 is set when only singles exist, 12 when
		// nothing exists, 13 when any lane holds cards.
		boolean status[] = new boolean[14];
		boolean surrender = true;

		for (int i=1; i<=NUM_TYPES; ++i)
			status[i] = this.myHand.combinations[i].size() > 0;

		for (int i=1; i<=NUM_TYPES; ++i) {
			if (this.myHand.combinations[i].size() > 0) {
				surrender = false;
				break;
			}
		}

		if (this.myHand.combinations[SINGLE].size() > 0) {
			status[11] = true;

			for (int i=PAIR; i<=NUM_TYPES; ++i) {
				if (this.myHand.combinations[i].size() > 0) {
					status[11] = false;
					break;
				}
			}
		} else {
			status[11] = false;
		}

		if (surrender) {
			status[12] = true;
		}

		// any lane already holds cards
		if ((this.view.v1!=null&&this.view.v1.size()!=0) |
				(this.view.v2!=null&&this.view.v2.size()!=0) |
				(this.view.v3!=null&&this.view.v3.size()!=0)) {
			status[13] = true;
		}

		return status;
	}

	void setDisplay(Canvas canvas) {

	    try {
	        Display.getDisplay(this).setCurrent(canvas);
	    } catch (Exception e) {
	    }
	}

	public void playedCards(int combo, Card[] cards) {
		myHand.selectedGroup = combo;
		myHand.selected = cards;
		if (combo != 0 && cards != null) {
			view.setCard(cards);
		}
		playedCards();
	}

	public void playedCards() {
		// Ignores the call outside the player's turn and clears the flag first, so one turn sends
		// at most one play.
		if (!this.myTurn) return;

		this.myTurn = false;
		myHand.playedCards(server.getSection());
	}

	public MyVector getSelected() {
		return myHand.getSelected();
	}

	public void pauseApp() {
		paused = true;
	}

	public int select(MyVector tmpCards) {
		if (!this.myTurn) return 0;

		return this.myHand.select(tmpCards);
	}

	public void serverPlayedCards(int section, int combo, Card[] cards) {
		// A PASS combo means nothing was played, so the seat's card count is left alone; sections
		// are 1-based.
		if (combo != PASS && cards != null) {
			numCards[section-1] -= cards.length;
		}
		if (combo != PASS) {
			Card13Hand.sortForDisplay(combo, cards);
		}
	}

	public void sendCommand(int cmd) {
		sendCommand(cmd, null);
	}

	public void serverDeal(MyVector cards) {
		this.myHand.cards = cards;
		int tmp = 0;
		do 
		{
			this.numCards[tmp]=13;
			tmp++;
		}while(tmp<4);
	}

	public void sendCommand(int cmd, Object args[]) {
		this.server.receiveMessage(cmd, args);
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		notifyDestroyed();
	}

    /**
     * 程序启动时调用，如果程序已经存在则直接返回
     */
	public void startApp() throws MIDletStateChangeException {
		// Resuming after pauseApp keeps the current view instead of building a new one.
		if (paused) {
			paused = false;
			return;
		}
		view = new GameView(this);
		this.setDisplay(view);
	}

	public void nextGame(int status) {
		if (server != null) {
			int tmp = 0;
			// Status 2 waits about 5.5 seconds (55 sleeps of 100 ms) before the old server is
			// destroyed.
			if (status == 2) {
				while (tmp++ < 55) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {}
				}
			}
			this.server.destroy();
		}
		view.reset();
		view.clear();
		view.newGame();

		// A new server and hand are made per game; totalScores carry over and add up across games.
		this.server = new Card13ServerGame(this);
		myHand = new MyHand(this);
		this.server.deal();
	}

	public void promptPlay(int seat, int currentGroup, Card[] cards) {
		if (seat == myHand.seat) {
			myHand.promptPlay(currentGroup, cards);
			view.playCard(buttonStatus(), myHand.combinations);
			// The turn flag is cleared right after prompting the player.
			this.myTurn = false;
		}
	}
	
	public void serverGameOver(int[] scores, MyVector[] allCards) {
		this.allCards = allCards;
		// add points up
		for (int i=0; i<4; ++i) {
			totalScores[i] += scores[i];
		}
	}

	public void addCards(Card[] cards) {
		if (cards == null) return;
		myHand.addCards(cards);
	}

	public void nextGroup(int currentGroup) {
		myHand.nextGroup(currentGroup);
	}

	public int[] getNumCards() {
		return numCards;
	}

	public MyVector[] getAllCards() {
		return this.allCards;
	}
	
	void endGame() {
		notifyDestroyed();
	}

}
