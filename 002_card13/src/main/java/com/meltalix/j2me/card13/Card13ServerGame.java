package com.meltalix.j2me.card13;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Server side of a single-device game: AI seats and the human seat share one turn loop driven by
 * messages that run() takes off msgQueue.
 */
public class Card13ServerGame implements Constants, Runnable {

    private Card13Game game;
    public Card13AI[] card13AI;
    private int whosTurn = SOUTH;
    private MyVector[] cardsForPlayer = new MyVector[4];
    private int cntPass;
    private int group = 0;
    private Card[] played = {new Card(0)};
    private int section;
    private Thread task;
    private Vector msgQueue = new Vector();
    private MyVector deck = new MyVector();
    static Random random = new Random();

    public Card13ServerGame(Card13Game game) {
        int i;
        this.game = game;
        card13AI = new Card13AI[4];
        // Indexes 1 to 3 are filled, so card13AI[0] stays null; deal() only uses 1 to 3.
        for (i = SOUTH; i <= 3; i++) {
            card13AI[i] = new Card13AI(game);
        }

        MyVector tmpDeck = new MyVector();
        for (i = 0; i < MAXCARDS; i++) {
            tmpDeck.addElement(new Card(i + 1));
        }

        int[] cardList = new int[MAXCARDS];
        for (i = 0; i < cardList.length; i++) {
            cardList[i] = i;
        }

        for (int j = 0; j < 3; j++) { // for dealing
            for (i = 0; i < MAXCARDS - 1; i++) {
                // rnd falls in 0..MAXCARDS-3, so the last two positions are never picked as the
                // swap source.
                int rnd = Math.abs(random.nextInt()) % (MAXCARDS - 2); // random number
                int tmp = cardList[MAXCARDS - i - 1];
                cardList[MAXCARDS - i - 1] = cardList[rnd];
                cardList[rnd] = tmp;
            }
        }
        // Takes all 52 shuffled indexes, so the deck starts full and each card value 1..52 appears
        // once.
        for (i = 0; i < MAXCARDS; i++) {
            deck.addElement(tmpDeck.elementAt(cardList[i]));
        }
        // The message loop starts at construction, so receiveMessage() can be called as soon as
        // this returns.
        task = new Thread(this);
        task.start();
    }

    private int nextSeat(int seat) {
        // Seats run 1..4 (SOUTH..EAST), so EAST wraps back to SOUTH.
        if (seat == EAST) {
            return (SOUTH);
        } else {
            return (seat + 1);
        }
    }

    public void nextTurn() {
        // Always hands the turn to WEST, whoever played last; nextSeat() is not used here.
        whosTurn = WEST;
        promptPlay();
    }

    /**
     * Clearing task makes run() leave its loop once notifyAll() wakes it.
     */
    protected synchronized void destroy() {
        task = null;
        notifyAll();
        game = null;
    }

    public void playCards(int player, int group, Card[] played) {
        // 計算過幾遍
        if (group == PASS) {//不要
            // Three passes in a row open the table again: group becomes ANY and the next player
            // may lead any type.
            cntPass++;
            if (cntPass >= 3) {
                cntPass = 0;
                this.group = ANY;
            }
        } else {
            cntPass = 0;
            this.group = group;
            this.played = played;
        }

        try {
            // A one-second pause before the turn moves on, taken on the server thread outside its
            // monitor.
            Thread.currentThread().sleep(1000);
        } catch (InterruptedException e) {
        }
        // destroy() no longer waits for the pause, so a server destroyed meanwhile stops here
        if (game == null) {
            return;
        }

        // player is a seat number 1..4, so the hand index is player - 1.
        if (cardsForPlayer[player - 1].size() == 0) { // 有人出完牌了
            int[] penalty = new int[4];
            // 算輸贏
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    // Each seat's penalty sums the card-count gaps to all four hands. Example:
                    // counts 0, 3, 5, 7 give seat 1 a penalty of 15.
                    penalty[i] += cardsForPlayer[j].size() - cardsForPlayer[i].size();
                }
            }

            return;
        }

        // Section only moves forward: 2 once a hand has a single card left, otherwise 1 once a
        // hand has four or fewer.
        if (section < 2 && cardsForPlayer[player - 1].size() < 2) { // 大老二時有人只剩一張牌
            section = 2;
        } else if (section == 0 && cardsForPlayer[player - 1].size() < 5) { // 小老二有人只剩四張牌
            section = 1;
        }
        nextTurn();
    }

    public synchronized void receiveMessage(int command, Object[] obj) {
        Hashtable hash = new Hashtable();
        hash.put("code", new Integer(command));
        if (obj != null) {
            hash.put("data", obj);
        }
        // The queue keeps arrival order, and run() handles messages one at a time.
        msgQueue.addElement(hash);
        notifyAll();
    }

    public void killed() {
    }

    public Card getCardFromHead() {
        Card card13 = (Card) deck.elementAt(0);
        deck.removeElementAt(0);
        return (card13);
    }

    /**
     * Only TABLE_PLAYED_CARD is handled; obj holds the seat, the group and the played cards, in
     * that order.
     */
    private void commandProcess(int command, Object[] obj) {
        switch (command) {
            case TABLE_PLAYED_CARD:
                playCards(((Integer) obj[0]).intValue(), ((Integer) obj[1]).intValue(), (Card[]) obj[2]);
                break;
        }
    }

    private void promptPlay() {
        // 取得可出的牌型
        game.promptPlay(whosTurn, group, played);
    }

    public void run() {
        Hashtable hash;
        Thread thisThread = Thread.currentThread();

        // Messages are handled outside the monitor, so receiveMessage() can queue one while a
        // play is in progress; the monitor is held only to wait on an empty queue.
        while (thisThread == task) {
            while (msgQueue.size() > 0) {
                hash = (Hashtable) msgQueue.firstElement();
                if (task != null) {
                    commandProcess(((Integer) hash.get("code")).intValue(), (Object[]) hash.get("data"));
                }
                // The message is removed only after it has been processed, so firstElement()
                // always returns the message being handled.
                msgQueue.removeElementAt(0);
            }
            synchronized (this) {
                try {
                    if (msgQueue.size() == 0 && thisThread == task) {
                        wait();
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Deals 13 cards from the head of the deck to each of the four hands; it needs at least 52
     * cards left.
     */
    public void deal() {
        int i, j;

        Card card;
        for (i = 0; i < 4; i++) {
            cardsForPlayer[i] = new MyVector();
            for (j = 0; j < CARDS_PER_HAND; j++) {
                card = getCardFromHead();
                cardsForPlayer[i].addElement(card);
            }
            Card13Hand.sort(cardsForPlayer[i]); // sort the cards
        }
        // Seats 2 to 4 are AI players; the SOUTH hand goes to the game itself.
        for (j = 1; j < 4; j++) {
            card13AI[j].reset(cardsForPlayer[j]);
        }
        game.serverDeal(cardsForPlayer[SOUTH - 1]);
    }

    public int getSection() {
        return (section);
    }
}
