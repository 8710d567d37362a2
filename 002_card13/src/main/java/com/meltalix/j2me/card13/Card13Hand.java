package com.meltalix.j2me.card13;

import java.util.Vector;

public class Card13Hand implements Constants {
	protected int seat;
	
    protected MyVector cards;
    protected int group;
    protected Card[] played;			//最后被打出的牌列
//server
    protected Card[] selected;			//被选择的牌列中的一组
    protected int selectedIndex = 0;	//被选择的组的索引
    protected int selectedGroup;		//被选组的类型
    protected MyVector[] combinations;	//CONSTS.cardComposition的所有组合，包括最大的
    protected MyVector[] combinationsAll;	//CONSTS.cardComposition的所有组合，不包括最大的

    public static boolean isPair(Card[] cards) {
        if ((cards == null) || (cards.length != 2)) {
            return false;
        }
        return cards[0].isSameValue(cards[1]);
    }

    public static MyVector[] getCombinations(MyVector cards, int mode, Card[] maxCards) {
        Card maxcard = getMax(mode, maxCards);
        return getCombinationsBeating(cards, mode, maxcard);
    }

    private static void addAbility(Card[] cards, int skill) {
        for (int i = 0; i < cards.length; i++) {
            // For a four of a kind the kicker is the unequal card at the start or end, and it is
            // not flagged.
            if ((skill == FOUR) && (((i == 0) && (!cards[1].isSameValue(cards[0]))) || ((i == 4) && (!cards[1]
                    .isSameValue(cards[4]))))) { //四条中的单张不计
                continue;
            }
            cards[i].ability[skill] = true;
        }
    }

    /**
     * Returns a sorted copy for display. For straights that start at 1, a 13 is moved to the front,
     * and a 12 in front of it too. For full houses and four of a kind, the lower triple or four is
     * moved behind the other cards. Mode 7 moves two cards for this. Each swap moves the card at
     * index 4 to index 0.
     */
    public static Card[] sortForDisplay(int mode, Card[] cards) {
        MyVector tempcards = new MyVector();
        for (int i = 0; i < cards.length; i++) {
            tempcards.addElement(cards[i]);
        }
        sort(tempcards);
        Card[] xCards = new Card[cards.length];
        tempcards.copyInto(xCards);
        switch (mode) {
            case STRAIGHT:
            case FULLSTRAIGHT:
                // The checks use the sorted array xCards, not tempcards after a swap.
                if (xCards[4].getValue() == 13 && xCards[0].getValue() == 1) {
                    swap(tempcards, 0, 4);
                    if (xCards[3].getValue() == 12) {
                        swap(tempcards, 0, 4);
                    }
                }
                break;
            case FULLHOUSE:
                if (xCards[2].isSameValue(xCards[0])) {
                    swap(tempcards, 0, 4);
                    swap(tempcards, 0, 4);
                }
                break;
            case FOUR:
                if (xCards[2].isSameValue(xCards[0])) {
                    swap(tempcards, 0, 4);
                }
                break;
            default:
        }
        xCards = new Card[cards.length];
        tempcards.copyInto(xCards);
        return xCards;
    }

    public static boolean isFlush(Card[] cards) {
        if ((cards == null) || (cards.length != 5)) {
            return false;
        }
        for (int i = 1; i < 5; i++) {
            if (!cards[i].isSameSuit(cards[0])) {
                return false;
            }
        }
        return true;
    }

    public static MyVector getCards(Card[] cards, int value) {
        MyVector result = new MyVector();
        for (int i = 0; i < cards.length; i++) {
            if (cards[i].getValue() == value) {
                result.addElement(cards[i]);
            }
        }
        return result;
    }

    /**
     * Bubble sort into ascending order by isBigger. Each pass moves the largest remaining card to
     * the end, and sorting stops after a pass with no swap.
     */
    public static void sort(MyVector tempcards) {
        if ((tempcards == null) || (tempcards.size() <= 1)) {
            return;
        }
        int isSorted = 0;
        int index = 0;
        while (isSorted == 0) {
            isSorted = 1;
            for (int i = 0; i < tempcards.size() - index - 1; i++) {
                Card fir = (Card) tempcards.elementAt(i);
                Card sec = (Card) tempcards.elementAt(i + 1);
                if (fir.isBigger(sec)) {
                    tempcards.setElementAt(sec, i);
                    tempcards.setElementAt(fir, i + 1);
                    isSorted = 0;
                }
            }
            index++;
        }
    }

    protected Card lastCard() {
        return (Card) cards.lastElement();
    }

    /**
     * Builds the candidate groups of each type, indexed 1..10, from cards that are sorted
     * ascending. Only groups that beat maxcard are kept; a null maxcard keeps all of them. Mode 0
     * collects every type. Otherwise mode limits the result to that type. A four of a kind (8) is
     * also allowed over mode 1..8, and a straight flush over any mode. Each card's ability flags
     * record which types it can take part in.
     */
    private static MyVector[] getCombinationsBeating(MyVector cards, int mode, Card maxcard) {
        int size = cards.size();
        Card[] allCards = new Card[size];
        cards.copyInto(allCards);
        MyVector[] combinations = new MyVector[NUM_TYPES + 1];
        for (int i = 0; i < combinations.length; i++) {
            combinations[i] = new MyVector();
        }
        // The flags are reset first, because they are stored on the shared Card objects and still
        // hold values from the previous call.
        for (int i = 0; i < allCards.length; i++) {
            for (int j = 0; j <= NUM_TYPES; j++) {
                (allCards[i]).ability[j] = false;
            }
        }
        if (size > 0) {
            // 单张
            if (mode <= SINGLE) {
                for (int i = 0; i < size; i++) {
                    if (allCards[i].isBigger(maxcard)) {
                        Card[] xCards = {allCards[i]};
                        combinations[SINGLE].addElement(xCards);
                        allCards[i].ability[SINGLE] = true;
                    }
                }
            }
            // 对子
            if ((mode == PAIR) || (mode == ANY)) {
                for (int i = 0; i < size - 1; i++) {
                    for (int j = i + 1; j < size; j++) {
                        Card[] xCards = {allCards[i], allCards[j]};
                        // The input is sorted, so the first card that does not match ends the run
                        // of equal values.
                        if (!isPair(xCards)) {
                            break;
                        }
                        if (allCards[j].isBigger(maxcard)) {
                            combinations[PAIR].addElement(xCards);
                            addAbility(xCards, PAIR);
                        }
                    }
                }
            }
            // 两对
            if ((mode == TWOPAIR) || (mode == ANY)) {
                for (int i = 0; i < size - 1; i++) {
                    for (int j = i + 1; j < size; j++) {
                        if (allCards[i].getValue() == allCards[j].getValue()) {
                            // The second pair is searched from i+1, and the value check below
                            // keeps it from repeating the first pair.
                            for (int k = i + 1; k < size - 1; k++) {
                                for (int h = k + 1; h < size; h++) {
                                    Card[] xCards = {allCards[k], allCards[h]};
                                    if (!isPair(xCards)) {
                                        break;
                                    }
                                    if ((allCards[i].getValue() != allCards[k].getValue())
                                            && allCards[h].isBigger(maxcard)) {
                                        Card[] yCards = {allCards[i], allCards[j],
                                        allCards[k], allCards[h]};
                                        combinations[TWOPAIR].addElement(yCards);
                                        addAbility(yCards, TWOPAIR);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // 三条
            if ((mode == TRIPLE) || (mode == ANY)) {
                for (int i = 0; i < size - 2; i++) {
                    for (int j = i + 1; j < size - 1; j++) {
                        for (int k = j + 1; k < size; k++) {
                            Card[] xCards = {allCards[i], allCards[j],
                            allCards[k]};
                            if (!isTriple(xCards)) {
                                break;
                            }
                            if (allCards[k].isBigger(maxcard)) {
                                combinations[TRIPLE].addElement(xCards);
                                addAbility(xCards, TRIPLE);
                            }
                        }
                    }
                }
            }
            // 五张牌的组合
            for (int j = 0; j < size - 4; j++) {
                for (int k = j + 1; k < size - 3; k++) {
                    for (int m = k + 1; m < size - 2; m++) {
                        for (int n = m + 1; n < size - 1; n++) {
                            for (int p = n + 1; p < size; p++) {
                                Card[] xCards = {allCards[j], allCards[k],
                                allCards[m], allCards[n], allCards[p]};
                                if ((mode == STRAIGHT) || (mode == ANY)) {
                                    if (isBiggerStraight(xCards, maxcard)) {
                                        combinations[STRAIGHT].addElement(xCards);
                                        addAbility(xCards, STRAIGHT);
                                    }
                                }
                                if ((mode == FULLHOUSE) || (mode == ANY)) {
                                    if (isBiggerFullHouse(xCards, maxcard)) {
                                        combinations[FULLHOUSE].addElement(xCards);
                                        addAbility(xCards, FULLHOUSE);
                                    }
                                }
                                if ((mode <= FOUR) && isBiggerFour(xCards, mode, maxcard)) {
                                    combinations[FOUR].addElement(xCards);
                                    addAbility(xCards, FOUR);
                                }
                                if (isBiggerFullStraight(xCards, mode, maxcard)) {
                                    combinations[FULLSTRAIGHT]
                                            .addElement(xCards);
                                    addAbility(xCards, FULLSTRAIGHT);
                                }
                                if ((mode == FLUSH) || (mode == ANY)) {
                                    if (((allCards[j].getSuit() == allCards[k]
                                            .getSuit())
                                            && (allCards[j].getSuit() == allCards[m]
                                            .getSuit())
                                            && (allCards[j].getSuit() == allCards[n]
                                            .getSuit()) && (allCards[j].getSuit() == allCards[p]
                                            .getSuit())) && allCards[p].isBigger(maxcard)) {
                                        combinations[FLUSH].addElement(xCards);
                                        addAbility(xCards, FLUSH);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //十三张牌点数依次为1至13
            if ((size == CARDS_PER_HAND) && ((mode == DRAGON) || (mode == ANY))) {
                // The loop runs up to i = 13 so the group is only added after all 13 values have
                // matched 1..13.
                for (int i = 0; i <= 13; i++) {
                    if ((i < 13) && (allCards[i].getValue() != i + 1)) {
                        break;
                    }
                    if (i == 13) {
                        Card[] xCards = allCards;
                        combinations[DRAGON].addElement(xCards);
                        addAbility(xCards, DRAGON);
                    }
                }
            }
        }
        return combinations;
    }

    public static boolean isFullStraight(Card[] cards) {
        if ((cards == null) || (cards.length != 5)) {
            return false;
        }
        if (isStraight(cards) && isFlush(cards)) {
            return true;
        }
        return false;
    }

    public static boolean isBiggerFullStraight(Card[] cards, int mode, Card maxCard) {
        if (!isFullStraight(cards)) {
            return false;
        }
        // Over a group type below 9, any straight flush wins. Against another straight flush, it
        // is compared by straight rank.
        if ((maxCard == null) || (mode < FULLSTRAIGHT)) {
            return true;
        }
        return isBiggerStraight(cards, maxCard);
    }

    protected void removeCards(Card[] cards) {
        if (cards == null) {
            return;
        }
        for (int i = 0; i < cards.length; i++) {
            removeCard(cards[i]);
        }
    }

    /**
     * Expects sorted cards: either 3 equal cards then 2, or 2 then 3.
     */
    public static boolean isFullHouse(Card[] cards) {
        if ((cards == null) || (cards.length != 5)) {
            return false;
        }
        if (((cards[0].isSameValue(cards[1])) && (cards[3].isSameValue(cards[4])))
                && ((cards[2].isSameValue(cards[0])) || (cards[2].isSameValue(cards[3])))) {
            return true;
        }
        return false;
    }

    /**
     * Decides at random whether the AI may play group gp of type gtype. p is the chance in
     * percent, chosen from three-entry tables by level, so level must be 0, 1 or 2. p stays 100
     * unless a rule below lowers it. Example: level 1 and a single that also belongs to a pair
     * gives p = 60, so the play is accepted when the draw is 0..60.
     */
    protected boolean evaluate(Card[] gp, int gtype, int level) {
        int p = 100;
        int i;
        // Any card that belongs to a four of a kind or a straight flush makes a group weaker than
        // a four of a kind unlikely to be played, and this result returns at once without the
        // later rules.
        if (gtype < FOUR) {
            for (i = 0; i < gp.length; i++) {
                if (gp[i].ability[FOUR] || gp[i].ability[FULLSTRAIGHT]) {
                    int[] pt = {5, 50, 90};
                    p = pt[level];
                    if (Math.abs(Card13ServerGame.random.nextInt() % 100) > p) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        //单张是否属于其他组合
        if (gtype == SINGLE) {
            boolean isB = false;
            // A single counts as belonging to a bigger group when it is in a pair, two pairs,
            // triple, straight, flush or full house. A straight only counts when the hand holds at
            // most one card of that value; with a second copy, playing one still leaves the
            // straight possible.
            for (i = PAIR; i <= FULLHOUSE; i++) {
                if ((gp[0].ability[i]) &&
                        ((i != STRAIGHT) || (cntCards(gp[0].getValue()) <= 1))) {
                    isB = true;
                    break;
                }
            }
            if (isB) {
                int[] pt = {5, 60, 90};
                p = pt[level];
            }
        }
        else if (gtype == PAIR) {
            // A pair whose first card also belongs to a triple is kept with a lower chance, so the
            // triple is not broken.
            if (gp[0].ability[TRIPLE]) {
                int[] pt = {10, 60, 90};
                p = pt[level];
            }
        }
        //含点数为13的牌
        if (p > 80) {
            for (i = 0; i < gp.length; i++) {
                if ((gp[i]).getValue() == 13) {
                    int[] pt = {5, 30, 90};
                    p = pt[level];
                    break;
                }
            }
        }
        // Math.abs of the remainder gives 0..99, so p = 100 always accepts and a draw equal to p
        // still accepts.
        if (Math.abs(Card13ServerGame.random.nextInt() % 100) > p) {
            return false;
        }
        else {
            return true;
        }
    }

    public static boolean isBiggerFullHouse(Card[] cards, Card maxCard) {
        if (!isFullHouse(cards)) {
            return false;
        }
        if (maxCard == null) {
            return true;
        }
        if (cards[2].isSameValue(cards[0])) {
            return cards[2].isBigger(maxCard);
        }
        else {
            return cards[4].isBigger(maxCard);
        }
    }

    /**
     * Moves the element at tpos to fpos and shifts the elements in between; it does not exchange
     * them.
     */
    public static void swap(MyVector myv, int fpos, int tpos) {
        Object card = myv.elementAt(tpos);
        myv.removeElementAt(tpos);
        myv.insertElementAt(card, fpos);
    }

    /**
     * Returns the card that decides the rank of the group to beat, for use in comparisons. The
     * result is null for free play.
     */
    public static Card getMax(int mode, Card[] cards) {
        if ((mode == ANY) || (cards == null)) {
            return null;
        }
        MyVector xCards = new MyVector();
        for (int i = 0; i < cards.length; i++) {
            xCards.addElement(cards[i]);
        }
        sort(xCards);
        Card[] xxCards = new Card[cards.length];
        xCards.copyInto(xxCards);
        Card max;
        switch (mode) {
            case FULLHOUSE:
                // Full house: the card in the middle of the sorted five always belongs to the
                // triple.
                if (xxCards[2].isSameValue(xxCards[0])) {
                    max = xxCards[2];
                    break;
                }
                max = xxCards[4];
                break;
            case FOUR:
                if (xxCards[2].isSameValue(xxCards[0])) {
                    max = xxCards[3];
                }
                else {
                    max = xxCards[4];
                }
                break;
            case STRAIGHT:
            case FULLSTRAIGHT:
                // In a 1, 2, 3, 12, 13 straight the low cards count, so index 2 (the 3) is its top
                // card.
                if ((xxCards[4].getValue() == 13) && (xxCards[3].getValue() == 12)
                        && (xxCards[0].getValue() == 1)) {
                    max = xxCards[2];
                    break;
                }
                max = xxCards[4];
                break;
            default:
                max = xxCards[xxCards.length - 1];
        }
        return max;
    }

    /**
     * Keeps the hand sorted after each change, because the group search depends on that order.
     */
    protected void removeCard(Card card) {
        cards.removeElement(card);
        sort(cards);
    }

    /**
     * Expects sorted cards, so the four equal cards are at indexes 0..3 or 1..4, and index 2 is
     * always part of the four.
     */
    public static boolean isFour(Card[] cards) {
        if ((cards == null) || (cards.length != 5)) {
            return false;
        }
        if (((cards[1].isSameValue(cards[2])) && (cards[1].isSameValue(cards[3])))
                && ((cards[1].isSameValue(cards[0])) || (cards[1].isSameValue(cards[4])))) {
            return true;
        }
        return false;
    }

    public static boolean isBiggerFour(Card[] cards, int mode, Card maxCard) {
        if (!isFour(cards)) {
            return false;
        }
        // Over a weaker group type, any four of a kind wins.
        if ((maxCard == null) || (mode < FOUR)) {
            return true;
        }
        return cards[2].isBigger(maxCard);
    }

    /**
     * Returns the type of the group whose cards are equal, in order, to cards, searching from the
     * highest type down. Returns 0 when there is no match. The inner loop stops at the first entry
     * of another length, since the entries of one type share a length.
     */
    protected int searchCombination(Card[] cards) {
        for (int i = FULLSTRAIGHT; i >= 0; i--) {
            for (int j = 0; j < combinations[i].size(); j++) {
                Card[] a = (Card[]) combinations[i].elementAt(j);
                if (a.length != cards.length) {
                    break;
                }
                boolean eq = true;
                for (int k = 0; k < cards.length; k++) {
                    if (cards[k].equals(a[k])) {
                        continue;
                    }
                    eq = false;
                    break;
                }
                if (eq) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Picks the group to play into selected, selectedGroup and selectedIndex. When nothing passes,
     * selected stays null and selectedGroup stays -1.
     */
    protected void autoPlay(boolean isLead, int level) {
        selectedGroup = PASS;
        selected = null;
        System.gc();
        // With single cards to follow and the lead, the last single in the list is played without
        // a random check.
        if (isLead && (group == SINGLE)) {
            if (combinations[SINGLE].size() > 0) {
                selected = (Card[]) combinations[SINGLE].lastElement();
                selectedIndex = combinations[SINGLE].size() - 1;
                selectedGroup = SINGLE;
            }
            return;
        }
        if (group == ANY) {
            //顺子、葫芦、四条、同花顺、三条、对子、单张
            int[] pls = {STRAIGHT, FULLHOUSE, FOUR, FULLSTRAIGHT, TRIPLE, PAIR, SINGLE};
            Vector tmpcor;
            jm:
            for (int m = 0; m < pls.length; m++) {
                tmpcor = combinations[pls[m]];
                for (int z = 0; z < tmpcor.size(); z++) {
                    Card[] tt = (Card[]) tmpcor.elementAt(z);
                    if (!evaluate(tt, pls[m], level)) {
                        continue;
                    }
                    else {
                        // When leading with a single, the last entry is played instead of the one
                        // that passed the check.
                        if ((pls[m] == SINGLE) && isLead) {
                            selectedGroup = SINGLE;
                            selected = (Card[]) tmpcor.lastElement();
                            selectedIndex = tmpcor.size() - 1;
                        }
                        else {
                            selectedGroup = pls[m];
                            selected = tt;
                            selectedIndex = z;
                        }
                        break jm;
                    }
                }
            }
        }
        else {
            // Following a group: the types are tried from 1 up to 9 and the first accepted group
            // is taken. Only combinations[group] holds entries here, because the lists are built
            // with the mode of the group to follow.
            for (int j = SINGLE; j <= FULLSTRAIGHT; j++) {
                for (int i = 0; i < combinations[j].size(); i++) {
                    Card[] tt = (Card[]) combinations[j].elementAt(i);
                    if (evaluate(tt, j, level)) {
                        selectedGroup = j;
                        selected = tt;
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedGroup == PASS) {
                    continue;
                }
                break;
            }
        }
    }

    /**
     * Expects the cards in ascending order. A 13 may also follow 1, 2, 3, 4 or 1, 2, 3, 12, so
     * straights of 1, 2, 3, 4, 13 and 1, 2, 3, 12, 13 count.
     */
    public static boolean isStraight(Card[] cards) {
        if ((cards == null) || (cards.length != 5)) {
            return false;
        }
        int min = cards[0].getValue();
        if ((cards[1].getValue() == min + 1) && (cards[2].getValue() == min + 2)) {
            if (cards[4].getValue() == 13) {
                if (min == 1) {
                    if ((cards[3].getValue() == min + 3) || (cards[3].getValue() == 12)) {
                        return true;
                    }
                }
                else {
                    if ((cards[3].getValue() == min + 3)
                            && (cards[4].getValue() == min + 4)) {
                        return true;
                    }
                }
            }
            else {
                if ((cards[3].getValue() == min + 3)
                        && (cards[4].getValue() == min + 4)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBiggerStraight(Card[] cards, Card maxCard) {
        if (!isStraight(cards)) {
            return false;
        }
        if (maxCard == null) {
            return true;
        }
        // A straight of 1, 2, 3, 12, 13 ranks by its 3. Any other straight that holds 13 ranks by
        // the 13, and one without a 13 ranks by its highest card.
        Vector a = getCards(cards, 13);
        if (a.size() > 0) {
            if (getCards(cards, 12).size() > 0 && getCards(cards, 1).size() > 0) {
                Vector b = getCards(cards, 3);
                return ((Card) b.lastElement()).isBigger(maxCard);
            }
            else {
                return ((Card) a.lastElement()).isBigger(maxCard);
            }
        }
        else {
            return cards[4].isBigger(maxCard);
        }
    }

    protected void addCards(Card[] cards) {
        if (cards == null) {
            return;
        }
        for (int i = 0; i < cards.length; i++) {
            addCard(cards[i]);
        }
    }

    public MyVector getMyCards() {
        return cards;
    }

    private int cntCards(int val) {
        int cnt = 0;
        for (int i = 0; i < cards.size(); i++) {
            if (((Card) cards.elementAt(i)).getValue() == val) {
                cnt++;
            }
        }
        return cnt;
    }

    public static boolean isTriple(Card[] cards) {
        if ((cards == null) || (cards.length != 3)) {
            return false;
        }
        if ((cards[0].isSameValue(cards[1])) && (cards[0].isSameValue(cards[2]))) {
            return true;
        }
        return false;
    }

    protected void addCard(Card card) {
        cards.addElement(card);
        sort(cards);
    }
}
