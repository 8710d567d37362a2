package com.meltalix.j2me.card13;

public class Card13AI implements Constants {

	
	Card13Game parent;				// parent
	public MyVector mCards;   // the cards in the hand
	public MyVector v1;       // top lane
	public MyVector v2;       // middle lane
	public MyVector v3;       // bottom lane
	// store all the possible combinations
	public MyVector combinations[];
	public MyVector v1Co[];
	public MyVector v2Co[];
	public MyVector v3Co[];
	private Card[] chosen;   // temporary chosen cards to be set into lanes
	private Card[] spare1;
	private Card[] spare2;
	
	final private String comboNames[] = {
		"Pass",
		"Single",
		"Pair",
		"TwoPair",
		"Triple",
		"Straight",
		"Flush",
		"FullHouse",
		"Four",
		"FlushStraight",
		"Dragon",
	};

	/** the combination names of the lanes */
	public String[] vst = new String[3];
	/** cardPoint[0] is set to 1 for a dragon; cardPoint[1..3] store the
	 *  combination rank of the top, middle and bottom lanes.
	 */
	int [] cardPoint=new int[4];

	/**
	 * Constructor
	 * allocates space for vectors used
	 */
	public Card13AI(Card13Game parent) {
		this.parent = parent;
		
		// initialize vectors
		this.mCards = new MyVector();
		this.v1 = new MyVector();
		this.v2 = new MyVector();
		this.v3 = new MyVector();
		this.v1Co = new MyVector[NUM_TYPES + 1];
		this.v2Co = new MyVector[NUM_TYPES + 1];
		this.v3Co = new MyVector[NUM_TYPES + 1];
		
		for(int i=0;i<cardPoint.length;i++){
			cardPoint[i]=0;
		}
	}
	
	/**
	 * called when starting round
	 * finds all possible combinations of cards in the hand
	 * @param mCards	a vector of cards representing the hand
	 */
	public void reset(MyVector mCards) {
		this.mCards = mCards;
		// get all possible combinations from the hand
		this.combinations = Card13Hand.getCombinations(this.mCards, ANY, null);
	}

	public void setCards() {
		// if dragon, no need to check
		if (combinations[DRAGON].size() > 0) {
			this.cardPoint[0] = 1;
			// split the hand in order: 3 to top, 5 to middle, 5 to bottom
			for(int i=0;i<13;i++){
				if(i<3){
					v1.addElement(mCards.elementAt(i));
				}
				if(i<8&&i>=3){
					v2.addElement(mCards.elementAt(i));
				}
				if(i>=8){
					v3.addElement(mCards.elementAt(i));
				}
			}
			return;
		}
		// get the biggest thing possible
		boolean nothing = true;
		// Walks from the strongest non-dragon slot (9) down to 1, so the first non-empty slot
		// found is the best combination left.
		for (int i=combinations.length-2; i>0; --i) {
			if (combinations[i].size() > 0) {
				if(i==FOUR){
					chosen = (Card[])combinations[i].firstElement();
				}else if(i==FLUSH){
					// For flushes every candidate is compared and the biggest one by isBiggerFlush
					// is kept; other slots take the last element, except slot 8 which takes the
					// first.
					for (int j = 0; j<combinations[i].size(); ++j) {
						if(j==0)
							chosen = (Card[])combinations[i].firstElement();
						else{
							Card[] cards = (Card[])combinations[i].elementAt(j);
							MyVector vc=new MyVector();
							MyVector vc2=new MyVector();
							for(int k=0;k<cards.length;k++){
								vc.addElement(cards[k]);
								vc2.addElement(chosen[k]);
							}
							int result=GameView.logic.isBiggerFlush(vc,vc2);
							if(result==1){
								chosen=cards;
							}
						}
					}
				}else{
					chosen = (Card[])combinations[i].lastElement();
				}
				nothing = false;
				break;
			}
		}

		// if no cards are left to set, score the lanes
		if (nothing) {
			this.cardCheck();
			return;
		}
		
		// got combination possible to set
		boolean set = false;
		
		// if we got only one card
		if (chosen.length ==1) {
			
			// if bottom is empty, put it in there
			if (v3==null| v3.size()==0) {
				v3.addElement(chosen[0]);
				Card13Hand.sort(v3);
				set = true;
			}
			// if middle is empty, put it in there
			else if (v2==null | v2.size()==0) {
				v2.addElement(chosen[0]);
				Card13Hand.sort(v2);
				set = true;
			}
			// if top is empty, put it in there
			else if (v1==null | v1.size()==0) {
				v1.addElement(chosen[0]);
				Card13Hand.sort(v1);
				set = true;
			}
		}
		
		if (set == false) {
			// put into bottom lane if it fits
			if (v3==null | v3.size()+chosen.length<=5) {
				for (int i=0; i<chosen.length; ++i) {
					v3.addElement(chosen[i]);
					Card13Hand.sort(v3);
				}
			}
			// put into middle lane
			else if (v2==null | v2.size()+chosen.length<=5) {
				for (int i=0; i<chosen.length; ++i) {
					v2.addElement(chosen[i]);
					Card13Hand.sort(v2);
				}
			}
			// fill the remaining room, top lane first
			else {
				for (int i=0; i<chosen.length; ++i) {
					if (v1.size() < 3) {
						v1.addElement(chosen[i]);
						Card13Hand.sort(v1);
					} else if (v2.size() < 5) {
						v2.addElement(chosen[i]);
						Card13Hand.sort(v2);
					} else {
						v3.addElement(chosen[i]);
						Card13Hand.sort(v3);
					}
				}
			}
		}

		// remove cards that has been set 
		for (int i=0; i<chosen.length; ++i) {
			mCards.removeElement(chosen[i]);
			Card13Hand.sort(mCards);
			combinations = Card13Hand.getCombinations(mCards, ANY, null);
		}
		// recursive
		setCards();
	}

	
	/** check the cards and get the score and vst[]*/
	public void cardCheck() {
		this.v1Co = Card13Hand.getCombinations(this.v1, ANY, null);
		this.v2Co = Card13Hand.getCombinations(this.v2, ANY, null);
		this.v3Co = Card13Hand.getCombinations(this.v3, ANY, null);
		
		// Slots are scanned upward, so each lane ends with the name and rank of its highest
		// non-empty slot.
		for (int i = 1; i<=NUM_TYPES; ++i) {
			if (this.v1Co[i].size() > 0) {
				this.vst[0] = this.comboNames[i];
				this.cardPoint[1] = i;
			}
			if (this.v2Co[i].size() > 0) {
				this.vst[1] = this.comboNames[i];
				this.cardPoint[2] = i;
			}
			if (this.v3Co[i].size() > 0) {
				this.vst[2] = this.comboNames[i];
				this.cardPoint[3] = i;
			}
		}
	}
}
