package com.meltalix.j2me.mj.control;

public class ScoreElement {

  private static final String[] pointName16 = { "莊家一台", "搶槓一台", "門清自摸三台",
      "門清一台", "自摸一台", "斷么九一台", "槓上開花一台", "海底撈月一台", "全求人兩台", "混一色四台",
      "清一色八台", "字一色八台", "天胡十六台", "天聽八台", "小四喜八台", "大四喜十六台", "風一台", "小三元四台",
      "大三元八台", "紅中一台", "青發一台", "白板一台", "花一色兩台", "花一台", "花兩台", "一盃口一台",
      "二盃口二台", "混老頭四台", "清老頭八台", "混全帶么兩台", "純全帶么四台", "三色同順一台",
      "三色同刻一台", "一條龍一台", "三暗刻兩台", "四暗刻六台", "五暗刻八台", "碰碰胡四台" };
  /**
   * Points for each ID, parallel to pointName16; both arrays must stay the same length and order
   * as the ID constants below.
   */
  private static final int[] point16 = { 1, 1, 3, 1, 1, 1, 1, 1, 2, 4, 8, 8,
      16, 8, 8, 16, 1, 4, 8, 1, 1, 1, 2, 1, 2, 1, 2, 4, 8, 2, 4, 1, 1, 1, 2, 6,
      8, 4 };

  /**
   * Each constant is an index into pointName16 and point16, so values must stay 0 to 37 with no
   * gaps.
   */
  public static final int DEALER = 0;
  public static final int GUNG_STEALER = 1;
  public static final int CLEAN_SELF = 2;
  public static final int CLEAN = 3;
  public static final int SELF = 4;
  public static final int NO19 = 5;
  public static final int ON_GUNG = 6;
  public static final int BOTTON = 7;
  public static final int ONE_ONHAND = 8;
  public static final int MIXED_ONE_COLOR = 9;
  public static final int ONE_COLOR = 10;
  public static final int ALL_WORDS = 11;
  public static final int HEAVEN = 12;
  public static final int EARTH = 13;
  public static final int MINOR_4_HONOR = 14;
  public static final int MAJOR_4_HONOR = 15;
  public static final int HONOR = 16;
  public static final int MINOR_3_DRAGON = 17;
  public static final int MAJOR_3_DRAGON = 18;
  public static final int RED_DRAGON = 19;
  public static final int GREEN_DRAGON = 20;
  public static final int WHITE_DRAGON = 21;
  public static final int ALL_FLOWERS = 22;
  public static final int ONE_FLOWER = 23;
  public static final int TOW_FLOWER = 24;
  public static final int TWO_IN_A_ROW = 25;
  public static final int DOUBLE_TWO_IN_A_ROW = 26;
  public static final int MIXED_9 = 27;
  public static final int ALL_9 = 28;
  public static final int MIXED_1 = 29;
  public static final int ALL_1 = 30;
  public static final int THREE_IN_A_ROW = 31;
  public static final int THREE_SAME_TRIPLE = 32;
  public static final int DRAGON = 33;
  public static final int THREE_HIDE_TRIPLE = 34;
  public static final int FOUR_HIDE_TRIPLE = 35;
  public static final int FIVE_HIDE_TRIPLE = 36;
  public static final int ALL_PONGS = 37;

  private int id = -1;
  private String name;
  private int score;

  /**
   * @return the id
   */
  public int getID() {
    return id;
  }

  /**
   * Indexed by wind value minus one, so wind values 1 to 4 map to these four names.
   */
  public static final String[] ROUND = { "東", "南", "西", "北" };

  /**
   * Looks up score and name by index; an ID outside 0 to 37 throws ArrayIndexOutOfBoundsException.
   */
  public ScoreElement(int scoreID) {
    this.id = scoreID;
    score = point16[id];
    name = pointName16[id];
  }

  /**
   * For entries with no fixed ID, such as dealer streaks or seat winds; getID then returns -1.
   */
  public ScoreElement(String name, int score) {
    this.name = name;
    this.score = score;
  }

  public int getScore() {
    return score;
  }

  public String getName() {
    return name;
  }

}
