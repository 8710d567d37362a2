package com.meltalix.j2me.card13;

/**
 * Scores one round for four seats. Seat 0 is the local view and seats 1 to 3 are
 * parent.server.card13AI. The state is static, so every instance shares it, and the constructor
 * resets it.
 */
public class Card13Logic implements Constants{

	Card13Game parent;
	static int[] base;
	static int[] bonus;
	static int[] winCnt;
	/**
	 * vs[i][j][row] holds +1, -1 or 0 for seat i against seat j on one of the three rows.
	 * finalCheck keeps vs[j][i] equal to -vs[i][j].
	 */
	static int[][][] vs;
	/**
	 * count[i][j] is the sum of the three vs row results, so it ranges from -3 to 3.
	 */
	static int[][]   count;
	static int score;
	static int dragon;
	static int homeRun;
	
	public Card13Logic(Card13Game parent){
		
		this.parent = parent;
		base      = new int[4];
		bonus     = new int[4];
		winCnt    = new int[4];
		vs        = new int[4][4][3];
		count     = new int[4][4];
		
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				count[i][j] = 0;
				for(int k=0;k<3;k++){
					vs[i][j][k] = 0;
				}
			}
			base[i]      = 0;
			bonus[i]     = 0;
			winCnt[i]    = 0;
		}
	}
	
	/**
	 * Returns 1, -1 or 0. A higher type number wins outright, and only equal types go on to a card
	 * comparison.
	 */
	public int checkWin(int type1,MyVector v1,int type2,MyVector v2){
		
		if(type1>type2)
			return 1;
		else if(type1 == type2)
			return checkBigger(type1, v1, v2);
		else
			return -1;
	}

	/**
	 * Expects a row that holds a matching set. With no matching cards t stays 0, so two such rows
	 * tie.
	 */
	public int isBiggerTriple(MyVector v1,MyVector v2) {
		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];
		int t1 = 0,t2 = 0;
		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);
		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);
		// find the value of the matching cards
		for(int i=0;i<v1.size()-1;i++) {
			for(int j=i+1;j<v1.size();j++) {
				if(c1[i].getValue() == c1[j].getValue()) {
					t1 = c1[i].getValue();
					break;
				}
			}
		}
		for(int i=0;i<v2.size()-1;i++) {
			for(int j=i+1;j<v2.size();j++) {
				if(c2[i].getValue() == c2[j].getValue()) {
					t2 = c2[i].getValue();
					break;
				}
			}
		}
		// compare
		if(t1 >t2)
			return 1;
		else if(t1<t2)
			return -1;
		else
			return 0;
	}

	/**
	 * When the pair values are equal, the cards outside the pair are read from the highest index
	 * down, which assumes ascending order.
	 */
	public int isBiggerPair(MyVector v1,MyVector v2) {
		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];
		int t1 = 0,t2 = 0,div = 0;
		int[] spot1 = new int[2];
		int[] spot2 = new int[2];
		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);
		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);
		// find the value of the pair
		for(int i=0;i<v1.size()-1;i++) {
			for(int j=i+1;j<v1.size();j++) {
				if(c1[i].getValue() == c1[j].getValue()) {
					t1 = c1[i].getValue();
					spot1[0] = i;
					spot1[1] = j;
					break;
				}
			}
		}
		for(int i=0;i<v2.size()-1;i++) {
			for(int j=i+1;j<v2.size();j++) {
				if(c2[i].getValue() == c2[j].getValue()) {
					t2 = c2[i].getValue();
					spot2[0] = i;
					spot2[1] = j;
					break;
				}
			}
		}

		// compare
		if(t1 >t2)
			return 1;
		else if(t1<t2)
			return -1;
		else if(t1==t2) {// same pair: compare the remaining cards
			if(v1.size()>v2.size())
				div = v2.size()-2;
			else
				div = v1.size()-2;
			// m and n step down past each compared card, so every round reads the next one
			int m = c1.length, n = c2.length;
			while(div!=0) {
				int test1 = 0,test2 = 0;
				for(int i=m-1;i>=0;i--) {
					if((i!=spot1[0])&&(i!=spot1[1])) {
						test1=c1[i].getValue();
						m = i;
						break;
					}

				}
				for(int i=n-1;i>=0;i--) {
					if((i!=spot2[0])&&(i!=spot2[1])) {
						test2=c2[i].getValue();
						n = i;
						break;
					}
				}
				if(test1>test2)
					return 1;
				else if(test1 < test2)
					return -1;
				div--;
			}
			return 0;
		}
		return 0;
	}

	/**
	 * In cardPoint[0], 1 marks a dragon hand. Only seat 0 adds to the persisted dragon and homeRun
	 * counters.
	 */
	public void getDragon() {

		boolean[] dragon = new boolean[4];

		for(int i=0;i<4;i++) {
			if(i==0) {
				if(parent.view.cardPoint[0] ==1) {
					dragon[i] = true;
					Card13Logic.dragon++;
					Card13Logic.homeRun++;
				}
			}
			else {
				if(parent.server.card13AI[i].cardPoint[0] == 1) {
					dragon[i] = true;
				}
			}
		}

		// a dragon takes 36 from each of the other players
		for(int i=0;i<4;i++) {
			if(dragon[i]) {
				// The dragon seat gains 108, which is 3 x 36, and each other seat pays 36. The
				// base total therefore stays at zero.
				base[i] += 108;
				for(int j=0;j<4;j++)
					if(i !=j) {
						base[j] -= 36;
					}
			}
		}
	}

	/**
	 * Compares the highest card first and then walks down. This relies on each row being sorted
	 * ascending. The shorter row limits how many cards are compared.
	 */
	public int isBiggerFlush(MyVector v1,MyVector v2){

		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];

		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);

		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);

		int loop=0;

		if(v1.size()>v2.size())
				loop = v2.size();
		else
				loop = v1.size();


		int m = v1.size()-1;
		int n = v2.size()-1;

		while(loop-->0){

			if(c1[m].getValue()>c2[n].getValue())
				return 1;
			else if(c1[m].getValue()<c2[n].getValue())
				return -1;

			m--;
			n--;
		}

		return 0;
	}

	public int isBiggerFullHouse(MyVector v1,MyVector v2) {

		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];

		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);

		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);

		int t2=0,t4=0;

		for(int i=0;i<v1.size()-2;i++) {
			for(int j=i+1;j<v1.size()-1;j++) {
				for(int k=j+1;k<v1.size();k++) {
					if(c1[i].getValue() == c1[j].getValue() && c1[i].getValue() == c1[k].getValue()) {
						t2 = c1[i].getValue();
						break;
					}
				}
			}
		}

		for(int i=0;i<v2.size()-2;i++) {
			for(int j=i+1;j<v2.size()-1;j++) {
				for(int k=j+1;k<v2.size();k++) {
					if(c2[i].getValue() == c2[j].getValue() && c2[i].getValue() == c2[k].getValue()) {
						t4 = c2[i].getValue();
						break;
					}
				}
			}
		}

		if(t2>t4) return 1;
		else if(t2<t4) return -1;
		else return 0;
	}

	/**
	 * Maps a row type to its tie-break. FULLSTRAIGHT reuses the straight comparison, and an unknown
	 * type returns 0.
	 */
	public int checkBigger(int type,MyVector v1,MyVector v2){

		int ret = 0;
		switch(type){
		
		case SINGLE:
			ret = isBiggerSingle(v1, v2);
			break;
		case PAIR:
			ret = isBiggerPair(v1, v2);
			break;
		case TWOPAIR:
			ret = isBiggerTwoPair(v1, v2);
			break;
		case TRIPLE:
			ret = isBiggerTriple(v1, v2);
			break;
		case STRAIGHT:
			ret = isBiggerStraight(v1, v2);
			break;
		case FLUSH:
			ret = isBiggerFlush(v1, v2);
			break;
		case FULLHOUSE:
			ret = isBiggerFullHouse(v1, v2);
			break;
		case FOUR:
			ret = isBiggerFour(v1, v2);
			break;
		case FULLSTRAIGHT:
			ret = isBiggerStraight(v1, v2);
			break;
			
		}
		
		return ret;
		
	}

	public int isBiggerFour(MyVector v1,MyVector v2) {
		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];
		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);
		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);

		int t1 = 0,t2 = 0;

		for(int i=0;i<v1.size()-1;i++) {
			for(int j=i+1;j<v1.size();j++) {
				if(c1[i].getValue() == c1[j].getValue()) {
					t1 = c1[i].getValue();
					break;
				}
			}
		}
		for(int i=0;i<v2.size()-2;i++) {
			for(int j=i+1;j<v2.size()-1;j++) {
				if(c2[i].getValue() == c2[j].getValue()) {
					t2 = c2[i].getValue();
					break;
				}
			}
		}
		// compare
		if(t1 >t2)
			return 1;
		else if(t1<t2)
			return -1;
		else
			return 0;
	}

	/**
	 * Compares every seat pair once: (0,1), (0,2), (0,3), (1,2), (1,3), (2,3). id1 is
	 * pre-incremented and then reset to i+1, which produces this order.
	 */
	public void finalCheck(){

		int id1 = 0;

		for(int i=0;i<3;i++){

			while(++id1 <= 3){

				// For seat 0, a foul (-1) loses all three rows. Against a foul opponent all rows
				// are won. A dragon seat (1) is never compared, so its vs stays 0 because
				// getDragon has already scored it.
				if(i == 0){
					if(parent.view.cardPoint[0] == 0){
						if(parent.server.card13AI[id1].cardPoint[0] == 0){

							MyVector[] v1 = new MyVector[3];
							MyVector[] v2 = new MyVector[3];

							v1[0] = parent.view.v1;
							v1[1] = parent.view.v2;
							v1[2] = parent.view.v3;
							v2[0] = parent.server.card13AI[id1].v1;
							v2[1] = parent.server.card13AI[id1].v2;
							v2[2] = parent.server.card13AI[id1].v3;

							for(int j=0;j<3;j++){
							
								// cardPoint[1..3] are the row types of rows 1 to 3, which are
								// stored in v1, v2 and v3.
								vs[i][id1][j] = checkWin(parent.view.cardPoint[j+1], v1[j], parent.server.card13AI[id1].cardPoint[j+1], v2[j]);
								vs[id1][i][j]=-1*vs[i][id1][j];
							}
								
						}
						if(parent.server.card13AI[id1].cardPoint[0] == -1){
							for(int j=0;j<3;j++){
								vs[i][id1][j] = 1;
								vs[id1][i][j]=-1*vs[i][id1][j];
							}
						}
					}
					if(parent.view.cardPoint[0] == -1){
						for(int j=0;j<3;j++){
							vs[i][id1][j] = (-1);
							vs[id1][i][j]=-1*vs[i][id1][j];
						}
					}
				}else{
					// Between AI seats, two normal hands are compared and a foul seat loses every row
					// to a normal one, as seat 0 does. Two foul AI seats keep vs at 0.
					if(parent.server.card13AI[i].cardPoint[0] + parent.server.card13AI[id1].cardPoint[0] == -1){
						for(int j=0;j<3;j++){
							vs[i][id1][j] = parent.server.card13AI[i].cardPoint[0] == 0 ? 1 : -1;
							vs[id1][i][j]=-1*vs[i][id1][j];
						}
					}
					if(parent.server.card13AI[i].cardPoint[0] == 0 && parent.server.card13AI[id1].cardPoint[0] == 0){
						
						MyVector[] v1 = new MyVector[3];
						MyVector[] v2 = new MyVector[3];
						
						v1[0] = parent.server.card13AI[i].v1;
						v1[1] = parent.server.card13AI[i].v2;
						v1[2] = parent.server.card13AI[i].v3;
						v2[0] = parent.server.card13AI[id1].v1;
						v2[1] = parent.server.card13AI[id1].v2;
						v2[2] = parent.server.card13AI[id1].v3;
						for(int j=0;j<3;j++){
						
							vs[i][id1][j] = checkWin(parent.server.card13AI[i].cardPoint[j+1], v1[j], parent.server.card13AI[id1].cardPoint[j+1], v2[j]);
							vs[id1][i][j]=-1*vs[i][id1][j];
						}
					}
				}
			}
			id1 = i+1;
		}

		// The sum adds to count instead of overwriting it. Call clear between rounds, or the
		// totals carry over.
		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				
				for(int k=0;k<3;k++){
				
					count[i][j]  += vs[i][j][k];
				}
			}
		}

		baseScore();
	}

	/**
	 * Uses the lowest and highest values of sorted rows. When the larger top card is 13, the
	 * lowest cards decide instead. If both tops match, the lowest cards also decide.
	 */
	public int isBiggerStraight(MyVector v1,MyVector v2) {

		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];

		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);

		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);

		int a = 0, b = 0;
		int c = 0, d = 0;

		// lowest and highest card of each hand
		a=c1[0].getValue();
		b=c1[c1.length-1].getValue();

		c=c2[0].getValue();
		d=c2[c2.length-1].getValue();

		if (b > d) {
			if (b == 13) {
				if (a > c){
					return 1;
				}
				else{
					return -1;
				}
			}
			else{
				return 1;
			}
		} else if (b < d) {
			if (d == 13){
				if (a > c){
					return 1;
				}
				else{
					return -1;
				}
			}
			else{
				return -1;
			}
		} else if (b == d) {
			if (a > c){
				return 1;
			}
			else if (a < c){
				return -1;
			}
			else{
					return 0;
				}
		}
		return 0;
	}

	public int isBiggerSingle(MyVector v1,MyVector v2){
		
		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];
		
		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);
		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);
		
		int loop=0;
		
		if(v1.size()>v2.size())
				loop = v2.size();
		else
				loop = v1.size();
		

		int m = v1.size()-1;
		int n = v2.size()-1;
		
		while(loop-- > 0){

			if(c1[m].getValue()>c2[n].getValue()){
				return 1;
			}
			else if(c1[m].getValue()<c2[n].getValue()){
				return -1;
			}

			m--;
			n--;
		}
		return 0;
	}

	/**
	 * count[i][j] == 3 means seat i won all three rows against j, which earns 3 more from j. A
	 * total k of 9 means every row against every opponent was won. That adds 18 and takes 6 from
	 * each other seat, and only seat 0 bumps homeRun.
	 */
	public void baseScore() {

		for(int i=0;i<4;i++) {
		
			int k = 0;
		
			for(int j=0;j<4;j++) {
				k+=count[i][j];
			}
			base[i]+=k;
		
			for(int j=0;j<4;j++){
				if(count[i][j] ==3){
					base[i]+=3;
					base[j]-=3;
				}
			}
			if(k==9) {
				base[i]+=18;
				base[(i+1)%4]-=6;
				base[(i+2)%4]-=6;
				base[(i+3)%4]-=6;
				if(i==0) {
					Card13Logic.homeRun++;
				}
			}
		}
		bonusScore();
	}

	/**
	 * Only seat 0 feeds the persisted score, at 50 points per net unit. For example, winCnt[0] = 5
	 * adds 250.
	 */
	public void totalScore() {

		for(int i=0;i<4;i++) {
			winCnt[i] = base[i] + bonus[i];
		}
		Card13Logic.score += winCnt[0]*50;
		GameView.score.addRecord(score,dragon,homeRun);	
		
	}

	public boolean isBigger(int type1 ,MyVector v1,int type2,MyVector v2){
		
		// A tie counts as bigger, so selfCheck accepts equal rows.
		if(type1 > type2)
			return true;
		else if(type1==type2){
			if(checkBigger(type1,v1,v2)>=0)
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/**
	 * The second pair found (t2/t4) is compared first and t1/t3 second. The search stops after the
	 * first (lower) pair, so t1/t3 keep it.
	 */
	public int isBiggerTwoPair(MyVector v1,MyVector v2) {

		Card[] c1 = new Card[v1.size()];
		Card[] c2 = new Card[v2.size()];

		int t1 = 0,t2 = 0,t3 = 0,t4 = 0;
		int[] spot1 = new int[4];
		int[] spot2 = new int[4];
		for(int i=0;i<v1.size();i++)
			c1[i] = (Card) v1.elementAt(i);
		for(int i=0;i<v2.size();i++)
			c2[i] = (Card) v2.elementAt(i);
		// find the values of both pairs
		for(int i=0;t1==0&&i<v1.size()-1;i++) {
			for(int j=i+1;j<v1.size();j++) {
				if(c1[i].getValue() == c1[j].getValue()) {
					t1 = c1[i].getValue();
					spot1[0] = i;
					spot1[1] = j;
					for(int k=i+1;k<v1.size()-1;k++) {
						for(int h=k+1;h<v1.size();h++) {
							if(c1[k].getValue() == c1[h].getValue()) {
								t2 = c1[k].getValue();
								spot1[2] = k;
								spot1[3] = h;
							}
						}
					}
				}
			}
		}
		for(int i=0;t3==0&&i<v2.size()-1;i++) {
			for(int j=i+1;j<v2.size();j++) {
				if(c2[i].getValue() == c2[j].getValue()) {
					t3 = c2[i].getValue();
					spot2[0] = i;
					spot2[1] = j;
					for(int k=i+1;k<v2.size()-1;k++) {
						for(int h=k+1;h<v2.size();h++) {
							if(c2[k].getValue() == c2[h].getValue()) {
								t4 = c2[k].getValue();
								spot2[2] = k;
								spot2[3] = h;
							}
						}
					}
				}
			}
		}
		// compare

		if(t2 >t4)
			return 1;
		else if(t2<t4)
			return -1;
		else if(t2==t4) {
			if(t1>t3)
				return 1;
			else if(t1<t3)
				return -1;
			else if(t1==t3) {
				int r1 = 0,r2 = 0;
				for(int i=0;i<v1.size();i++) {
					if((i!=spot1[0])&&(i!=spot1[1])&&(i!=spot1[2])&&(i!=spot1[3])) {
						r1 = c1[i].getValue();
						break;
					}
				}
				for(int i=0;i<v2.size();i++) {
					if((i!=spot2[0])&&(i!=spot2[1])&&(i!=spot2[2])&&(i!=spot2[3])) {
						r2 = c2[i].getValue();
						break;
					}
				}
				if(r1>r2)
					return 1;
				else if(r1<r2)
					return -1;
				else if(r1==r2)
					return 0;
			}
		}
		return 0;
	}

	/**
	 * Zeroes the round tables and reloads the running totals from GameView.score, so totalScore
	 * adds onto the stored values.
	 */
	public void clear(){

		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				
				count[i][j] = 0;
				for(int k=0;k<3;k++){
					vs[i][j][k] = 0;
				}
			}
			base[i]      = 0;
			bonus[i]     = 0;
			winCnt[i]    = 0;
		}
		
		Card13Logic.score    = GameView.score.score;
		Card13Logic.dragon   = GameView.score.dragon;
		Card13Logic.homeRun  = GameView.score.homeRun;
	}

	/**
	 * Marks a non-dragon hand as fouled (-1) unless row 2 is at least row 1 and row 3 is at least
	 * row 2. This must run before getDragon and finalCheck, which read cardPoint[0].
	 */
	public void selfCheck(){

		for(int i=0;i<4;i++){
			if(i == 0){
				if(parent.view.cardPoint[0]<1){
					
					if(!isBigger(parent.view.cardPoint[2], parent.view.v2, parent.view.cardPoint[1], parent.view.v1)){
						parent.view.cardPoint[0]=-1;
					}
					else if(!isBigger(parent.view.cardPoint[3], parent.view.v3, parent.view.cardPoint[2], parent.view.v2)){
						parent.view.cardPoint[0]=-1;
					}
				}
			}else{
				if(parent.server.card13AI[i].cardPoint[0]<1){
					
					if(!isBigger(parent.server.card13AI[i].cardPoint[2], parent.server.card13AI[i].v2, parent.server.card13AI[i].cardPoint[1], parent.server.card13AI[i].v1)){
						parent.server.card13AI[i].cardPoint[0] = -1;
					}
					else if(!isBigger(parent.server.card13AI[i].cardPoint[3], parent.server.card13AI[i].v3, parent.server.card13AI[i].cardPoint[2], parent.server.card13AI[i].v2)){
						parent.server.card13AI[i].cardPoint[0] = -1;
					}
				}
			}
		}
		getDragon();	
	}

	/**
	 * Bonus applies only to non-foul seats that win a row. It pays 3 when row 1 is a TRIPLE. For
	 * row 2 it pays 5 for FOUR, 1 for FULLHOUSE and 6 for FULLSTRAIGHT. Each bonus is paid by the
	 * losing seat, so bonus stays zero-sum.
	 */
	public void bonusScore() {

		for(int i=0;i<4;i++){
			for(int j=0;j<4;j++){
				if(i == 0){
					if(parent.view.cardPoint[0]<1){
					
						if(vs[i][j][0]==1) {
							if(parent.view.cardPoint[1] == TRIPLE){
								bonus[i]+=3;
								bonus[j]-=3;
							}
						}
						if(vs[i][j][1] == 1){
							if(parent.view.cardPoint[2] == FOUR){
								bonus[i]+=5;
								bonus[j]-=5;
							}
							if(parent.view.cardPoint[2] == FULLHOUSE){
								bonus[i]+=1;
								bonus[j]-=1;
							}
							if(parent.view.cardPoint[2] == FULLSTRAIGHT){
								bonus[i]+=6;
								bonus[j]-=6;
							}
						}
					}
				}else{
					if(parent.server.card13AI[i].cardPoint[0]<1){
					
						if(vs[i][j][0]==1){
							if(parent.server.card13AI[i].cardPoint[1] == TRIPLE){
								bonus[i]+=3;
								bonus[j]-=3;
							}
						}
						if(vs[i][j][1] == 1){
							if(parent.server.card13AI[i].cardPoint[2] == FOUR){
								bonus[i]+=5;
								bonus[j]-=5;
							}
							if(parent.server.card13AI[i].cardPoint[2] == FULLHOUSE){
								bonus[i]+=1;
								bonus[j]-=1;
							}
							if(parent.server.card13AI[i].cardPoint[2] == FULLSTRAIGHT){
								bonus[i]+=6;
								bonus[j]-=6;
							}
						}
					}
				}
			}
		}
		totalScore();
	}
}
