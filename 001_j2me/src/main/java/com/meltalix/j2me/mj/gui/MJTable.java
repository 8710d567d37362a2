package com.meltalix.j2me.mj.gui;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.mj.control.ScoreElement;
import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.Rectangle;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MJTable extends FullCanvas {
	
  private String errLog = "";
  private MJGame parent = null;

  private int cardNum = 34;
  private int flowerNum = 8;

  private static final int HU = 0;
  private static final int GUNG = 1;
  private static final int PONG = 2;
  private static final int EAT = 3;
  private static final int QUIT = 4;

  //面前牌
  private Vector mCards = new Vector();
  //補花．上家順
  private Vector[] flowers = new Vector[4];
  //手上牌數．上家順
  private int[] numCards = new int[4];
  //吃碰組．上家順
  private Vector[] tricks = new Vector[4];
  private Vector trick;
  //牌海
  private Vector seaCards = new Vector();
  //胡牌時攤開的各家手牌
  private Vector[] allCards = new Vector[4];
  private Vector scoreDetails = new Vector();

  //槓牌種類集合
  private Vector gungCards = new Vector();

  private static final int liftAmount = 3;

  //游標位置
  private int cPos;

  //牌的大小
  private static int standCardWidth = 11;
  private static int standCardHeight = 18;

  //是否我的回合
  private boolean myTurn = false;

  //出／摸牌
  private Card cPicked = null;
  private Card cPlayed = null;

  //出牌者，上家順
  private int player;

  //面前的行動動畫
  private Image action = null;
  private int actor;
  private int dealer;
  private int door = -1;
  private int wind;
  private int gameCount;

  private boolean showAllCards = false;
  private boolean noSkip = false;
  private boolean[] flagAction = new boolean[5];
  private boolean[] flagTypeEat = new boolean[3];
  private boolean flagEat = false;
  private int bPos;
  private boolean drawOn = false;
  private int eatNum;
  private int eatEn; //0:lefteat,1:middleeat,2:righteat

  private Vector flagTypeGung = new Vector();
  private boolean flagGung = false;

  boolean flagGungSpecial = false;

  //風
  private final String[] round = {"東", "南", "西", "北"};

  //牌海區塊
  private static final Rectangle sea = new Rectangle(34, 40, 110, 112);

  //質的坐標(init:上家順,東方順);
  //動畫貼圖位置
  private static final int[][] actionPos =
      {{82, 170}, {10, 94}, {82, 19}, {140, 94}};
  //手上的牌們位置  
  private static final int[][] cardsPos =
      {{0, 188}, {0, 36}, {30, 0}, {170, 36}};
  private static final int[][] cardsSpc =
      {{11, 0}, {0, 6}, {8, 0}, {0, 6}};
  //補花的坐標
  private static final int[][] flowersPos =
      {{30, 174}, {15, 36}, {30, 22}, {150, 36}};
  private static final int[][] flowerSpc =
      {{11, 0}, {0, 11}, {11, 0}, {0, 11}};

  private static final int[][] cardsSpc2 =
      {{9, 0}, {0, 10}, {11, 0}, {0, 10}};
  private static final int[][] cardsSpc3 =
      {{11, 0}, {0, 10}, {11, 0}, {0, 10}};

  //吃碰拿出來的配置坐標
  private static final int[][] tricksPos =
      {{0, 186}, {0, 22}, {6, 0}, {161, 22}};

  //叫胡牌們
  private static final int[][] huCardsPos =
      {{0, 188}, {0, 20}, {0, 0}, {161, 20}};

  //出牌
  private static final int[][] playedPos =
      {{82, 171}, {10, 94}, {82, 19}, {148, 94}};
  private static final int[][] playedSpc =
      {{11, 0}, {0, 15}, {11, 0}, {0, 15}};

  //東西南北坐標
  private static final int[][] dealerPos =
      {{100, 171}, {11, 112}, {98, 22}, {150, 112}};
  //圈圈坐標
  private static final int[][] windPos =
      {{119, 174}, {15, 131}, {117, 22}, {150, 131}};

  private static final int[][] gungOffset =
      {{0, -2}, {2, 0}, {0, -2}, {-2, 0}};

  private static final int[] arrowX = {29, 56, 83, 110, 137};
  private static final int[] arrowGungX = {25, 40, 55, 70, 85}; 
  private static final int arrowY = 168;

  private static final int infoStr1SpcX = 35;
  private static final int infoStr1SpcY = 200 - 46;
  private static final int infoStr2SpcX = 100;
  private static final int infoStr2SpcY = 200 - 46;

  private static final int[] endShow = {176, 180, 176, 180};

  private static final int clBgGround = 0x66CC99;
  private static final int pickSpcX = 154;
  private static final int pickSpcY = 167;
  private static final int seaSpcX = 11;
  private static final int seaSpcY = 16;
  private static final int clBgBoardGround = 0xcccc00;
  private static final int clBgBoardLine = 0xffff00;
  private static final int taiRowSpace = 16;
  //動畫貼圖
  private static Image imgEat = null;
  private static Image imgPong = null;
  private static Image imgHu = null;
  private static Image imgGung = null;
  private static Image imgSelfHu = null;
  private static Image imgArrow = null;
  private static Image[] imgButtonEn = new Image[5];
  private static Image[] imgButtonDis = new Image[5];
  private static Image[] imgEatEn = new Image[3];
  private static Image[] imgEatDis = new Image[3];
  private static Image imgDealer = null;

  private static final int actionBtnX = 20;
  private static final int actionBtnY = 171;
  private static final int actionBtnSpcX = 27;
  private static final int actionBtnSpcY = 14;

  public void doMoveButton(int i) {
    int j = bPos + i;
    if (j >= flagAction.length) {
      j = 0;
    }
    if (j <= -1) {
      j = flagAction.length - 1;
    }
    // Loops until it lands on an enabled button, so at least one flagAction entry must be true or
    // this never returns; callers set QUIT before calling.
    while (flagAction[j] == false) {
      j += i;
      if (j >= flagAction.length) {
        j = 0;
      }
      if (j <= -1) {
        j = flagAction.length - 1;
      }
    }
    if (flagAction[j]) {
      drawOn = true;
      bPos = j;
    }
  }

  public void showEat(int player) {
    action = imgEat;
    actor = player - 1;
    repaint();
    starActionTmr();
  }


  public void reset() {
    noSkip = false;
    gungCards.removeAllElements();
    // The game reports seats from 1; this class keeps them 0-based, with seat 0 being this player
    // and the rest in upper-house order.
    dealer = parent.getDealer() - 1;
    door = parent.getDoorPosition() - 1;
    wind = parent.getWind() - 1;
    gameCount = parent.getGameCount() - 1;
  }

  public MJTable(MJGame parent) {
    this.parent = parent;
    reset();
  }

  public void paint(Graphics g) {
    int i = 0;
    try {
      g.drawImage(CardImage.imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
      int x, y;

      i++;
      x = dealerPos[dealer][0];
      y = dealerPos[dealer][1];
      g.drawImage(imgDealer, x, y, Graphics.LEFT | Graphics.TOP);

      i++;
      g.setColor(0xffcc00);
      g.fillRoundRect(windPos[door][0], windPos[door][1], 10, 10, 10, 10);
      g.setColor(0, 0, 0);

      x = 0;
      y = 0;

      i++;
      //繪製補花
      flowers = parent.getFlowers();
      try {
        for (int a = 0; a < 4; a++) {
          x = flowersPos[a][0];
          y = flowersPos[a][1];

          if (flowers[a] != null) {
            for (int k = 0; k < flowers[a].size(); k++) {
              Card card = (Card) flowers[a].elementAt(k);
              g.drawImage(CardImage.flowerImage[card.imgIndex - cardNum], x, y,
                          Graphics.LEFT | Graphics.TOP);
              x += flowerSpc[a][0];
              y += flowerSpc[a][1];
            }
          }
        }
      }
      catch (Exception ex1) {}

      i++;
      //繪製拿出來的吃碰
      tricks = parent.getTricks();
      x = 0;
      y = 0;
      for (int n = 0; n < 4; n++) {
        if (!showAllCards) {
          x = tricksPos[n][0];
          y = tricksPos[n][1];
        }
        else {
          x = huCardsPos[n][0];
          y = huCardsPos[n][1];
        }
        int dx, dy;
        if (!showAllCards) {
          dx = cardsSpc2[n][0];
          dy = cardsSpc2[n][1];
        }
        else {
          dx = cardsSpc3[n][0];
          dy = cardsSpc3[n][1];
        }
        for (int a = 0; a < tricks[n].size(); a++) {
          trick = (Vector) tricks[n].elementAt(a);
          for (int k = 0; k < 3; k++) {
            Card card = (Card) trick.elementAt(k);
            boolean hideFlag = card.hidden;
            // The n == 0 part can never hold here, so other seats show a face-down tile for hidden
            // cards and face up otherwise; seat 0 always sees its own face.
            if (n != 0 && (hideFlag || n == 0) && !showAllCards) {
              g.drawImage(CardImage.laidImage[n], x, y,
                          Graphics.LEFT | Graphics.TOP);
            }
            else {
              g.drawImage(CardImage.faceImage[n][card.imgIndex], x, y,
                          Graphics.LEFT | Graphics.TOP);
            }
            // A trick of 4 tiles is a gung; the fourth is drawn over the middle tile, shifted by
            // gungOffset.
            if (trick.size() % 3 == 1 && k == 1) {
              if (hideFlag && !showAllCards) {
                g.drawImage(CardImage.laidImage[n],
                            x + gungOffset[n][0], y + gungOffset[n][1],
                            Graphics.LEFT | Graphics.TOP);
              }
              else {
                g.drawImage(CardImage.faceImage[n][card.imgIndex],
                            x + gungOffset[n][0], y + gungOffset[n][1],
                            Graphics.LEFT | Graphics.TOP);
              }
            }
            x += dx;
            y += dy;
          }
        }
      }

      i++;
      //繪製手上牌
      numCards = parent.getNumCards();
      mCards = parent.getMyCards();
      for (int n = 0; n < 4; n++) {
        int numShow = numCards[n];
        // A hand count with remainder 2 modulo 3 means the player holds a just-drawn tile; it is
        // left out of the row here and drawn separately further down, e.g. 17 tiles shows 16 in
        // the row plus one apart.
        if ( (numCards[n]) % 3 == 2) {
          numShow -= 1;
        }

        if (!showAllCards) {
          int dx = cardsSpc[n][0];
          int dy = cardsSpc[n][1];
          // Rows are right-aligned to a 16-tile hand: each missing tile shifts the start by one
          // spacing, e.g. 13 tiles at 11px spacing start at x = 0 + 3 * 11 = 33.
          x = cardsPos[n][0] + (16 - numShow) * cardsSpc[n][0];
          y = cardsPos[n][1] + (16 - numShow) * cardsSpc[n][1];
          for (int k = 0; k < numShow; k++) {
            Card card;
            if (n == 0) {
              card = (Card) mCards.elementAt(k);
            }
            else {
              card = null;
            }
            drawCard(g, n, card, x, y);
            x += dx;
            y += dy;
          }
        }
        else {
          int dx = cardsSpc3[n][0];
          int dy = cardsSpc3[n][1];
          x = huCardsPos[n][0];
          y = huCardsPos[n][1];
          if (n == 1 || n == 3) {
            x = huCardsPos[n][0];
            // The side seats end at endShow and grow upward, so a hand of 5 tiles at 10px spacing
            // on seat 1 starts at y = 180 - 50 = 130.
            y = (endShow[n] - allCards[n].size() * dy);
          }
          else {
            x = (endShow[n] - allCards[n].size() * dx);
            y = huCardsPos[n][1];
          }
          if (n == 0) {
            for(int k = 0; k < numShow; k++) {
              Card card = (Card)mCards.elementAt(k);
              if (card != null) {
                g.drawImage(CardImage.faceImage[n][card.imgIndex], x, y
                    , Graphics.LEFT | Graphics.TOP);
              }
              x += dx;
              y += dy;
            }
          }
          else {
            for (int k = 0; k < allCards[n].size(); k++) {
              Card card = (Card) allCards[n].elementAt(k);
              if (card != null) {
                g.drawImage(CardImage.faceImage[n][card.imgIndex], x, y
                            , Graphics.LEFT | Graphics.TOP);
              }
              x += dx;
              y += dy;
            }
          }
        }
        // The drawn tile is placed apart from the row: for seat 0 at a fixed spot, for seat 2 two
        // pixels past the row end, for the side seats two pixels below it.
        if ( (numCards[n]) % 3 == 2 && !showAllCards) {
          Card card;
          if (n == 0) {
            card = (Card) mCards.lastElement();
          }
          else {
            card = null;
          }
          if (n == 0) {
            drawCard(g, n, card, pickSpcX, pickSpcY);
          }
          else if (n == 2) {
            drawCard(g, n, card, x + 2, y);
          }
          else {
            drawCard(g, n, card, x, y + 2);
          }
        }
      }

      i++;
      //繪製牌海
      if (!showAllCards) {
        seaCards = parent.getSea();
        int gx, gy;

        // Sea tiles wrap every wn tiles: 110 / 11 gives 10 per row, with rows 16 px apart.
        int wn = sea.getWidth() / standCardWidth;

        for (int n = 0; n < seaCards.size(); n++) {
          Card card = (Card) seaCards.elementAt(n);
          gx = sea.getX() + (n % wn) * standCardWidth;
          gy = sea.getY() + (n / wn) * 16;
          g.drawImage(CardImage.faceImage[0][card.imgIndex], gx, gy,
                      Graphics.LEFT | Graphics.TOP);
        }

        // wind and gameCount are 0-based and index the four directions, so each draws only when it
        // matches k.
        for (int k = 0; k < 4; k++) {
          if (k == wind) {
            String strWind = "";
            strWind += round[k] + "風";
            g.drawString(strWind, infoStr1SpcX, infoStr1SpcY, 
                Graphics.LEFT | Graphics.TOP);
          }
          if (k == gameCount) {
            String strCount = "";
            strCount += round[k] + "局";
            g.drawString(strCount, infoStr1SpcX + 25, infoStr1SpcY, 
                Graphics.LEFT | Graphics.TOP);
          }
        }
        String spare = "可摸：";
        spare += parent.getCardsLeft();
        g.drawString(spare, infoStr2SpcX - 3, infoStr2SpcY, 
            Graphics.LEFT | Graphics.TOP);
        if (parent.getNumDeals() > 0) {
          g.setColor(0xff0000);
          spare = "";
          spare += "連" + parent.getNumDeals();
          g.drawString(spare, 8, infoStr2SpcY, Graphics.LEFT | Graphics.TOP);
        }
      }
      else {
        g.setColor(clBgBoardGround);
        g.fillRect(sea.getX(), sea.getY(), sea.getWidth(), sea.getHeight());
        g.setColor(clBgBoardLine);
        g.drawRect(sea.getX(), sea.getY(), sea.getWidth(), sea.getHeight());

        String strScore = "請按任意鍵繼續";
        g.drawString(strScore, 50, infoStr1SpcY, 
            Graphics.LEFT | Graphics.TOP);
        g.setColor(0x0ff0000);
        if (noSkip) {
          int maxShow = 7;
          int totals = 0;
          if (scoreDetails != null) {
            if (scoreDetails.size() != 0) {
              int k, p;
              // At most 7 score lines are listed while the total keeps adding; more than 7 puts a
              // note over the last line.
              for (k = 0; k < scoreDetails.size(); k++) {
                p = 0;
                ScoreElement se = (ScoreElement) scoreDetails.elementAt(k);
                String str = se.getName();
                if (k < maxShow) {
                  g.drawString(str, sea.getX() + 5, sea.getY() + 5 + p + 16 * k, 
                      Graphics.LEFT | Graphics.TOP);
                }
                totals += se.getScore();
              }
              if (scoreDetails.size() > maxShow) {
                g.drawString("餘略",sea.getX() + 5,
                    sea.getY() + 1 + 16 * (maxShow - 1) , 
                    Graphics.LEFT | Graphics.TOP);
              }
            }
          }
          strScore = "合計" + totals + "台";
          g.drawString(strScore, 93,
                         sea.getY() + 1 + 16 * (maxShow - 1) , 
                         Graphics.LEFT | Graphics.TOP);
        }
        else {
          strScore = "流局";
          g.drawString(strScore, 78,
                         sea.getY() + 1 + 32 , Graphics.LEFT | Graphics.TOP);
        }
      }

      i++;
      //繪製打出來的牌
      if (cPlayed != null) {
        x = playedPos[player][0];
        y = playedPos[player][1];
        g.drawImage(CardImage.faceImage[player][cPlayed.imgIndex], x, y,
                    Graphics.LEFT | Graphics.TOP);
      }

      if (flagAction[HU] || flagAction[PONG] || flagAction[GUNG] ||
          flagAction[EAT]) {
        x = actionBtnX;
        y = actionBtnY;
        for (int k = 0; k < flagAction.length; k++) {
          if (flagAction[k]) {
            g.drawImage(imgButtonEn[k], x, y, Graphics.LEFT | Graphics.TOP);
          }
          else {
            g.drawImage(imgButtonDis[k], x, y, Graphics.LEFT | Graphics.TOP);
          }
          x += actionBtnSpcX;
        }
      }

      i++;
      // The gung picker frame fits fill tiles of standCardWidth with a 4 px space around each,
      // e.g. 2 tiles need 22 + 12 = 34 px wide.
      if (flagGung) {
        int fill = flagTypeGung.size();
        int space = 4;
        x = actionBtnX + space;
        y = actionBtnY - space;
        g.setColor(0x006633);
        g.fillRect(x - space, y - space, 
                   standCardWidth * fill + (fill + 1) * space,
                   standCardWidth + 2 * space);
        for (int k = 0; k < fill; k++) {
          Card card = (Card) flagTypeGung.elementAt(k);
          g.drawImage(CardImage.faceImage[0][card.imgIndex], x, y
                      , Graphics.LEFT | Graphics.TOP);
          x += standCardWidth + space;
        }
        g.fillRect(actionBtnX, actionBtnY - space + 15, 
            standCardWidth * fill + (fill + 1)
            * space, space);
      }
      
      i++;
      if(flagGungSpecial) {
        g.setColor(0xff0000);
        g.drawString("槓牌請按上下鍵", 
            actionBtnX + 46, actionBtnY - 33, 
            Graphics.LEFT | Graphics.TOP);
        g.setColor(0x000000);
      }
      
      i++;
      if (flagEat) {
        x = actionBtnX;
        y = actionBtnY;
        for (int k = 0; k < flagTypeEat.length; k++) {
          if (flagTypeEat[k]) {
            g.drawImage(imgEatEn[k], x, y, Graphics.LEFT | Graphics.TOP);
          }
          else {
            g.drawImage(imgEatDis[k], x, y, Graphics.LEFT | Graphics.TOP);
          }
          x += actionBtnSpcX;
        }
      }
      // The arrow follows bPos, using the gung tile positions while the gung picker is open.
      if (drawOn) {
        if (flagGung) {
          g.drawImage(imgArrow, arrowGungX[bPos], 160,
                      Graphics.LEFT | Graphics.TOP);
        }
        else {
          g.drawImage(imgArrow, arrowX[bPos], arrowY, 
              Graphics.LEFT | Graphics.TOP);
        }
      }

      i++;
      if (action != null) {
        x = actionPos[actor][0];
        y = actionPos[actor][1];
        g.drawImage(action, x, y, Graphics.LEFT | Graphics.TOP);
      }
    }
    catch (Exception ex) {}
    // The game's error log is drawn last, even when the drawing above stops on an exception.
    if (MJGame.errLog.length() > 0) {
      g.setColor(0);
      g.drawString(MJGame.errLog, 30, 20, Graphics.LEFT | Graphics.TOP);
    }
  }

  protected void keyPressed(int keyCode) {
    int game_action = getGameAction(keyCode);
    // The two soft keys always pause the game, before any other key handling.
    if (keyCode == KEY_SOFTKEY1 || keyCode == KEY_SOFTKEY2) {
      parent.gamePause(this);
      return;
    }
    // Up or down turns on the gung and pass buttons that mjGung kept off for a tile already
    // offered before.
    if(flagGungSpecial) {
      if (game_action == Canvas.DOWN 
          || game_action == Canvas.UP) {
        flagAction[GUNG] = true;
        flagAction[QUIT] = true;
        doMoveButton(1);
        repaint();
        flagGungSpecial = false;
      }
    }
    if (showAllCards) {
      // This condition is true for every key, so any key leaves the end-of-hand screen.
      if (keyCode != KEY_SOFTKEY1 || keyCode != KEY_SOFTKEY2) {
        parent.showReport();
        action = null;
        showAllCards = false;
      }
      return;
    }
    if (flagGung) {
      switch (game_action) {
        case LEFT:
          doGungButton( -1);
          repaint();
          return;
        case RIGHT:
          doGungButton(1);
          repaint();
          return;
        case FIRE:
          flagTypeGung = null;
          flagGung = false;
          drawOn = false;
          // The chosen gung is passed 1-based, as bPos + 1.
          parent.doGung(bPos + 1);
          cPlayed = null;
          cPicked.lifted = false;
          bPos = 0;
          return;
      }
    }
    else if (flagEat) {
      switch (game_action) {
        case LEFT:
          doEatButton( -1);
          repaint();
          return;
        case RIGHT:
          doEatButton(1);
          repaint();
          return;
        case FIRE:
          for (int k = 0; k < flagTypeEat.length; k++) {
            flagAction[k] = false;
          }
          flagEat = false;
          drawOn = false;
          eatEn = 0;
          eatNum = 0;
          parent.doEat(cPlayed, bPos + 1);
          cPlayed = null;
          bPos = 0;
          return;
      }
    }
    else if (flagAction[QUIT]) {
      switch (game_action) {
        case LEFT:
          doMoveButton( -1);
          repaint();
          return;
        case RIGHT:
          doMoveButton(1);
          repaint();
          return;
        case FIRE:
          drawOn = false;
          for (int k = 0; k < flagAction.length; k++) {
            flagAction[k] = false;
          }
          // bPos is reset before doButton runs, since the button actions may set a new cursor.
          int btn = bPos;
          bPos = 0;
          doButton(btn);
          return;
      }
    }
    else 
      if (myTurn && mCards != null && mCards.size() % 3 == 2) {
        action = null;
        switch (game_action) {
          case LEFT:
            // LEFT raises cPos because cPos counts from the end of the hand, so a larger value
            // moves toward the left of the row.
            doMoveCursor(1);
            return;
          case RIGHT:
            doMoveCursor( -1);
            return;
          case FIRE:
            Card card = (Card) mCards.elementAt(mCards.size() - 1 - cPos);
            myTurn = false;
            flagGungSpecial = false;
            cPos = 0;
            parent.playedCard(card);
        }
      }
  }

  public void pickCard(int player, Card card) {
    cPlayed = null;
    repaint();
  }

  /**
   * Only a win by another seat shows its animation and the score list; otherwise the end screen
   * shows a draw.
   */
  public void showHu(int player, boolean selfHu, Vector[] cards, 
      Vector details) {
    if(player != 0) {
      action = (selfHu ? imgSelfHu : imgHu);
      actor = player - 1;
      noSkip = true;
    }
    showAllCards = true;
    cPlayed = null;
    allCards = cards;
    scoreDetails = details;
    repaint();
  }

  private void drawCard(Graphics g, int player, Card card, int x, int y) {
    if (player == 0) {
      // Only seat 0 tiles are face up; a lifted tile is raised by liftAmount and framed unless the
      // eat picker is open.
      if (!card.lifted) {
        g.drawImage(CardImage.standSelfImage[card.imgIndex], x, y,
                    Graphics.LEFT | Graphics.TOP);
      }
      else {
        g.drawImage(CardImage.standSelfImage[card.imgIndex], x,
                    y - liftAmount, Graphics.LEFT | Graphics.TOP);
        if (!flagEat) {
          g.setColor(0xffcc00);
          for (int k = 0; k < 2; k++) {
            g.drawRect(x - k, y - liftAmount + 1 - k, standCardWidth,
                       standCardHeight);
          }
          g.setColor(0, 0, 0);
        }
      }
    }
    else {
      if (card == null) {
        g.drawImage(CardImage.standImage[player], x, y,
                    Graphics.LEFT | Graphics.TOP);
      }
      else {
        g.drawImage(CardImage.faceImage[player][card.imgIndex], x, y,
                    Graphics.LEFT | Graphics.TOP);
      }
    }
  }

  public void playedCard(int player, Card card) {
    action = null;
    this.player = player - 1;
    cPlayed = card;
    repaint();
  }

  /**
   * Unlike doMoveButton this does not skip entries; every listed gung tile is selectable.
   */
  public void doGungButton(int i) {
    int j = bPos + i;
    if (j >= flagTypeGung.size()) {
      j = 0;
    }
    if (j <= -1) {
      j = flagTypeGung.size() - 1;
    }
    drawOn = true;
    bPos = j;
  }

  public void doMoveCursor(int i) {
    int j = cPos + i;
    if (j >= mCards.size()) {
      j = 0;
    }
    if (j <= -1) {
      j = mCards.size() - 1;
    }

    // cPos counts from the end of the hand, so cursor 0 is the last tile, which playCard lifted;
    // the old tile is lowered before the new one is raised.
    Card ca = (Card) mCards.elementAt(mCards.size() - 1 - cPos);
    Card cb = (Card) mCards.elementAt(mCards.size() - 1 - j);

    ca.lifted = false;
    cb.lifted = true;
    repaint();
    cPos = j;
  }

  public void mjPong() {
    flagAction[PONG] = true;
    flagAction[QUIT] = true;
    // Pong moves the cursor only when hu is not offered, so hu stays selected.
    if (!flagAction[HU]) {
      doMoveButton(2);
      repaint();
    }
  }

  public void mjGung(Vector flagTypeGung) {
    flagGung = false;
    this.flagTypeGung = flagTypeGung;
    Vector tmpFlag = new Vector();

    // Each offered gung tile is flagged true when its imgIndex is already in gungCards; unseen
    // tiles are recorded so a later offer of the same tile is flagged.
    for (int i = 0; i < flagTypeGung.size(); i++) {
      Boolean tmpBool = new Boolean(false);
      Card tmpCard = (Card) flagTypeGung.elementAt(i);
      for (int k = 0; k < gungCards.size(); k++) {
        Card tmpCardIn = (Card) gungCards.elementAt(k);
        if (tmpCard.imgIndex == tmpCardIn.imgIndex) {
          tmpBool = new Boolean(true);
          break;
        }
      }
      tmpFlag.addElement(tmpBool);
      if(!tmpBool) {
        gungCards.addElement(tmpCard);
      }
    }
    // With hu, pong or eat already on offer, gung is only added to the existing button row without
    // moving the cursor.
    if (flagAction[HU] || flagAction[PONG] || flagAction[EAT]) {
      tmpFlag.removeAllElements();
      flagAction[GUNG] = true;
    }
    else {
      // The gung buttons appear on the first tile not seen before; if every tile was seen,
      // flagGungSpecial stays true and the buttons stay off until up or down is pressed.
      for (int j = 0; j < tmpFlag.size(); j++) {
        flagGungSpecial = ((Boolean) tmpFlag.elementAt(j)).booleanValue();
        if (!flagGungSpecial) {
          flagAction[GUNG] = true;
          flagAction[QUIT] = true;
          doMoveButton(1);
          repaint();
          break;
        }
      }
      tmpFlag.removeAllElements();
      if (flagGungSpecial) {
        flagAction[GUNG] = false;
        flagAction[QUIT] = false;
        repaint();
      }
    }
  }

  /**
   * On this player's turn the last tile in the hand is the drawn one, and it starts lifted under
   * the cursor.
   */
  public void playCard() {
    myTurn = true;
    mCards = parent.getMyCards();
    cPicked = (Card) mCards.lastElement();
    cPicked.lifted = true;
    repaint();
  }

  public void doEatButton(int i) {
    int j = bPos + i;
    if (j >= flagTypeEat.length) {
      j = 0;
    }
    if (j <= -1) {
      j = flagTypeEat.length - 1;
    }
    // Same rule as doMoveButton: at least one flagTypeEat entry must be true or this loop never
    // ends.
    while (true) {
      if (flagTypeEat[j] == false) {
        j += i;
        if (j >= flagTypeEat.length) {
          j = 0;
        }
        if (j <= -1) {
          j = flagTypeEat.length - 1;
        }
      }
      else {
        break;
      }
    }
    if (flagTypeEat[j]) {
      for (int k = 0; k < mCards.size(); k++) {
        ( (Card) mCards.elementAt(k)).lifted = false;
      }

      Card a = null;
      Card b = null;
      Card c = null;
      boolean wa = true;
      boolean wb = true;

      // Eat type 0, 1 and 2 take the played tile as the high, middle or low tile of the run; the
      // +4 and +8 offsets assume neighbouring ranks are 4 index steps apart.
      if (j == 0) {
        a = new Card(cPlayed.index - 4);
        b = new Card(cPlayed.index - 8);
      }
      else if (j == 1) {
        a = new Card(cPlayed.index + 4);
        b = new Card(cPlayed.index - 4);
      }
      else if (j == 2) {
        a = new Card(cPlayed.index + 4);
        b = new Card(cPlayed.index + 8);
      }

      // Each of the two partner tiles is lifted only once, so a hand with two matching copies
      // lifts just the first.
      for (int k = 0; k < mCards.size(); k++) {
        Card tmp = (Card) mCards.elementAt(k);
        if (tmp.equivalents(a) && wa) {
          tmp.lifted = true;
          wa = false;
        }
        else if (tmp.equivalents(b) && wb) {
          tmp.lifted = true;
          wb = false;
        }
      }

      drawOn = true;
      bPos = j;
    }
  }

  public void doButton(int i) {
    switch (i) { //doMoveButton
      case PONG: //碰
        parent.doPong(cPlayed);
        cPlayed = null;
        repaint();
        return;
      case GUNG: //槓
        // A single gung choice is done at once; several open a tile picker where bPos indexes
        // flagTypeGung.
        if (flagTypeGung.size() == 1) {
          flagTypeGung = null;
          parent.doGung(1);
          cPicked.lifted = false;
          cPlayed = null;
          repaint();
          return;
        }
        flagGung = true;
        doGungButton(0);
        repaint();
        return;
      case EAT: //吃
        // With one eat choice the tile is eaten at once with the type found in mjEat; otherwise
        // the eat choice row opens.
        if (eatNum == 1) {
          for (int k = 0; k < flagTypeEat.length; k++) {
            flagAction[k] = false;
          }
          eatNum = 0;
          int tmp = eatEn;
          eatEn = 0;
          parent.doEat(cPlayed, tmp + 1);
          cPlayed = null;
          repaint();
          return;
        }
        flagEat = true;
        // eatNum is at least 2 here, so the first move skips ahead from bPos before the loop
        // settles on an enabled type.
        doEatButton(eatNum);
        repaint();
        return;
      case HU: //胡
        parent.doHu();
        cPlayed = null;
        repaint();
        return;
      case QUIT: //過
        parent.noAction();
        repaint();
    }
  }

  public void mjEat(boolean[] flagTypeEat) {
    flagEat = false;
    eatNum = 0;
    eatEn = 0;
    this.flagTypeEat = flagTypeEat;
    // eatNum counts the possible eat types and eatEn keeps the first one, used when only one is
    // possible.
    for (int i = 0; i < this.flagTypeEat.length; i++) {
      if (this.flagTypeEat[i] == true) {
        eatNum++;
      }
    }
    for (int i = 0; i < this.flagTypeEat.length; i++) {
      if (this.flagTypeEat[i] == true) {
        eatEn = i;
        break;
      }
    }
    flagAction[EAT] = true;
    flagAction[QUIT] = true;
    // The cursor is moved to eat only when hu or pong is not offered, so a higher claim keeps the
    // selection.
    if (!flagAction[HU] && !flagAction[PONG]) {
      doMoveButton(EAT);
      repaint();
    }
  }

  private void starActionTmr() {
  }

  public void showPong(int player) {
    action = imgPong;
    actor = player - 1;
    repaint();
    starActionTmr();
  }

  public void showGung(int player) {
    action = imgGung;
    actor = player - 1;
    repaint();
    starActionTmr();
  }

  /**
   * doMoveButton(HU) moves from bPos by 0, so the cursor settles on the first enabled button at or
   * after it.
   */
  public void mjHu() {
    flagAction[HU] = true;
    flagAction[QUIT] = true;
    doMoveButton(HU);
  }

  static {
    imgDealer = CardImage.getImage("/images/dealer.png");
    imgEat = CardImage.getImage("/images/stareat.png");
    imgPong = CardImage.getImage("/images/starpong.png");
    imgHu = CardImage.getImage("/images/starhu.png");
    imgGung = CardImage.getImage("/images/stargung.png");
    imgSelfHu = CardImage.getImage("/images/starselfhu.png");
    imgArrow = CardImage.getImage("/images/arrow.png");
    Image im;
    im = CardImage.getImage("/images/action.png");
    Graphics g = null;
    // 從 action.png 切出按鈕圖：0-4 按鈕亮、5-7 吃亮、8-12 按鈕暗、13-15 吃暗
    for (int i = 0; i < 16; i++) {
      if (i >= 0 && i < 5) {
        imgButtonEn[i] = Image.createImage(actionBtnSpcX, actionBtnSpcY);
        g = imgButtonEn[i].getGraphics();
      }
      else if (i >= 5 && i < 8) {
        imgEatEn[i - 5] = Image.createImage(actionBtnSpcX, actionBtnSpcY);
        g = imgEatEn[i - 5].getGraphics();
      }
      else if (i >= 8 && i < 13) {
        imgButtonDis[i - 8] = Image.createImage(actionBtnSpcX, actionBtnSpcY);
        g = imgButtonDis[i - 8].getGraphics();
      }
      else if (i >= 13 && i < 16) {
        imgEatDis[i - 13] = Image.createImage(actionBtnSpcX, actionBtnSpcY);
        g = imgEatDis[i - 13].getGraphics();
      }
      g.drawImage(im, -i * actionBtnSpcX, 0,
                  Graphics.LEFT | Graphics.TOP);
    }
  }
}
