package com.meltalix.j2me.mj.data;

public interface Message {

    /**
     * Meld kinds; the gung variants below say whether a kong is open, hidden or added onto an
     * existing pong.
     */
    public static final int ACTION_PONG = 1;
    public static final int ACTION_GUNG = 2;
    public static final int ACTION_HU = 3;
    public static final int ACTION_GUNG2 = 4;
    public static final int ACTION_EAT = 0x05;

    public static final int OPEN_GUNG = 1;
    public static final int HIDE_GUNG = 2;
    public static final int ADD_TO_PONG = 3;

    /**
     * Table commands sit above this base; the 8xx range holds the per-turn prompts, plays and
     * confirmations.
     */
    public static final int TABLE_COMMAND_BASE = 500;
    public static final int TABLE_NEW_PLAYER = 501;
    public static final int TABLE_SEND_CARDS = 505;
    public static final int TABLE_PROMPT_PLAY = 506;
    public static final int TABLE_PLAY_CARDS = 507;
    public static final int TABLE_CONF_PLAY = 508;
    public static final int TABLE_GAME_OVER = 510;
    public static final int TABLE_NEXT_GAME = 511;

    public static final int TABLE_PROMPT_MOVEPOSITION = 804;
    public static final int TABLE_PROMPT_DOORPOSITION = 805;
    public static final int TABLE_MOVE_POSITION = 806;
    public static final int TABLE_DOOR_POSITION = 807;

    public static final int TABLE_DRAW_TABLE = 808;
    public static final int TABLE_SEND_SCORES = 809;
    public static final int TABLE_PROMPT_FLOWER = 810;
    public static final int TABLE_PLAY_FLOWER = 811;
    public static final int TABLE_REPLACE_FLOWER = 812;
    public static final int TABLE_SEND_CARD = 813;
    public static final int TABLE_PROMPT_PICK = 814;
    public static final int TABLE_PICK_CARD = 815;
    /**
     * Most plays come as an MJ request followed by a CONF confirmation with the next number, e.g.
     * 818 and 819 for pong.
     */
    public static final int TABLE_MJ_HU = 816;
    public static final int TABLE_CONF_HU = 817;
    public static final int TABLE_MJ_PONG = 818;
    public static final int TABLE_CONF_PONG = 819;
    public static final int TABLE_MJ_GUNG = 820;
    public static final int TABLE_CONF_GUNG = 821;
    public static final int TABLE_MJ_EAT = 822;
    public static final int TABLE_CONF_EAT = 823;
    public static final int TABLE_MJ_TING = 824;
    public static final int TABLE_CONF_TING = 825;
    public static final int TABLE_CONF_MOVING = 826;
    public static final int TABLE_CONF_DOOR = 827;
    public static final int TABLE_PLAYED_CARD = 828;
}
