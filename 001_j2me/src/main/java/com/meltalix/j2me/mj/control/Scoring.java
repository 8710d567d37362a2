package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyVector;

public class Scoring {

  /**
   * Shared static state makes scoring non-reentrant; concurrent calls would corrupt each other's
   * results.
   */
  private static Card mPair = null;
  private static Card cardPlayed = null;
  private static MyVector pongs;
  private static MyVector eats;
  private static MyVector hideGungs;
  private static boolean[] suits = new boolean[5];
  private static MyVector mTrio = new MyVector();
  private static MyVector mTrio2 = new MyVector();
  private static MyVector mStraight = new MyVector();
  private static MyVector mScores = new MyVector();

  /**
   * Returns the list of scoring elements; any exception inside is swallowed, so a partial list may
   * come back.
   */
  public static MyVector scoring(MyVector handCards, MyVector pongs,
      MyVector gungs, MyVector hideGungs, MyVector eats, MyVector bonus,
      Card lastCard, int numGungs, int roundWind, int seatWind, int numRows,
      boolean dealer_win, boolean dealerDiscarded, boolean fromSelf, boolean onGung,
      boolean stealGung, boolean heavenEye, boolean tingEarth, boolean bottomEye) {
    Scoring.pongs = pongs;
    Scoring.eats = eats;
    Scoring.hideGungs = hideGungs;
    // Only a discard can open a concealed set; a self-drawn tile leaves them all concealed.
    Scoring.cardPlayed = fromSelf ? null : lastCard;
    // Static working lists carry over between calls and must be cleared first.
    mTrio.removeAllElements();
    mTrio2.removeAllElements();
    mStraight.removeAllElements();
    mScores.removeAllElements();
    MyVector scores = new MyVector();
    // Work on a copy so the caller's hand is not changed when the winning tile is inserted.
    MyVector cards = handCards.copy();
    try {
      // A self-drawn tile is already in the hand; only a discard has to be added.
      if (!fromSelf) {
        MJLogic.insertCard(cards, lastCard);
      }
      MJLogic.sortCards(cards);
      if (dealer_win || !fromSelf && dealerDiscarded) {
        scores.addElement(new ScoreElement(ScoreElement.DEALER));
        if (numRows > 0) {
          // A streak of n adds 2n points, e.g. three in a row scores 6.
          scores.addElement(new ScoreElement("連" + numRows + "拉" + numRows,
              numRows * 2));
        }
      }
      //搶槓
      if (stealGung) {
        scores.addElement(new ScoreElement(ScoreElement.GUNG_STEALER));
      }
      //門清
      if (pongs.size() + eats.size() == 0) {
        if (fromSelf) {
          scores.addElement(new ScoreElement(ScoreElement.CLEAN_SELF));
        } else {
          scores.addElement(new ScoreElement(ScoreElement.CLEAN));
        }
      }//自摸
      else if (fromSelf) {
        scores.addElement(new ScoreElement(ScoreElement.SELF));
      }
      //斷么九
      MyVector fullCards = cards.copy().append(pongs)
          .append(eats).append(hideGungs);
      // Suits are taken from melds as well as the hand, so exposed sets count toward the one-suit
      // checks.
      suits = evalSuits(fullCards);
      if (noWord() && no19(fullCards)) {
        scores.addElement(new ScoreElement(ScoreElement.NO19));
      }
      //槓上開花
      if (onGung) {
        scores.addElement(new ScoreElement(ScoreElement.ON_GUNG));
      }
      //海底撈月
      if (bottomEye) {
        scores.addElement(new ScoreElement(ScoreElement.BOTTON));
      }
      // A single card left in hand means every other set was melded.
      if (handCards.size() == 1) {
        scores.addElement(new ScoreElement(ScoreElement.ONE_ONHAND));
      }
      //一色
      if (getNumSuits() == 1) {
        if (!noWord()) {
          scores.addElement(new ScoreElement(ScoreElement.MIXED_ONE_COLOR));
        } else {
          scores.addElement(new ScoreElement(ScoreElement.ONE_COLOR));
        }
      }
      //字一色
      if (getNumSuits() == 0) {
        scores.addElement(new ScoreElement(ScoreElement.ALL_WORDS));
      }
      //天胡
      if (heavenEye) {
        scores.addElement(new ScoreElement(ScoreElement.HEAVEN));
      }
      //天聽
      if (tingEarth) {
        scores.addElement(new ScoreElement(ScoreElement.EARTH));
      }
      MyVector[] groups = MJLogic.grouping(cards);
      int index_pair = 0;
      // Groups 3 to 9 hold honor tiles, one group per value; a group of two is taken as the pair,
      // any other non-empty group as a triplet.
      for (int i = 3; i < 10; ++i) {
        if (groups[i].size() == 2) //eyes
        {
          index_pair = i;
          mPair = (Card) groups[i].firstElement();
        } else if (groups[i].size() > 0) //trios
        {
          mTrio.addElement(groups[i].firstElement());
        }
      }
      //四喜
      MyVector algo_pongs = pongs.copy().append(hideGungs)
          .append(mTrio);
      // Wind tiles counted across hand and melds: 12 means four wind triplets, 11 means three
      // triplets and a wind pair.
      int nNumWinds = countWinds(cards, pongs, hideGungs);
      if (nNumWinds == 11) {
        scores.addElement(new ScoreElement(ScoreElement.MINOR_4_HONOR));
      } else if (nNumWinds == 12) {
        scores.addElement(new ScoreElement(ScoreElement.MAJOR_4_HONOR));
      } else {
        boolean hasRoundWind = hasCard(algo_pongs, Card.SUIT_WORD, roundWind);
        boolean hasSeatWind = hasCard(algo_pongs, Card.SUIT_WORD, seatWind);
        if (hasRoundWind) {
          // Wind values run from 1, hence the minus one.
          String round = ScoreElement.ROUND[roundWind - 1];
          if (roundWind == seatWind) {
            String doubleWind = round + "風" + round + "兩台";
            scores.addElement(new ScoreElement(doubleWind, 2));
          } else {
            scores.addElement(new ScoreElement(round + "風一台", 1));
            if (hasSeatWind) {
              String seatWindScoreName = ScoreElement.ROUND[seatWind - 1]
                  + "風一台";
              scores.addElement(new ScoreElement(seatWindScoreName, 1));
            }
          }
        } else if (hasSeatWind) {
          String seatWindScoreName = ScoreElement.ROUND[seatWind - 1] + "風一台";
          scores.addElement(new ScoreElement(seatWindScoreName, 1));
        }
      }

      //三元判定
      int nNumDragons = countDragons(cards, pongs, hideGungs);
      if (nNumDragons == 8) {
        scores.addElement(new ScoreElement(ScoreElement.MINOR_3_DRAGON));
      } else if (nNumDragons == 9) {
        scores.addElement(new ScoreElement(ScoreElement.MAJOR_3_DRAGON));
      } else {
        if (hasCard(algo_pongs, Card.SUIT_WORD, 5)) {
          scores.addElement(new ScoreElement(ScoreElement.RED_DRAGON));
        }
        if (hasCard(algo_pongs, Card.SUIT_WORD, 6)) {
          scores.addElement(new ScoreElement(ScoreElement.GREEN_DRAGON));
        }
        if (hasCard(algo_pongs, Card.SUIT_WORD, 7)) {
          scores.addElement(new ScoreElement(ScoreElement.WHITE_DRAGON));
        }
      }
      //判斷花牌
      int seatNumFlower = cntBonus(bonus, seatWind);
      // Four flowers of the same index parity score as a set; a seat-matching pair then adds one
      // point.
      if (superBonus(bonus)) {
        scores.addElement(new ScoreElement(ScoreElement.ALL_FLOWERS));
        if (seatNumFlower == 2) {
          ScoreElement flower = new ScoreElement(ScoreElement.ONE_FLOWER);
          String name = "" + seatWind + flower.getName();
          scores.addElement(new ScoreElement(name, 1));
        }
      } else {
        if (seatNumFlower == 1) {
          ScoreElement flower = new ScoreElement(ScoreElement.ONE_FLOWER);
          String name = "" + seatWind + flower.getName();
          scores.addElement(new ScoreElement(name, 1));
        } else if (seatNumFlower == 2) {
          scores.addElement(new ScoreElement("雙" + seatWind + "花兩台", 2));
        }
      }
      //判斷一般搭、刻子

      if (index_pair == 0) //眼在數字牌中
      {
        for (int i = 0; i < 3; ++i) {
          if (groups[i].size() % 3 == 2) {
            MyVector a = groups[i]; //save it
            for (int j = 1; j <= 9; ++j) {
              groups[i] = removePairWithValue(groups[i], j); //try value j as pair
              if (groups[i].size() % 3 == 0) //search all sets
              {
                searchAllTricks(groups[0], groups[1], groups[2]);
              }
              mStraight.removeAllElements();
              mTrio2.removeAllElements();
              // Restore the suit and clear partial results before trying the next pair value.
              groups[i] = a;
            }
          }
        }
      } else {
        searchAllTricks(groups[0], groups[1], groups[2]);
      }
      // mScores holds the best pattern-based breakdown found across all decompositions.
      scores.append(mScores);
    }
    catch (Exception e) {

    }
    return scores;
  }

  /**
   * Chows must start at 1 or 7, so each contains a terminal.
   */
  private static boolean isAll19orWord(MyVector stright, MyVector trio) {
    if (mPair.suit <= Card.SUIT_3 && mPair.value != 1 && mPair.value != 9) {
      return false;
    }
    int i;
    Card c;
    for (i = 0; i < stright.size(); ++i) {
      c = (Card) stright.elementAt(i);
      if (c.suit <= Card.SUIT_3 && c.value != 1 && c.value != 7) {
        return false;
      }
    }
    for (i = 0; i < trio.size(); ++i) {
      c = (Card) trio.elementAt(i);
      if (c.suit <= Card.SUIT_3 && !is19(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Slots 0 to 2 mark the numbered suits, slot 3 winds (value below 5), slot 4 dragons.
   */
  private static boolean[] evalSuits(MyVector cards) {
    boolean[] result = new boolean[5];
    for (int i = 0; i < cards.size(); ++i) {
      Card c = (Card) cards.elementAt(i);
      switch (c.suit) {
        case Card.SUIT_1:
          result[0] = true;
          break;
        case Card.SUIT_2:
          result[1] = true;
          break;
        case Card.SUIT_3:
          result[2] = true;
          break;
        default: {
          if (c.value < 5) {
            result[3] = true;
          } else {
            result[4] = true;
          }
          break;
        }
      }
    }
    return result;
  }

  public static int countPoints(MyVector scores) {
    int result = 0;
    for (int i = 0; i < scores.size(); ++i) {
      ScoreElement e = (ScoreElement) scores.elementAt(i);
      result += e.getScore();
    }
    return result;
  }

  /**
   * Reads the static suits array, so evalSuits must have run first.
   */
  private static boolean noWord() {
    if (suits[3] || suits[4]) {
      return false;
    }
    return true;
  }

  /**
   * Checks only the value field, so honor tiles with value 1 or 9 also block this result.
   */
  private static boolean no19(MyVector cards) {
    for (int i = 0, size = cards.size(); i < size; ++i) {
      Card c = (Card) cards.elementAt(i);
      if (c.value == 1 || c.value == 9) {
        return false;
      }
    }
    return true;
  }

  private static boolean is19(Card c) {
    if (c.suit <= Card.SUIT_3 && (c.value == 1 || c.value == 9)) {
      return true;
    }
    return false;
  }

  private static int getNumSuits() {
    int result = 0;
    if (suits[0]) {
      ++result;
    }
    if (suits[1]) {
      ++result;
    }
    if (suits[2]) {
      ++result;
    }
    return result;
  }

  private static boolean hasCard(MyVector group, int suit, int value) {
    for (int i = 0, size = group.size(); i < size; ++i) {
      Card testcard = (Card) group.elementAt(i);
      if (testcard.suit == suit && testcard.value == value) {
        return true;
      }
    }
    return false;
  }

  /**
   * Looks at the flower index parity only; needs exactly four of one parity.
   */
  private static boolean superBonus(MyVector bonus) {
    int count_odd = 0, count_even = 0;
    for (int i = 0, size = bonus.size(); i < size; ++i) {
      if (((Card) bonus.elementAt(i)).index % 2 == 0) {
        ++count_even;
      } else {
        ++count_odd;
      }
    }
    if (count_even == 4 || count_odd == 4) {
      return true;
    }
    return false;
  }

  private static int cntBonus(MyVector bonus, int seatIndex) {
    int result = 0;
    for (int i = 0; i < bonus.size(); ++i) {
      if (((Card) bonus.elementAt(i)).value == seatIndex) {
        ++result;
      }
    }
    return result;
  }

  /**
   * Scores one complete decomposition and keeps it only if it beats the best total so far; on a
   * tie the earlier result stays.
   */
  private static void scoreDecomposition() {
    MyVector algo_pongs = pongs.copy().append(mTrio).append(
        mTrio2);
    MyVector algo_eats = mStraight.copy().append(eats);
    MyVector scores = new MyVector();
    // Counts are indexed by imgIndex, assumed to run 0 to 26 over the numbered suits, nine per
    // suit.
    int[] cnt_pongs = countValue(algo_pongs);
    int[] cnt_eats = countValue(algo_eats);
    // Any chow start recorded twice counts once, so two identical pairs of chows give 2.
    int num2straights = num2Straights(cnt_eats);
    if (num2straights == 1) //一盃口
    {
      scores.addElement(new ScoreElement(ScoreElement.TWO_IN_A_ROW));
    } else if (num2straights == 2) {
      scores.addElement(new ScoreElement(ScoreElement.DOUBLE_TWO_IN_A_ROW));
    }
    if (isAll19orWord(algo_eats, algo_pongs) && (is19(mPair) || mPair.suit > Card.SUIT_3)) //如果全雜么
    {
      if (algo_eats.size() == 0) //老頭
      {
        if (!noWord()) {
          scores.addElement(new ScoreElement(ScoreElement.MIXED_9));
        } else {
          scores.addElement(new ScoreElement(ScoreElement.ALL_9));
        }
      } else {
        if (!noWord()) {
          scores.addElement(new ScoreElement(ScoreElement.MIXED_1));
        } else {
          scores.addElement(new ScoreElement(ScoreElement.ALL_1));
        }
      }
    }
    if (same3(cnt_eats)) {
      scores.addElement(new ScoreElement(ScoreElement.THREE_IN_A_ROW));
    }
    if (same3(cnt_pongs)) {
      scores.addElement(new ScoreElement(ScoreElement.THREE_SAME_TRIPLE));
    }
    if (bigStraight(cnt_eats)) {
      scores.addElement(new ScoreElement(ScoreElement.DRAGON));
    }
    int hideScore = numHideTrio();
    switch (hideScore) {
      case 3:
        scores.addElement(new ScoreElement(ScoreElement.THREE_HIDE_TRIPLE));
        break;
      case 4:
        scores.addElement(new ScoreElement(ScoreElement.FOUR_HIDE_TRIPLE));
        break;
      case 5:
        scores.addElement(new ScoreElement(ScoreElement.FIVE_HIDE_TRIPLE));
        break;
    }
    if (algo_eats.size() == 0) {
      scores.addElement(new ScoreElement(ScoreElement.ALL_PONGS));
    }
    // Compare totals, not element counts, when choosing the best decomposition.
    if (countPoints(scores) > countPoints(mScores)) {
      mScores = scores;
    }
  }

  private static int countWinds(MyVector cards, MyVector pongs,
      MyVector hideGungs) {
    int result = countWindsForPongs(pongs) + countWindsForPongs(hideGungs);
    for (int i = 0, size = cards.size(); i < size; ++i) {
      Card c = (Card) cards.elementAt(i);
      if (c.suit == Card.SUIT_WORD && c.value < 5) {
        ++result;
      }
    }
    return result;
  }

  private static int countDragons(MyVector cards, MyVector pongs,
      MyVector hideGungs) {
    int result = countDragonsForPongs(pongs) + countDragonsForPongs(hideGungs);
    for (int i = 0, size = cards.size(); i < size; ++i) {
      Card c = (Card) cards.elementAt(i);
      if (c.suit == Card.SUIT_WORD && c.value >= 5) {
        ++result;
      }
    }
    return result;
  }

  /**
   * Each meld is stored as one representative card, so it adds 3.
   */
  private static int countWindsForPongs(MyVector pongs) {
    int result = 0;
    for (int i = 0, size = pongs.size(); i < size; ++i) {
      Card c = (Card) pongs.elementAt(i);
      if (c.suit == Card.SUIT_WORD && c.value < 5) {
        result += 3;
      }
    }
    return result;
  }

  private static int countDragonsForPongs(MyVector pongs) {
    int result = 0;
    for (int i = 0, size = pongs.size(); i < size; ++i) {
      Card c = (Card) pongs.elementAt(i);
      if (c.suit == Card.SUIT_WORD && c.value >= 5) {
        result += 3;
      }
    }
    return result;
  }

  /**
   * Drops the first two cards of the given value and records the second one as mPair. If fewer
   * than two are present, the size check in the caller rejects this try.
   */
  private static MyVector removePairWithValue(MyVector cards, int value) {
    MyVector results = new MyVector();
    int num = 0;
    for (int i = 0, size = cards.size(); i < size; ++i) {
      Card c = (Card) cards.elementAt(i);
      if (num < 2 && c.value == value) {
        ++num;
        if (num == 2) {
          mPair = c;
        }
      } else {
        results.addElement(c);
      }
    }
    return results;
  }

  private static int[] countValue(MyVector cards) {
    int[] result = new int[27];
    for (int i = 0; i < cards.size(); ++i) {
      Card card = (Card) cards.elementAt(i);
      if (card.suit <= Card.SUIT_3) {
        ++result[card.imgIndex];
      }
    }
    return result;
  }

  /**
   * Backtracking search over the three numbered suits. Each suit is split into triplets and chows,
   * lowest suit first; every full split is scored by scoreDecomposition. mTrio2 and mStraight act
   * as stacks, so each push must be popped after its recursive call.
   */
  private static boolean searchAllTricks(MyVector ptr0, MyVector ptr1,
      MyVector ptr2) {
    if ((ptr0.size() + ptr1.size() + ptr2.size()) == 0) {
      scoreDecomposition();
      return true;
    }
    if (ptr0.size() % 3 == 0 && ptr1.size() % 3 == 0 && ptr2.size() % 3 == 0) {
      boolean bRetTrio = false;
      boolean bRetStraight = false;

      if (ptr0.size() > 0) {
        MyVector t1 = MJLogic.removeFirstTrio(ptr0);
        if (t1.size() % 3 == 0) {
          mTrio2.addElement(ptr0.firstElement());
          bRetTrio = searchAllTricks(t1, ptr1, ptr2);
          // Undo the push so the chow branch starts from the same state.
          mTrio2.removeElement(mTrio2.lastElement());
        }
        t1 = removeStraight(ptr0);
        if (t1.size() % 3 == 0) {
          bRetStraight = searchAllTricks(t1, ptr1, ptr2);
          // Pops the start card pushed by removeStraight. This assumes a chow was found; otherwise
          // it would pop an earlier entry.
          mStraight.removeElementAt(mStraight.size() - 1);
        }
      } else if (ptr1.size() > 0) {
        MyVector t1 = MJLogic.removeFirstTrio(ptr1);
        if (t1.size() % 3 == 0) {
          mTrio2.addElement(ptr1.firstElement());
          bRetTrio = searchAllTricks(ptr0, t1, ptr2);
          mTrio2.removeElement(mTrio2.lastElement());
        }
        t1 = removeStraight(ptr1);
        if (t1.size() % 3 == 0) {
          bRetStraight = searchAllTricks(ptr0, t1, ptr2);
          mStraight.removeElementAt(mStraight.size() - 1);
        }
      } else if (ptr2.size() > 0) {
        MyVector t1 = MJLogic.removeFirstTrio(ptr2);
        if (t1.size() % 3 == 0) {
          mTrio2.addElement(ptr2.firstElement());
          bRetTrio = searchAllTricks(ptr0, ptr1, t1);
          mTrio2.removeElement(mTrio2.lastElement());
        }
        t1 = removeStraight(ptr2);
        if (t1.size() % 3 == 0) {
          bRetStraight = searchAllTricks(ptr0, ptr1, t1);
          mStraight.removeElementAt(mStraight.size() - 1);
        }
      }
      if (bRetTrio || bRetStraight) {
        return true;
      }
    }
    return false;
  }

  private static int numHideTrio() {
    // A concealed set finished by a discard is not fully concealed, so one is taken off unless the
    // discard completed the pair or a chow.
    int result = mTrio.size() + mTrio2.size() + hideGungs.size();
    if (cardPlayed != null) {
      if (mPair.imgIndex == cardPlayed.imgIndex) {
        return result;
      }
      for (int i = 0; i < mStraight.size(); ++i) {
        Card c = (Card) mStraight.elementAt(i);
        if (cardPlayed.imgIndex >= c.imgIndex
            && cardPlayed.imgIndex < c.imgIndex + 3) {
          return result;
        }
      }
      return result - 1;
    }
    return result;
  }

  /**
   * A chow start at indices 0, 3 and 6 within one suit means 1-2-3, 4-5-6 and 7-8-9 are all
   * present.
   */
  private static boolean bigStraight(int[] a) {
    for (int i = 0; i < 3; ++i) {
      if (a[i * 9] > 0 && a[i * 9 + 3] > 0 && a[i * 9 + 6] > 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches the same index in all three suit blocks, nine apart.
   */
  private static boolean same3(int[] a) {
    for (int i = 0; i < 9; ++i) {
      if (a[i] > 0 && a[i + 9] > 0 && a[i + 18] > 0) {
        return true;
      }
    }
    return false;
  }

  private static int num2Straights(int[] a) {
    int result = 0;
    for (int i = 0; i < 27; ++i) {
      if (a[i] >= 2) {
        ++result;
      }
    }
    return result;
  }

  /**
   * Assumes cards are sorted; removes the first card and the first cards with value plus 1 and
   * plus 2. The start card is pushed only when the full chow is found.
   */
  private static MyVector removeStraight(MyVector cards) {
    MyVector results = new MyVector();
    Card de = (Card) cards.elementAt(0);
    int indexOfStraight = 0;
    for (int i = 1; i < cards.size(); ++i) {
      Card test = (Card) cards.elementAt(i);
      if (indexOfStraight == 0 && test.value == de.value + 1) {
        ++indexOfStraight;
      } else if (indexOfStraight == 1 && test.value == de.value + 2) {
        ++indexOfStraight;
        mStraight.addElement(de);
      } else {
        results.addElement(test);
      }
    }
    return results;
  }
}
