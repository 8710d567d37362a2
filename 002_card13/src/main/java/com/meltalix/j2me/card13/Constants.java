package com.meltalix.j2me.card13;

public interface Constants {
    //Table

    public static final int TABLE_NEW_PLAYER = 501;
    public static final int TABLE_GAME_OVER = 510;    //Table(s)
    public static final int TABLE_NEXT_GAME = 511;
    public static final int TABLE_PLAYED_CARD = 828;
    /**
     * Seats are numbered from 1, so arrays indexed by seat either need size 5 or must subtract 1.
     */
    public final static int SOUTH = 1;   // Four seats at the table
    public final static int WEST = 2;
    public final static int   NORTH = 3;
    public final static int   EAST = 4;
    public final static int MAXCARDS = 52;
    public final static int CARDS_PER_HAND = 13;  // Number of cards per hand.
    public static final int CLUB = 1;                // Constants for the suits.
    public static final int DIAMOND = 2;
    public static final int HEART = 3;
    public static final int SPADE = 4;
    /**
     * NUM_TYPES equals the highest type code, DRAGON, so tables indexed by type need NUM_TYPES + 1
     * entries.
     */
    public static final int NUM_TYPES = 10;
    /**
     * PASS and ANY are not card types: PASS marks a play of no cards, and ANY means any type may
     * be led.
     */
    public final static int PASS=-1;
    public final static int ANY=0; // 牌型
    public final static int SINGLE = 1;
    public final static int PAIR = 2;
    public final static int TWOPAIR = 3;
    public final static int TRIPLE = 4;
    public final static int STRAIGHT = 5;
    public final static int FLUSH = 6;
    public final static int FULLHOUSE = 7;
    public final static int FOUR = 8;
    public final static int FULLSTRAIGHT = 9; // 同花順
    public final static int DRAGON = 10; // 一條龍
    /**
     * These message codes overlap the type codes and the PlaySound indexes, so context decides
     * which meaning applies.
     */
    public final static int GAMEOVER = 0;  // Message code.
    public final static int NEWGAME = 1;  // Message code.
    public final static int NEWPLAYING = 2;  // Message code.
}
