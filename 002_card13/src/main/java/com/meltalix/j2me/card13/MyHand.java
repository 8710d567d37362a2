package com.meltalix.j2me.card13;

public class MyHand extends Card13Hand implements Constants {

    private Card13Game game;

    /**
     * With a type chosen and no cards picked, the hand picks cards itself. The flag passed says
     * the player has one card left, read from numCards[SOUTH].
     */
    public void playedCards(int type) {
        // 自動選牌
        if (selectedGroup != PASS && selected == null) // 可打牌
        {
            autoPlay((game.numCards[SOUTH] == 1), type);
        }
        Object[] obj = new Object[3];
        obj[0] = new Integer(SOUTH);
        obj[1] = new Integer(selectedGroup);
        obj[2] = selected;
        // A null selected with selectedGroup PASS (-1) sends a pass.
        game.sendCommand(TABLE_PLAYED_CARD, obj);
        // Cards leave the local hand right after the command is sent, whatever the server does
        // with it.
        removeCards(selected);
        selected = null;
        selectedGroup = 0;
    }

    public MyVector getSelected() {
        MyVector vector = new MyVector();
        if (selected != null) {
            for (int i = 0; i < selected.length; i++) {
                vector.addElement(selected[i]);
            }
        }
        return (vector);
    }

    MyHand(Card13Game game) {
        this.game = game;
        seat = SOUTH;
    }

    /**
     * Returns the detected type. The selection is stored only when that type is above ANY;
     * otherwise the previous one stays.
     */
    public int select(MyVector vector) {
        // 計算牌型
        MyVector vectorSelected = vector.copy();
        sort(vectorSelected);
        Card[] card = new Card[vectorSelected.size()];
        vectorSelected.copyInto(card);
        selectedGroup = searchCombination(card);
        if (selectedGroup > ANY) {
            selected = card;
        }
        return (selectedGroup);
    }

    public void promptPlay(int group, Card[] cards) {
        this.group = group;
        this.played = cards;
        // combinations holds only plays that can follow the current table; combinationsAll holds
        // every play in the hand.
        combinations = Card13Hand.getCombinations(super.cards, group, this.played);
        combinationsAll = Card13Hand.getCombinations(super.cards, Constants.ANY, null);
    }

    /**
     * Repeated calls step through the plays of the given type, then clear the selection after the
     * last one.
     */
    public void nextGroup(int newGroupSelected) {
        if (this.selectedGroup != newGroupSelected && combinations[newGroupSelected].size() > 0) {
            selectedIndex = 0;
            this.selectedGroup = newGroupSelected;
        }
        if (selectedIndex < combinations[newGroupSelected].size()) {
            selected = (Card[]) combinations[newGroupSelected].elementAt(selectedIndex);
            selectedIndex++;
        } else {
            selected = null;
            selectedIndex = 0;
            selectedGroup = 0;
        }
    }
}
