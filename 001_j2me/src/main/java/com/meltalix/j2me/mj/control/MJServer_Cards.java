package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyRandom;
import com.meltalix.j2me.utility.MyVector;

/**
 * Deck of MAXCARDS cards; the last reserved cards are never dealt by either end.
 */
public class MJServer_Cards {


	public final static int MAXCARDS = 144;

	// preset deals: {position, card index}
	private static final int[][] testDeal = new int[0][];

	private MyVector deck;
	private int reserved = 8;

	public void increaseReserved(){
		// Each call keeps two more cards out of play.
		reserved += 2;
	}

	public MJServer_Cards(){
		deck = createCards();

		shuffle();

		// move preset cards to their fixed positions
		for (int id0=0;id0<testDeal.length;id0++){
			for (int id1=0;id1<deck.size();id1++){
				Card cd1 = (Card)deck.elementAt(id1);
				if (cd1.index==testDeal[id0][1]){
					deck.removeElement(cd1);
					deck.insertElementAt(cd1,testDeal[id0][0] - 1);
					break;
				}
			}
		}


	}


	private void shuffle() {
		int[]freeSeat = new int[MAXCARDS];
		int i =0;
		do{			
			freeSeat[i] = i;
		} while ((++i)<MAXCARDS);
		i = 0;
		do{
			// The random index lies in 0..MAXCARDS-3, so this swap scheme is not a full
			// Fisher-Yates pass.
			int pp = MyRandom.randomize(MAXCARDS-2);
			int tmp = freeSeat[MAXCARDS - i - 1];
			freeSeat[MAXCARDS - i - 1] = freeSeat[pp];
			freeSeat[pp] = tmp;

		}while ((++i) < MAXCARDS-1);

		MyVector deck1 = new MyVector();		int id = 0;
		do{			
			deck1.addElement(deck.elementAt(freeSeat[id]));
		}while ((++id)<MAXCARDS);		
		deck = deck1;
	}


	public int getCardsLeft() {		
		return deck.size() - reserved;
	}

	private static MyVector createCards() {

		MyVector deck = new MyVector();

		int i = 0;
		do{

			// Card indices run from 1 to MAXCARDS.
			deck.addElement(new Card(i+1));
		} while ((++i)<MAXCARDS);

		return deck;
	}

	public Card getCardFromHead() {
		// Returns null once only the reserved cards remain.
		if (deck.size()<=reserved)
			return null;
		Card l = (Card)deck.elementAt(0);
		deck.removeElementAt(0);
		return l;
	}

	public Card getCardFromTail() {
		if (deck.size()<=reserved)
			return null;
		Card l = (Card)deck.lastElement();
		deck.removeElementAt(deck.size() - 1);		
		return l;
	}

}
