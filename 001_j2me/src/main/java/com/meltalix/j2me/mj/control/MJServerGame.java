package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.mj.data.Message;
import com.meltalix.j2me.mj.data.Player;
import com.meltalix.j2me.utility.MyRandom;
import com.meltalix.j2me.utility.MyVector;

import java.util.Vector;

/**
 * Plays one hand: deals the cards, resolves pong, gung, eat and hu claims, and reports each step
 * to MJServer.
 */
public class MJServerGame implements Message
{

	public MJServerGame(MJServer s, Player player)
	{
		doorPosition = 1;
		whosTurn = 1;
		numCardsForPlayer = 16;
		noFlowers = 0;
		cardPlayer = 1;
		cardPlayed = null;
		cardPicked = null;
		played = false;
		action = new int[4];
		actionCards = new MyVector[4];
		actor = 0;
		dealer = 1;
		server = s;
		pMe = player;
		cards = new MJServer_Cards();
		cardsForPlayer = new MyVector[4];
		flowers = new MyVector[4];
		ai_seats = new MJServer_AI[4];
		dealer = server.getDealer();
	}

	public void reset()
	{
		cards = new MJServer_Cards();
		int i = 0;
		do
		{
			action[i] = 0;
		} while(++i < 4);
		dealer = server.getDealer();
		noFlowers = 0;
		cardPlayed = null;
		cardPicked = null;
		played = false;
	}

	private int prevSeat(int n)
	{
		return n != 1 ? n-1 : 4;
	}

	public void playCard(int seat, Card playedCard)
	{
		played = true;
		cardPlayer = seat;
		cardPlayed = playedCard;
		// The played card is removed here and again after the claim checks; a second removeElement
		// finds nothing if the card was taken once.
		cardsForPlayer[cardPlayer-1].removeElement(cardPlayed);
		boolean censorship = false;

		// The player who discarded and the human seat are skipped; the human's claim arrives later
		// as a message.
		for(int i=0; i<4; i++)
		{
			if(i+1 == cardPlayer || i+1 == pMe.seatNumber)
				continue;
			action[i] = ai_seats[i].checkForAction(cardPlayed);

			actionCards[i] = ai_seats[i].getActionCards();
			if(action[i] != 0)
				censorship = true;
		}
		// An eat claim is checked only when nobody claimed pong, gung or hu, and only for
		// prevSeat, the seat that plays next.
		if(!censorship)
		{
			int previous = prevSeat(cardPlayer);
			if(previous != pMe.seatNumber)
			{
				action[previous-1] = ai_seats[previous-1].checkForEat(cardPlayed)?ACTION_EAT:0;
				actionCards[previous-1] = ai_seats[previous-1].getActionCards();
			}
		}

		cardsForPlayer[cardPlayer-1].removeElement(cardPlayed);
		boolean stillActive = server.playedCard(cardPlayer, cardPlayed, censorship);
		// When the client reports a pending action, the turn waits for a later message instead of
		// advancing.
		if(stillActive)
			return;
		try
		{
			// Pause so the discard stays visible before the next seat moves.
			Thread.sleep(500L);
		}
		catch(InterruptedException ex) { }
		nextTurn();
	}

	public void nextTurn()
	{
		// All claims are cleared after one is resolved so none carry into the next discard.
		int a = doAction();
		int i = 0;
		do
			action[i] = 0;
		while(++i < 4);
		switch(a)
		{
			default:	// after action
				break;
			case 0:	// no action taken
				// With no claim, play passes to prevSeat of the discarder, who draws from the
				// head.
				whosTurn = cardPlayer;
				whosTurn = prevSeat(whosTurn);
				pickAndPromptPlay(true);
				break;
		}
	}

	private void promptPlay()
	{
		try
		{
			if(whosTurn != pMe.seatNumber)
				ai_seats[whosTurn-1].aiPlay();
			else
				server.promptPlay();
		}
		catch(Exception ex) { }
	}

	private void pickAndPromptPlay(boolean head)
	{
		try
		{
			if(!doPick(head))
			{
				long[] points = new long[4];
				// An empty wall ends the hand as a draw: seat 0 with all scores zero.
				server.hu(0, false, new MyVector(), cardsForPlayer, points);
				return;
			}
			promptPlay();
		}
		catch(Exception ex) { }
	}

	private void sortCards()
	{
		int p = 0;
		do
			MJLogic.sortCards(cardsForPlayer[p]);
		while(++p < 4);
	}

	private boolean doPick(boolean head)
	{
		try
		{
			boolean p = false;
			// Flowers (suit 5) are set aside and replaced from the tail until a normal card is
			// drawn.
			while(!p)
			{
				if(head)
					cardPicked = cards.getCardFromHead();
				else
					cardPicked = cards.getCardFromTail();
				if(cardPicked == null)
					return false;
				int left = cards.getCardsLeft();
				if(whosTurn == pMe.seatNumber)
					server.pickCard(whosTurn, cardPicked, left);
				else
				{
					// AI draws are shown to the client only when they are flowers; other cards are
					// sent as null.
					if(cardPicked.suit == Card.SUIT_FLOWER)
						server.pickCard(whosTurn, cardPicked, left);
					else
						server.pickCard(whosTurn, null, left);
					ai_seats[whosTurn-1].aiPick(cardPicked);
				}
				if(cardPicked.suit != Card.SUIT_FLOWER)
				{
					MJLogic.insertCard(cardsForPlayer[whosTurn-1], cardPicked);
					p = true;
				}
				else
					flowers[whosTurn-1].addElement(cardPicked);

				head = false;
			}
			return true;
		}
		catch(Exception ex) { }
		// A failure in the middle of a draw is treated as success, so play goes on.
		return true;
	}

	/**
	 * Each seat in turn swaps flowers for tail cards; recursion stops after four seats in a row
	 * have no flowers, then play goes back to the dealer.
	 */
	public void replaceFlowers(int me)
	{
		Vector hold = cardsForPlayer[me-1].copy();
		MyVector captured = new MyVector();
		MyVector newcards = new MyVector();
		int j = hold.size();
		for(int i = j-1; i >= 0; i--)
		{
			Card c = (Card)hold.elementAt(i);
			if(c.suit == Card.SUIT_FLOWER)
			{
				captured.addElement(c);
				// Flowers are taken from the end of the list, which relies on sortCards putting
				// suit 5 last.
				cardsForPlayer[me-1].removeElementAt(cardsForPlayer[me-1].size()-1);
				flowers[me-1].addElement(c);
				newcards.addElement(cards.getCardFromTail());
			}
		}

		whosTurn = prevSeat(whosTurn);
		if(captured.size() == 0)
		{
			noFlowers++;
			if(noFlowers == 4)
				whosTurn = dealer;
			else
				replaceFlowers(whosTurn);
		}
		else
		{
			noFlowers = 0;
			for(int i = 0; i < newcards.size(); i++)
			{
				Card card = (Card)newcards.elementAt(i);
				MJLogic.insertCard(cardsForPlayer[me-1], card);
			}
			replaceFlowers(whosTurn);
		}
	}

	private int findFirstHu()
	{
		// Searches the three other seats in play order, starting after whosTurn; the first match
		// wins.
		int next = prevSeat(whosTurn);
		for(int i = 0; i < 3; i++)
		{
			if(action[next-1] == ACTION_HU)
				return next;
			next = prevSeat(next);
		}

		return 0;
	}

	private int findGung()
	{
		int p = prevSeat(whosTurn);
		for(int i = 0; i < 3; i++)
		{
			if(action[p-1] == ACTION_GUNG)
				return p;
			p = prevSeat(p);
		}

		return 0;
	}

	private int findPong()
	{
		int p = prevSeat(whosTurn);
		for(int i = 0; i < 3; i++)
		{
			if(action[p-1] == ACTION_PONG)
				return p;
			p = prevSeat(p);
		}

		return 0;
	}

	private int findEat()
	{
		int p = prevSeat(whosTurn);
		for(int i = 0; i < 3; i++)
		{
			if(action[p-1] == ACTION_EAT)
				return p;
			p = prevSeat(p);
		}

		return 0;
	}

	public void killed()
	{
		int i = 0;
		do
			if(ai_seats[i] != null)
				ai_seats[i].killed();
		while(++i < 4);
	}

	/**
	 * Claim priority is hu, then pong, then gung, then eat. The return value is the ACTION_ code
	 * stored in action, or 0 for none.
	 */
	public int doAction()
	{
		actor = findFirstHu();
		if(actor != 0)
		{
			doHu();
			return ACTION_HU;
		}
		actor = findPong();
		if(actor != 0)
		{
			doPong();
			return ACTION_PONG;
		}
		actor = findGung();
		if(actor != 0)
		{
			doGung();
			return ACTION_GUNG;
		}
		actor = findEat();
		if(actor != 0)
		{
			doEat();
			return ACTION_EAT;
		}
		return 0;
	}

    public void deal(int door)
	{
		doorPosition = door;
		int p = 0;
		do
		{
			cardsForPlayer[p] = new MyVector();
			flowers[p] = new MyVector();
			for(int i = 0; i < numCardsForPlayer; i++)
				cardsForPlayer[p].addElement(cards.getCardFromHead());

		} while(++p < 4);
		// The dealer gets one extra card, 17 against 16.
		cardsForPlayer[dealer-1].addElement(cards.getCardFromHead());
		sortCards();
		whosTurn = dealer;
		int[] fcards = new int[4];
		replaceFlowers(dealer);
		p = 0;
		do
		{
			if(p != pMe.seatNumber-1)
			{
				if(ai_seats[p] == null)
					ai_seats[p] = new MJServer_AI(server, cardsForPlayer[p], flowers[p]);
				// The AI level is random, scaled by the human's score in units of 10000.
				ai_seats[p].reset(cardsForPlayer[p], flowers[p], MyRandom.randomize((int)(server.getMyScore()/10000L))+1);
				ai_seats[p].setMySeat(p+1);
			}
			fcards[p] = cardsForPlayer[p].size();
		}while(++p < 4);
		// Only seat 1's hand is sent in full; the other seats are sent as card counts.
		server.dealOK(cardsForPlayer[0], fcards, flowers, cards.getCardsLeft());
		if(whosTurn != pMe.seatNumber)
			try
			{
				Thread.sleep(1000L);
			}
			catch(InterruptedException ex) { }
		promptPlay();
	}

	public void gung(int p, int type, MyVector intendedGung)
	{
		cardPlayer = p;
		// OPEN_GUNG is a gung on a discard and goes through claim priority; other types are hidden
		// gung or adding to a pong and draw a replacement from the tail.
		cards.increaseReserved();
		if(type == OPEN_GUNG)
		{
			action[cardPlayer-1] = ACTION_GUNG;
			actionCards[cardPlayer-1] = intendedGung;
			nextTurn();
		}
		else
		{
			cardsForPlayer[cardPlayer-1].removeElements(intendedGung);
			if(type == HIDE_GUNG)
			{
				server.hideGung(cardPlayer, intendedGung);
				if(cardPlayer != pMe.seatNumber)
					ai_seats[p-1].mjHideGung();
			}
			else
			{
				server.addToPong(cardPlayer, intendedGung);
				if(cardPlayer != pMe.seatNumber)
					ai_seats[p-1].mjAddToPong((Card)intendedGung.elementAt(0));
			}
			pickAndPromptPlay(false);
		}
	}

	public void pong(int p, MyVector intendedPong)
	{
		cardPlayer = p;
		action[cardPlayer-1] = ACTION_PONG;
		actionCards[cardPlayer-1] = intendedPong;
		nextTurn();
	}

	public void eat(int p, MyVector intendedEat)
	{
		cardPlayer = p;
		action[cardPlayer-1] = ACTION_EAT;
		actionCards[cardPlayer-1] = intendedEat;
		nextTurn();
	}

	public void hu(int p, MyVector types)
	{
		cardPlayer = p;
		action[cardPlayer-1] = ACTION_HU;
		actionCards[cardPlayer-1] = types;
		// A hu on one's own turn is self-drawn and settles at once without checking other claims.
		if(whosTurn == cardPlayer)
		{
			actor = cardPlayer;
			doHu();
		}
		else
			nextTurn();
	}

    private void doEat()
	{
		if(actor != pMe.seatNumber)
			ai_seats[actor-1].mjEat(cardPlayed);
		cardsForPlayer[actor-1].removeElements(actionCards[actor-1]);
		server.eat(actor, cardPlayed, actionCards[actor-1]);
		whosTurn = actor;
		promptPlay();
	}

    private void doPong()
	{
		if(actor != pMe.seatNumber)
			ai_seats[actor-1].mjPong(cardPlayed);
		cardsForPlayer[actor-1].removeElements(actionCards[actor-1]);
		server.pong(actor, cardPlayed, actionCards[actor-1]);
		whosTurn = actor;
		promptPlay();
	}

    private void doGung()
	{
		if(actor != pMe.seatNumber)
			ai_seats[actor-1].mjOpenGung(cardPlayed);
		cardsForPlayer[actor-1].removeElements(actionCards[actor-1]);
		server.openGung(actor, cardPlayed, actionCards[actor-1]);
		whosTurn = actor;
		pickAndPromptPlay(false);
	}

	private void doHu()
	{
		int numDeals = server.getNumDeals();
		boolean zimo = actor==whosTurn;
		MyVector types = null;
		if(actor != pMe.seatNumber)
		{
			int wind = server.getWind();
			types = ai_seats[actor-1].mjHu(cardPlayed, cardPlayer, wind, doorPosition, numDeals, dealer, !played,
					cards.getCardsLeft()==0);
		}
		else
			types = actionCards[actor-1];
		int points = Scoring.countPoints(types);
		long[] paid = new long[4];
		int sum = 0;
		if(zimo)
		{
			int dealerBonus = 0;
			for(int x = 0; x < 4; x++)
			{
				if(x + 1 == actor)
					continue;
				// On a self-drawn win each other seat pays 100 plus 50 per point; e.g. 3 points
				// costs 250, and the dealer pays another 50 × (2·numDeals+1).
				paid[x] = -SCORE_BASE -(points*SCORE_UNIT);
				if(x+1 == dealer)
				{
					// dealer pays extra: one point plus two per consecutive deal
					dealerBonus = numDeals*2+1;
					paid[x] -= (dealerBonus*SCORE_UNIT);
				}
				sum += paid[x];
			}
			// The winner receives the negated total, so all seats together sum to zero.
			paid[actor-1] = -sum;
			sum = points*3;
			if(dealerBonus > 0)
				sum += dealerBonus;
			String bonus = "(莊家一台";
			if(numDeals > 0)
					bonus += "+連"+numDeals+"拉"+numDeals+"="+dealerBonus+"台";
			bonus += ")";
			if(dealerBonus > 0)
			   types.addElement(new ScoreElement(bonus, dealerBonus));
		}
		else
		{
			paid[actor-1] = SCORE_BASE+(SCORE_UNIT*points);
			// On a discard win only the seat whose turn it was pays.
			paid[whosTurn-1] = -paid[actor-1];
		}
		server.hu(actor, zimo, types, cardsForPlayer, paid);
	}

    private final MJServer server;
	private int doorPosition;
	private MJServer_Cards cards;
	private int whosTurn;
	private MJServer_AI[] ai_seats;
	private int numCardsForPlayer;
	private int noFlowers;
	private int cardPlayer;
	private Card cardPlayed;
	private Card cardPicked;
	private boolean played;
	private int[] action;
	private MyVector[] actionCards;
	private int actor;
	private MyVector[] cardsForPlayer;
	private MyVector[] flowers;
	private final Player pMe;
	private int dealer;
	private static final long SCORE_BASE = 100L;
	private static final long SCORE_UNIT = 50L;

}
