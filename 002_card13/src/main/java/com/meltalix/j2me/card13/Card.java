package com.meltalix.j2me.card13;

public class Card implements Constants{
	//最后一张牌是以否别选中过
	public boolean lifted=false;
	public boolean hidden=false;
	// the index from 1 to 52, A starts from 1...Spade from1...
	// index is used to mark the cards, in order to compare the cards for
	// biggering
	private int index;
	private int suit;
	private int value; // 1 means A 2 means 2...
	
	// which row &column of the card in the deck
	public int ptCardX;
	public int ptCardY;


	public int getValue(){
	     return value;
	}

	// store the combinations the player can use
	public boolean ability[] = new boolean[NUM_TYPES + 1];

	// give a Card given the index, the suit &cardDigit can be determine by
	// index
	public Card(int index) {
		this.index = index;
		// Suit cycles fastest: indexes 1..4 are suits 1..4 of value 1, index 5 starts value 2;
		// e.g. index 6 gives suit 2, value 2.
		this.suit = (this.index-1)%4+1;
		this.value = (this.index-1)/4+1;
		
		//对ptCardX,ptCardY赋值
		int tempIndex, tempPt;
		if(this.index>0){
			tempIndex=this.index-1;
			// Lays the cards out suit by suit, 13 per suit, then shifts them; e.g. index 6 gives
			// tempIndex 5, tempPt 1*13+1=14, then 15 after the increment.
			tempPt=(tempIndex%4)*13+tempIndex/4;
			if(tempIndex<48){
				tempPt++;
			}else{
				// The last four indexes (value 13) wrap back, so suit 1 lands on slot 0 and each
				// other suit on the slot before its value-1 card.
				tempPt-=12;
			}
			// Slots are numbered in rows of 9; e.g. slot 15 is column 6, row 1.
			ptCardX=tempPt%9;
			ptCardY=tempPt/9;
		}
	}

	/**
	 * to see if the card is bigger than another, by comparing the index.
	 * if(card)==null return true;
	 */
	public boolean isBigger(Card card) {
		// if nothing is on the desk ,a card is always bigger than a card from
		// nowhere, so,return true
		if (card == null)
			return true;
		// if the index of one is smaller or equal, it's not bigger, return false
		else if (this.index <= card.index)
			return false;
		else
			return true;
	}
	
/**
 * 判断是否和card拥有相同的CardValue
 * @param card
 * @return 相同true,否则false
 */
	public boolean isSameValue(Card card){
		// A null card never has the same value.
		if(card!=null&&this.value==card.getValue()){
			return true;
		}
		return false;
	}

	/**
	 * to get the suit of the card
	 */
	public int getSuit() {
		return this.suit;
	}

	public int getIndex() {
		return this.index;
	}
/**
 * 与Card相比较花色是否相同
 * @param card
 * @return 相同返回true，否则返回false
 */
	public boolean isSameSuit(Card card){
		if(card!=null&&this.suit==card.getSuit()){
			return true;
		}else{
			return false;
		}
	}

}
