package com.meltalix.j2me.card13;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView extends FullCanvas implements Constants, Runnable {
	/** background map //背景地图 */
	Image bg;

	/** Expressed his current state //表示他目前的狀態 */
	int states = -1;

	/** Other settings //其他設定 */
	private boolean soundOn = true;

	/** Temporary status 暫時狀態 **/
	private final int SPLASH = 0;
	private final int MENU = 1;
	private final int HELP = 2; // 遊戲說明
	private final int RANK = 3; // 積分榜
	private final int PLAY = 4; // 遊戲中畫面
	private final int REPORT = 5; // 每局結束的報表畫面(合併積分版)
	private final int HELP2 = 6;
	private final int HELP3 = 7;
	private final int LOAD = 8;

	private Card13Game parent;
	public static ScoreStore score;
	private static PlaySound sound;

	private Thread task;
	private static int rx = 0;
	private static boolean pressed = false;
	private Image buffer;
	private Graphics g;

	public static Image splash;
	public static Image menu;
	public static Image icontinue;
	public static Image arrow;

	private int m_key = 0;
	private int m_count = 5;


	private int mx_Pos = 32,my_Pos=40;
	private int ix_Pos = 46,iy_Pos=41;
	private int ax_Pos = 37,ay_Pos=67;

	private static String pload="";
	private static Image load;
	private static Image help1,help2,help3;
	private boolean played1 = false;

	public static Image arrow1;
	private int numCards[] = new int[4];
	private Card[] cardsSet,oldSet;
	private static int[] btnX = new int[12];
	private static int[] btnY = new int[12];
	private static int[] btnPosX = new int[13];
	private static int[] btnPosY = new int[13];
	public static Image imgBtnD,imgBtnL,cardImage,btnImage;

	private Vector mCards = new Vector();
	private boolean myTurn = false;
	private static final int liftAmount = 3;
	private static int standCardWidth = 15;
	private static int standCardHeight = 21;
	private static final int[][] cardsSpc = { { 13, 0 }, { 0, 4 }, { 8, 0 }, { 0, 4 } };
	private static final int[][] cardsPos = { { 3, 160 }, { 0, 10 }, { 8,0 }, { 110, 10 } };
	private boolean[] flagAction = new boolean[14];
	private MyVector combinations[];
	private int menuId,bPos,bbPos,set;
	private static final String[] comboNames={"Pass","Single","Pair","TwoPair","Triple","Straight","Flush","FullHouse","Four","FlushStraight","Dragon",};
	private static String[] vst = new String[3];
	int p_st;

	private static final int[] px_Pos = {5,75,0};
	private static final int[] py_Pos = {10,5,90};
	private static final int[] px_Spc = {15,54,128};
	private static final int[] py_Spc = {50,88,25};

	private static final int actionBtnX = 117;
	private static final int actionBtnY = 37;
	private static final int actionBtnSpcX = 25;
	private static final int actionBtnSpcY = 14;

	private static Image play;

	private static Image[] cpButton = new Image[3];

	private static final int cpWidth=15;
	private static final int cpHeight=26;
	private static final int cpxPos=7;
	private static final int cpyPos=27;

	public MyVector v1, v2, v3;
	public MyVector[] v1Co, v2Co, v3Co;

	private static final int[][] vcSpc = { { 14, 0 }, { 0, 4 }, { 8, 0 }, { 0, 4 } };
	private static final int[][] vcPos = { { 23, 29 }, { 0, 10 }, { 8,0 }, { 110, 10 } };
	private int cp_set=0; // selected row (0-2)

	int[] cardPoint = new int[4];
	boolean autoSet=false;

	private static Image report1, report2, count0, count1a, count1b, count2, count3;

	private static final int[] vsPos = { 2, 52, 120 };
	public static Card13Logic logic;

	/** Game Constructor //遊戲主建構 */
	GameView(Card13Game parent) {
		this.parent = parent;
		logic = new Card13Logic(this.parent);
		score = new ScoreStore();
		sound = new PlaySound();
		task = new Thread(this);
		score.setRecords();
		try {
			splash = Image.createImage("/images/splash.png");
			bg = Image.createImage("/images/bg.png");
			arrow = Image.createImage("/images/arrow1.png");
			cardImage = Image.createImage("/images/card.png");
		} catch (Exception e) {}
		for(int a=0; a<10; a++) {
			// This gives ten offsets into a strip of 25x14 cells, five per row across two rows.
			// Entries 10 and 11 are two 50-wide cells that sit one row further down.
			btnX[a] = (-actionBtnSpcX) * (a%5);
			btnY[a] = (-actionBtnSpcY) * (a/5);
		}
		btnX[10] = 0;
		btnY[10] = -28;
		btnX[11] = -50;
		btnY[11] = -28;
		btnPosX[0] = btnX[0];
		btnPosY[0] = btnY[0];
		btnPosX[1] = btnX[0];
		btnPosY[1] = btnY[0];
		btnPosX[2] = btnX[7];
		btnPosY[2] = btnY[7];
		btnPosX[3] = btnX[1];
		btnPosY[3] = btnY[1];
		btnPosX[4] = btnX[2];
		btnPosY[4] = btnY[2];
		btnPosX[5] = btnX[8];
		btnPosY[5] = btnY[8];
		btnPosX[6] = btnX[3];
		btnPosY[6] = btnY[3];
		btnPosX[7] = btnX[9];
		btnPosY[7] = btnY[9];
		btnPosX[8] = btnX[4];
		btnPosY[8] = btnY[4];
		btnPosX[9] = btnX[10];
		btnPosY[9] = btnY[10];
		btnPosX[10] = btnX[11];
		btnPosY[10] = btnY[11];
		btnPosX[11] = btnX[5];
		btnPosY[11] = btnY[5];
		btnPosX[12] = btnX[6];
		btnPosY[12] = btnY[6];
		// The state is set before the thread starts so run() first sees SPLASH.
		states = SPLASH;
		newGame();
		task.start();
		if (soundOn) {
			sound.playSound(PlaySound.SPLASH);
		}
	}

	/**
		 * Paint for the canvas //畫為畫布
		 */
	protected void paint(Graphics graphics) {
		// The off-screen buffer is created lazily at canvas size. If creation fails, nothing is
		// drawn.
		if (buffer == null) {
			try {
				buffer = Image.createImage(getWidth(), getHeight());
				g = buffer.getGraphics();
			} catch (Exception e) {
			}
		}
		if (buffer == null) {
			return;
		}
		g.drawImage(bg, 0, 0, Graphics.LEFT | Graphics.TOP);

		g.setColor(0x00ffff);
		// run() drops splash and load before it leaves those states, so a paint in between skips them
		if (states == SPLASH && splash != null) {
			g.drawImage(splash, 0, 0, Graphics.LEFT | Graphics.TOP);
		} else if (states == MENU) {
			g.setColor(0x999966);
			g.fillRect(mx_Pos,my_Pos,menu.getWidth(),menu.getHeight());
			g.setColor(0xffff00);
			// The highlight follows m_key in 16 px steps; m_key -1 selects Continue, which only
			// exists after a game has been played.
			g.fillRect(mx_Pos,(ay_Pos-3)+m_key*16, menu.getWidth(), 16);
			g.drawImage(menu, mx_Pos,my_Pos, Graphics.LEFT | Graphics.TOP);
			if (played1) {
				g.setColor(0x999966);
				g.fillRect(ix_Pos,iy_Pos + 4,icontinue.getWidth(), icontinue.getHeight()-4);
				if (m_key == -1) {
					g.setColor(0xffff00);
					g.fillRect(ix_Pos,iy_Pos + 4, icontinue.getWidth(), icontinue.getHeight()-4);
				}
				g.drawImage(icontinue, ix_Pos,iy_Pos, Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(arrow, ax_Pos,ay_Pos + m_key*16, Graphics.LEFT | Graphics.TOP);
			g.setColor(0xffff00);
			if (soundOn) {
				g.drawRect(106,80,14,14);
			} else {
				g.drawRect(125,80,14,14);
			}
		} else if (states == LOAD && load != null) {
			g.drawImage(load,0,0, Graphics.LEFT | Graphics.TOP);
		} else if (states == HELP) {
			g.drawImage(help1,25,30, Graphics.LEFT | Graphics.TOP);
		} else if (states == HELP2) {
			g.drawImage(help2,25,30, Graphics.LEFT | Graphics.TOP);
		} else if (states == HELP3) {
			g.drawImage(help3,25,30, Graphics.LEFT | Graphics.TOP);
		} else if (states == RANK) {
			g.drawImage(count2,20,35, Graphics.LEFT | Graphics.TOP);
			g.drawString(""+ score.homeRun, 38,78, Graphics.LEFT | Graphics.TOP);
			g.drawImage(count3,105,35, Graphics.LEFT | Graphics.TOP);
			g.drawString(""+ score.dragon, 123,78, Graphics.LEFT | Graphics.TOP);
			g.drawImage(report2,15,115, Graphics.LEFT | Graphics.TOP);//加分
			g.drawString(""+ score.score, 55,115, Graphics.LEFT | Graphics.TOP);
		} else if (states == PLAY) {
			g.drawImage(play,0,185,Graphics.LEFT|Graphics.TOP);
			numCards = parent.getNumCards();
			mCards = parent.myHand.getMyCards();
			g.setColor(0x00fff0);
			for(int c=0;c<3;c++) {
				g.drawImage(cpButton[c],cpxPos,cpyPos+c*cpHeight+c*16,Graphics.LEFT|Graphics.TOP);
			}
			//Button
			for(int c=0; c<8; c++) {
				int x = actionBtnX+(c/4)*actionBtnSpcX;
				int y = actionBtnY+(c%4)*actionBtnSpcY;
				drawButton(g, 1+c, x, y, false);
			}
			drawButton(g, 9, 117, 93, true);
			int x = 117;
			int y = 93;
			if(flagAction[11] == true) {
				drawButton(g, 11, x, y, true);
			}
			drawButton(g, 12, 117, 107, false);
			drawButton(g, 13, 117+25, 107, false);

			g.setColor(0xff0000);
			if(bPos > 0 && bPos < 9) {
				g.drawRect(117+((bPos-1)/4)*25, 37+((bPos-1)%4)*14, 25, 14);
				g.drawRect(117+((bPos-1)/4)*25-1, 37+((bPos-1)%4)*14-1, 27, 16);
			}
			if((bPos==9)|(bPos==11)) {
				g.drawRect(117, 93, 50, 14);
				g.drawRect(117 - 1, 93 -1, 52, 16);
			}
			if(bPos > 11) {
				g.drawRect(117+(bPos-12)*25, 107, 25, 14);
				g.drawRect(117+(bPos-12)*25-1, 107-1, 27, 16);
			}
			for(int c=1; c<4; c++) {
				int xPos = vcPos[0][0];
				int yPos = vcPos[0][1] + (c - 1) * 42 + 2;
				// Row c holds 3 + (c/2)*2 slots; integer division gives 3, 5 and 5 for c = 1, 2
				// and 3.
				for (int b=0; b<3 + (c/2)*2; b++) {
					g.setColor(0xc1e652);
					g.fillRect(xPos, yPos, standCardWidth, standCardHeight);
					g.setColor(0x4db200);
					g.drawRect(xPos, yPos, standCardWidth, standCardHeight);
					xPos += vcSpc[0][0];
					yPos += vcSpc[0][1];
				}
			}
			for(int d=0; d<1; d++) {
				int count = (d == 0) ? mCards.size() : numCards[d];
				Card c;
				// The hand is centred by shifting half a spacing per missing card; with 10 cards
				// left, x starts at 3 + 3*13/2 = 22.
				int xPos = cardsPos[d][0] + (13-count) * cardsSpc[d][0] / 2;
				int yPos = cardsPos[d][1] + (13-count) * cardsSpc[d][1] / 2;
				for(int a=0; a<count; a++) {
					c = (d == 0) ? (Card)mCards.elementAt(a) : null;
					drawCard(g, c, xPos, yPos, true);
					xPos += cardsSpc[d][0];
					yPos += cardsSpc[d][1];
				}
				if(v1 != null) {
					count = v1.size();
					xPos = vcPos[d][0];
					// The vertical spacing in vcSpc[0] is 0, so these offsets reduce to fixed row
					// heights about 42 px apart: 31, 73 and 115.
					yPos = vcPos[d][1]+(3-count)*vcSpc[d][1]/2 + 2;
					for(int a=0; a<count; a++) {
						c = (d == 0) ? (Card)v1.elementAt(a) : null;
						drawCard(g, c, xPos, yPos, false);
						xPos += vcSpc[d][0];
						yPos += vcSpc[d][1];
					}
					count = v2.size();
					xPos = vcPos[d][0];
					yPos = vcPos[d][1]+(5-count)*vcSpc[d][1]/2 + 2 +26 + 16;
					for(int a=0; a<count; a++) {
						c = (d == 0) ? (Card)v2.elementAt(a) : null;
						drawCard(g, c, xPos, yPos, false);
						xPos += vcSpc[d][0];
						yPos += vcSpc[d][1];
					}
					count = v3.size();
					xPos = vcPos[d][0];
					yPos = vcPos[d][1]+(5-count)*vcSpc[d][1]/2 + 2 + 26 * 2 + 32;
					for(int a=0; a<count; a++) {
						c = (d == 0) ? (Card)v3.elementAt(a) : null;
						drawCard(g, c, xPos, yPos, false);
						xPos += vcSpc[d][0];
						yPos += vcSpc[d][1];
					}
				}
			}

			for(int a=0; a<3; a++) {
				int xPos = vcPos[0][0]+10;
				int yPos = vcPos[0][1] + a * 42 - 9;
				g.setColor(0xffffff);
				g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL));
				if(vst[a] != null) {
					g.drawString(vst[a],  xPos,  yPos, Graphics.LEFT | Graphics.TOP);
				}
			}
			if(cardPoint[0] == 1) {
				g.drawImage(count3,20,40,Graphics.LEFT | Graphics.TOP);//cardPoint[0]: dragon
			}
			if (p_st == 0) {
				g.setColor(0xff0000);
				g.drawRect(7, 27+cp_set*26 + cp_set*16, 15, 26);
				g.drawRect(6, 27+cp_set*26 + cp_set*16 -1, 17, 28);
			}
		} else if (states == REPORT) {
			int d = 0;
			int count,xPos,yPos;
			Card c;
			count = v1.size();
			xPos = 2;
			yPos = 18;
			for(int a=0; a<count; a++) {
				c = (d == 0) ? (Card)v1.elementAt(a) : null;
				drawCard(g, c, xPos, yPos, false);
				xPos += cardsSpc[d][0]-1;
			}

			count = v2.size();
			xPos = 2 + (cardsSpc[d][0]-1)*3 + 7;
			yPos = 18;
			for(int a=0; a<count; a++) {
				c = (d == 0) ? (Card)v2.elementAt(a) : null;
				drawCard(g, c, xPos, yPos, false);
				xPos += cardsSpc[d][0]-1;
			}

			count = v3.size();
			xPos = 2 + (cardsSpc[d][0]-1)*8 + 14;
			yPos = 18;
			for(int a=0; a<count; a++) {
				c = (d == 0) ? (Card)v3.elementAt(a) : null;
				drawCard(g, c, xPos, yPos, false);
				xPos += cardsSpc[d][0]-1;
			}

			for(int ai=1; ai<4; ai++) {
				count = parent.server.card13AI[ai].v1.size();
				xPos = 2;
				yPos = 18 + ai * standCardHeight + ai * 25;
				for(int a=0; a<count; a++) {
					c = (d == 0) ? (Card)parent.server.card13AI[ai].v1.elementAt(a) : null;
					// AI row ai is revealed once rx reaches its ten-tick window, (rx-3)/10+1 ==
					// ai; for example rx 13 to 22 shows row 2. After rx 35 all rows stay visible.
					if(((((rx-3)/10+1) == ai) && (rx-3 > 0)) | (rx > (30 + 5))) {
						drawCard(g, c, xPos, yPos, false);
					}
					xPos += cardsSpc[d][0]-1;
				}
				count = parent.server.card13AI[ai].v2.size();
				xPos = 2 + (cardsSpc[d][0]-1)*3 + 7;
				yPos = 18 + ai * standCardHeight + ai * 25;
				for(int a=0; a<count; a++) {
					c = (d == 0) ? (Card)parent.server.card13AI[ai].v2.elementAt(a) : null;
					if(((((rx-3)/10+1) == ai) && (rx-3 > 0)) | (rx > (30 + 5))) {
						drawCard(g, c, xPos, yPos, false);
					}
					xPos += cardsSpc[d][0]-1;
				}
				count = parent.server.card13AI[ai].v3.size();
				xPos = 2 + (cardsSpc[d][0]-1)*8 + 14;
				yPos = 18 + ai * standCardHeight + ai * 25;
				for(int a=0; a<count; a++) {
					c = (d == 0) ? (Card)parent.server.card13AI[ai].v3.elementAt(a) : null;
					if(((((rx-3)/10+1) == ai) && (rx-3 > 0)) | (rx > (30 + 5))) {
						drawCard(g, c, xPos, yPos, false);
					}
					xPos += cardsSpc[d][0]-1;
				}
			}
			for(int a=0; a<4; a++) {
				for(int b=0; b<3; b++) {
					xPos = vsPos[b];
					yPos = 18 + a * standCardHeight + a * 25 - 10;
					g.setColor(0xffffff);
					g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL));
					if(a == 0) {
						if(cardPoint[0] == -1) {
							if(rx < 3) {
								g.drawImage(count0,vsPos[1],yPos,Graphics.LEFT|Graphics.TOP);
							}
						} else if(vst[b] != null) {
							g.drawString(vst[b],  xPos, yPos, Graphics.LEFT | Graphics.TOP);
						}
					} else {
						if(parent.server.card13AI[a].cardPoint[0] == -1) {
							if(((rx-3)/10+1) == a) {
								if((rx-3) > 0) {
									g.drawImage(count0,vsPos[1],yPos,Graphics.LEFT|Graphics.TOP);
								}
							}
						} else if((parent.server.card13AI[a].vst[b]) != null) {
							if(((((rx-3)/10+1) == a) && (rx-3 > 0)) | (rx > (30 + 5))) {
								g.drawString(parent.server.card13AI[a].vst[b],  xPos, yPos, Graphics.LEFT | Graphics.TOP);
							}
						}
					}
				}
			}
			for(int a=1; a<4; a++) {
				if(((rx-3)/10+1) == a) {
					for(int b=0; b<3; b++) {
						if(parent.server.card13AI[a].cardPoint[0] == 1) {
							xPos = vsPos[1]-2;
							yPos = 18 + a * standCardHeight + a * 25 - 35;
							// The phase within a player's window is (rx-4)%10. Phases 1 and 2 show
							// the dragon icon, and the sound plays only on phase 1 so it sounds
							// once per window.
							if(((rx-4)%10>0)&(((rx-4)%10<3))&(rx-4>0)) {
								g.drawImage(count3,xPos,yPos,Graphics.LEFT|Graphics.TOP);
								if(((rx-4)%10%3==1)&(soundOn)) sound.playSound(PlaySound.RIGHT);
								}

							// Row b lights during phases 3b-2 and 3b-1, strictly between 3+(b-1)*3
							// and 3+b*3. For b=0 that is between 0 and 3, which overlaps the
							// dragon phases.
							if((((rx-4)%10)>(3+(b-1)*3))&(((rx-4)%10)<(3+b*3))&(rx-4>0)) {
								xPos = vsPos[b]-2;
								g.drawImage(count1b,xPos,18,Graphics.LEFT|Graphics.TOP);
								if(((rx-4)%10%3==1)&(soundOn)) sound.playSound(PlaySound.WRONG);
								}
						} else if(cardPoint[0] == 1) {
							xPos = vsPos[b]-2;
							yPos = 18 + a * standCardHeight + a * 25 - 35;
							if((((rx-4)%10)>(3+(b-1)*3))&(((rx-4)%10)<(3+b*3))&(rx-4>0)) {
								g.drawImage(count1a,xPos,yPos,Graphics.LEFT|Graphics.TOP);
								if(((rx-4)%10%3==1)&(soundOn)) sound.playSound(PlaySound.RIGHT);
								}
						} else {
							xPos = vsPos[b]-2;
							yPos = 18 + a * standCardHeight + a * 25 - 35;
							// Card13Logic.vs[0][a][b] holds 1 or -1 for row b against player a;
							// each sign selects a different icon and sound.
							if((((rx-4)%10)>(3+(b-1)*3))&(((rx-4)%10)<(3+b*3))&(Card13Logic.vs[0][a][b]==1)&(rx-4>0)) {
								g.drawImage(count1a,xPos,yPos,Graphics.LEFT|Graphics.TOP);
								if(((rx-4)%10%3==1)&(soundOn)) sound.playSound(PlaySound.RIGHT);
								}
							if((((rx-4)%10)>(3+(b-1)*3))&(((rx-4)%10)<(3+b*3))&(Card13Logic.vs[0][a][b]==-1)&(rx-4>0)) {
								g.drawImage(count1b,xPos,18,Graphics.LEFT|Graphics.TOP);
								if(((rx-4)%10%3==1)&(soundOn)) sound.playSound(PlaySound.WRONG);
								}
						}
					}
				}
			}
			//全壘打
			if(rx > (30 + 3) & rx < (30 + 5)) {
				int homr = Card13Logic.count[0][1] + Card13Logic.count[0][2] + Card13Logic.count[0][3];
				int xx = vsPos[1] + 30;
				int yy = 80;
				// homr is 9 only when all three counts add to 9, for example three per opponent.
				if(homr == 9){
					g.drawImage(count2,xx,yy,Graphics.LEFT|Graphics.TOP);
				}else{
					if(cardPoint[0] == 1){
						g.drawImage(count3,xx - 25,yy,Graphics.LEFT|Graphics.TOP);
						g.drawImage(count2,xx + 25,yy,Graphics.LEFT|Graphics.TOP);
					}
				}
			}
			g.drawImage(report1,45,185,Graphics.LEFT|Graphics.TOP);
			g.drawImage(report2,70,185,Graphics.LEFT|Graphics.TOP);

			if(rx > (30 + 5)) {
				g.setColor(0xff0000);
				if(Card13Logic.winCnt[0] >= 0) {
					g.drawString("+" + Card13Logic.winCnt[0], 17 , 187, Graphics.LEFT | Graphics.TOP);
				}else{
					g.drawString(""+ Card13Logic.winCnt[0], 17 , 187, Graphics.LEFT | Graphics.TOP);
				}
				//积分
				g.drawString("" + Card13Logic.score, 113 , 187, Graphics.LEFT | Graphics.TOP);
			}
		}
		graphics.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);

	}

	/**
		 * Key Processing //關鍵程序   得到對應的手機按鍵事件
		 */
	protected void keyPressed(int keyCode) {
		int currentEvent = getGameAction(keyCode);
		if (keyCode == (Canvas.KEY_NUM1))currentEvent = 0;
		if (keyCode == (Canvas.KEY_NUM2))currentEvent = 0;
		if (keyCode == (Canvas.KEY_NUM3))currentEvent = 0;
		if (keyCode == (Canvas.KEY_NUM4))currentEvent = 0;
		if (keyCode == (Canvas.KEY_NUM0))currentEvent = 0;
		switch (states) {
		case SPLASH:
			if (rx > 5) {
				setImage(MENU);
				states = MENU;
				splash = null;
				System.gc();
				rx = 0;
			}
			break;
		case MENU:
			if (!pressed) {
				switch (currentEvent) {
				case Canvas.UP:
					m_key--;
					if (played1) {
						// Wrapping includes -1, Continue, only once played1 is set.
						if (m_key < -1) {
							m_key = m_count - 1;
						}
					} else {
						if (m_key < 0) {
							m_key = m_count - 1;
						}
					}
					break;
				case Canvas.LEFT:
					if (m_key == 1) {
						soundOn = true;
					}
					break;
				case Canvas.RIGHT:
					if (m_key == 1) {
						soundOn = false;
					}
					break;
				case Canvas.DOWN:
					m_key++;
					if (played1) {
						if (m_key > m_count - 1) {
							m_key = -1;
						}
					} else {
						if (m_key > m_count - 1) {
							m_key = 0;
						}
					}
					break;
				case Canvas.FIRE:
					setMenu();
					break;
				default:
					break;
				}
			}
			break;
		// Any key in a help page frees its image and loads the next one, ending in the menu.
		case HELP:
			help1 = null;
			System.gc();
			setImage(HELP2);
			states = HELP2;
			break;
		case HELP2:
			help2 = null;
			System.gc();
			setImage(HELP3);
			states = HELP3;
			break;
		case HELP3:
			help3 = null;
			System.gc();
			setImage(MENU);
			states = MENU;
			break;
		case RANK:
			report2 = null;
			count2 = null;
			count3 = null;
			System.gc();
			setImage(MENU);
			states = MENU;
			break;
		case PLAY:
			if (pressed)
				break;
			// ignore keys while the cards are being arranged automatically
			if (autoSet)
				break;
			switch (keyCode) {
			case FullCanvas.KEY_SOFTKEY2: // back to the menu
				play = null;
				imgBtnD = null;
				imgBtnL = null;
				for(int a=0; a<cpButton.length; a++) {
					cpButton[a] = null;
				}
				System.gc();
				setImage(MENU);
				m_key = -1;
				states = MENU;
				break;
			case Canvas.KEY_NUM0:
				doMove(13);
				p_st = 1;
				break;
			case (Canvas.KEY_NUM1): //KEY_NUM1 ~ KEY_NUM3 put the selection into a row
				cp_set = 0;
				doCheck(0);
				p_st = 1;
				break;
			case (Canvas.KEY_NUM2):
				cp_set = 1;
				doCheck(1);
				p_st = 1;
				break;
			case (Canvas.KEY_NUM3):
				cp_set = 2;
				doCheck(2);
				p_st = 1;
				break;
			case (Canvas.KEY_NUM4):
				if(p_st == 0) {
					p_st = 1;
					repaint();
					return;
				} else if(p_st == 1) {
					p_st = 0;
					repaint();
					return;
				}
			break;
			default:
				break;
			}
			if(p_st == 0) {
				switch (currentEvent) {
				case Canvas.UP:
					cp_set--;
					if(cp_set < 0) {
						cp_set= 2 ;
					}
					break;
				case Canvas.DOWN:
					cp_set++;
					if(cp_set > 2) {
						cp_set= 0;
					}
					break;
				case Canvas.FIRE:
					doCheck(cp_set);
					repaint();
					return;
				default:
					break;
				}
			}
			if(p_st == 1) {
				switch (currentEvent) {
					case Canvas.LEFT:
						if(bPos>0 && bPos<10) {
						doMoveCard(-1);
						}
						break;
					case Canvas.RIGHT:
						if(bPos>0 && bPos<10) {
						doMoveCard(1);
						}
						break;
					case Canvas.UP:
						doMoveButton(-1);
						break;
					case Canvas.DOWN:
						doMoveButton(+1);
						break;
					case Canvas.FIRE:
						if(bPos < 10) p_st = 0; // go on to choose the row
						if(bPos > 10) {
							doMove(bPos);
						}
						repaint();
						return;
						}
			}
			break;
		case REPORT:
			switch (currentEvent) {
			case Canvas.FIRE:
				// The first FIRE skips the reveal animation by jumping rx to its final value 35;
				// only a second FIRE leaves the report.
				if (rx < (30 + 5)) {
					rx = (30 + 5);
					repaint();
					return;
				}
				report1 = null;
				report2 = null;
				count0 = null;
				count1a = null;
				count1b = null;
				count2 = null;
				count3 = null;
				System.gc();
				setImage(LOAD);
				states = LOAD;
				rx = 0;
				m_key = 0;
				// pressed stays true through LOAD into PLAY, where run() clears it after four
				// ticks and then calls setCards on the three AIs, so PLAY ignores keys until then.
				pressed = true;
				if (soundOn) {
					sound.playSound(PlaySound.STARTGAME);
				}
				repaint();
				return;
			default:
				repaint();
				return;
			}
		case LOAD:
			return;
		}
		repaint();
	}

	public void newGame() {
		v1 = null;
		v2 = null;
		v3 = null;
		v1Co = null;
		v2Co = null;
		v3Co = null;
		vst[0] = "";
		vst[1] = "";
		vst[2] = "";
		for(int a=0; a<cardPoint.length; a++) cardPoint[a] = 0;
		// This test is always true here since the rows were just nulled.
		if (v1 == null) {
			v1 = new MyVector();
			v2 = new MyVector();
			v3 = new MyVector();
			v1Co = new MyVector[NUM_TYPES + 1];
			v2Co = new MyVector[NUM_TYPES + 1];
			v3Co = new MyVector[NUM_TYPES + 1];
		}
	}

	private void drawCard(Graphics g, Card c, int x, int y, boolean lift) {
		// Lifted cards are raised by liftAmount and outlined twice, offset by 0 and 1 px. Cards in
		// the rows pass lift=false and never rise.
		if(c.lifted == true && lift == true) {
			y -= liftAmount;
			g.setColor(0xffcc00);
			for(int a=1; a>=0; a--) {
				g.drawRect(x - a, y - 1 - a, standCardWidth, standCardHeight + 2);
			}
		}
		g.translate(x, y);
		g.clipRect(0, 0, standCardWidth, standCardHeight);
		// The card is cut out of the sheet by its cell coordinates, with the clip limited to one
		// 15x21 cell.
		g.drawImage(cardImage, -standCardWidth * c.ptCardX,  -standCardHeight * c.ptCardY, Graphics.LEFT | Graphics.TOP);
		g.translate(-x, -y);
		// The clip is restored to the whole view because clipRect only narrows it.
		g.setClip(0, 0, parent.view.getWidth(), parent.view.getHeight());
	}

	void setCard(Card[] cc) {
		for(int a=0; a<cc.length; a++) {
			switch(cp_set) {
				case 0:
					v1.addElement(cc[a]);
					Card13Hand.sort(v1);
					break;
				case 1:
					v2.addElement(cc[a]);
					Card13Hand.sort(v2);
					break;
				case 2:
					v3.addElement(cc[a]);
					Card13Hand.sort(v3);
					break;
				default:
					break;
				}
		}
		if (v1.size() > 0) {
			v1Co = Card13Hand.getCombinations(v1, ANY, null);
		}
		if (v2.size() > 0) {
			v2Co = Card13Hand.getCombinations(v2, ANY, null);
		}
		if (v3.size() > 0) {
			v3Co = Card13Hand.getCombinations(v3, ANY, null);
		}
		for(int a=1; a<=NUM_TYPES; a++) {
			if (v1.size() > 0) {
				if(v1Co[a].size() > 0){
					vst[0] = comboNames[a];
					cardPoint[1] = a;
				}
			}
			if (v2.size() > 0) {
				if(v2Co[a].size() > 0){
					vst[1] = comboNames[a];
					cardPoint[2] = a;
				}
			}
			if (v3.size() > 0) {
				if(v3Co[a].size() > 0){
					vst[2] = comboNames[a];
					cardPoint[3] = a;
				}
			}
		}
		if (soundOn) {
			sound.playSound(PlaySound.NOTIFY);
		}
	}

	/**
		 * Deal with the menu //處理選單
		 */
	public void setMenu() {
		switch (m_key) {
		case -1:
			menu = null;
			icontinue = null;
			System.gc();
			setImage(PLAY);
			states = PLAY;
			break;
		case 0: // New Game
			pressed=true;
			menu = null;
			icontinue = null;
			System.gc();
			setImage(LOAD);
			states = LOAD;
			if (soundOn) {
				sound.playSound(PlaySound.STARTGAME);
			}
			break;
		case 1: // Sound On/Off
			soundOn = !soundOn;
			break;
		case 2: // Help
			menu = null;
			icontinue = null;
			System.gc();
			setImage(HELP);
			states = HELP;
			break;
		case 3: // Score
			menu = null;
			icontinue = null;
			System.gc();
			setImage(RANK);
			states = RANK;
			break;
		case 4: // Exit
			parent.endGame();
			break;
		}
	}

	public void playCard(boolean[] myAction, MyVector[] combinations) {
		myTurn = false;
		mCards = parent.myHand.getMyCards();
		menuId = 1;
		this.combinations = combinations;
		for (int a=1; a<14; a++) {
			flagAction[a] = myAction[a];
		}
		// flagAction[10] marks a dragon hand. The hand is then dealt in order 3/5/5 into the rows
		// with a visible pause per card, and only action 12 stays enabled.
		if(flagAction[10] == false) {
			for(int b=1; b<10; b++) {
				if(flagAction[b] == true) {
					bPos = b;
					// The first enabled category preselects its first combination and lifts those
					// cards.
					cardsSet = (Card[])this.combinations[bPos].firstElement();
					for(int a=0; a<cardsSet.length; a++) {
						cardsSet[a].lifted = true;
					}
					break;
				} else {
					bPos = 0;
				}
			}
			if(flagAction[12] == true) {
				bPos = 12;
			}
		}else{
			cardPoint[0]=1;
			for(int a=0; a<14; a++) {
				if(a == 10 || a == 12) {
					flagAction[a]=true;
				}else {
					flagAction[a]=false;
				}
			}
			bPos = 12;
			for (int i = 0; i < 13; i++) {
				if (i < 3) {
					v1.addElement(mCards.elementAt(i));
				}
				if (i >= 3 & i < 8) {
					v2.addElement(mCards.elementAt(i));
				}
				if (i >= 8) {
					v3.addElement(mCards.elementAt(i));
				}
				repaint();
				serviceRepaints();
				try{
					Thread.currentThread().sleep(500);
				}catch(Exception ex){
				}
			}
		}
		repaint();
		serviceRepaints();
	}

	private void drawButton(Graphics g, int index, int x, int y, boolean wide) {
		g.translate(x, y);
		if(wide == true) {
			g.clipRect(0, 0, 50, 14);
		} else {
			g.clipRect(0, 0, 25, 14);
		}
		if(index>10) {
			// Button indexes above 10 use the table one slot lower; index 11 reads btnPosX[10].
			// Index 13 reads btnPosX[12], the last entry.
			g.drawImage((flagAction[index] == true? imgBtnL : imgBtnD), btnPosX[index-1], btnPosY[index-1], Graphics.LEFT|Graphics.TOP);
		} else {
			g.drawImage((flagAction[index] == true? imgBtnL : imgBtnD), btnPosX[index], btnPosY[index], Graphics.LEFT|Graphics.TOP);
		}
		g.translate(-x, -y);
		g.setClip(0, 0, parent.view.getWidth(), parent.view.getHeight());
	}

	void setImage(int c) {
		try {
			switch (c) {
			case MENU:
				menu = Image.createImage("/images/menu.png");
				icontinue = Image.createImage("/images/continue.png");
				break;
			case HELP:
				help1 = Image.createImage("/images/help1.png");
				break;
			case RANK:
				report2 = Image.createImage("/images/report2.png");
				count2 = Image.createImage("/images/count2.png");
				count3 = Image.createImage("/images/count3.png");
				break;
			case PLAY:
				play = Image.createImage("/images/play.png");
				if(count3 == null) {
					count3 = Image.createImage("/images/count3.png");
				}
				imgBtnD = Image.createImage("/images/action0.png");
				imgBtnL = Image.createImage("/images/action1.png");
				btnImage = Image.createImage("/images/action21.png");
				for(int a=0; a<cpButton.length; a++) {
					// Each selector button is a 15x26 slice taken from action21.png at offset
					// 15*a.
					cpButton[a] = Image.createImage(cpWidth,cpHeight);
					cpButton[a].getGraphics().drawImage(btnImage,-cpWidth*a,0, Graphics.LEFT | Graphics.TOP);
				}
				btnImage = null;
				break;
			case REPORT:
				report1 = Image.createImage("/images/report1.png");
				report2 = Image.createImage("/images/report2.png");
				count0 = Image.createImage("/images/count0.png");
				count1a = Image.createImage("/images/count1a.png");
				count1b = Image.createImage("/images/count1b.png");
				count2 = Image.createImage("/images/count2.png");
				count3 = Image.createImage("/images/count3.png");
				break;
			case HELP2:
				help2 = Image.createImage("/images/help2.png");
				break;
			case HELP3:
				help3 = Image.createImage("/images/help3.png");
				break;
			case LOAD:
				load = Image.createImage("/images/load.png");
				break;
			}
		} catch (Exception e) {
			System.out.println("load image error " + e.getMessage());
		}
	}

	public void clear() {
	}
	void doCheck(int i) {
		boolean yes = false;
		// With nothing selected (an empty hand, a dragon hand) there is nothing to place.
		if(cardsSet == null) {
			return;
		}
		// A row accepts the selection only if it stays within 3 cards for row 0 or 5 cards for
		// rows 1 and 2.
		if(i == 0 && v1.size() + cardsSet.length <= 3) {
			yes = true;
		}
		if(i == 1 && v2.size() + cardsSet.length <= 5) {
			yes = true;
		}
		if(i == 2 && v3.size() + cardsSet.length <= 5) {
			yes = true;
		}
		if(yes == true) {
			// parent.myTurn acts as a lock; while it is true, further checks do nothing until the
			// parent clears it.
			if(parent.myTurn != true) {
				parent.myTurn = true;
				p_st = 1;
				doMove(bPos);
				parent.promptPlay(SOUTH, ANY, null);
			}
		}
	}

	public void doMove(int b) {
		if(b == 0) { //Pass
			parent.playedCards(PASS, null);
			if(cardsSet == null || cardsSet.length == 0) {
			}else{
				for(int a=0; a<cardsSet.length; a++) {
					cardsSet[a].lifted = false;
				}
			}
		}
		if(b>0 && b<10) {
			parent.playedCards(bPos, cardsSet);
		}
		reset();
		if(b>10) {
			switch(b) {
			case 12:
				if (soundOn) {
					sound.playSound(PlaySound.GAMEOVER);
				}
				// The scoring calls run in this order, then all play images are dropped and the
				// report images loaded, before the state changes.
				logic.clear();
				logic.selfCheck();
				logic.finalCheck();
				played1 = false;
				m_key = 0;
				play = null;
				imgBtnD = null;
				imgBtnL = null;
				for(int a=0; a<cpButton.length; a++) {
					cpButton[a] = null;
				}
				System.gc();
				setImage(REPORT);
				states = REPORT;
				break;
			case 11: //Auto
				autoSetCards();
				break;
			// Every row is emptied back into the hand and its label cleared.
			case 13: // return the rows to the hand
				if(v1.size() > 0) {
					Card[] cc = new Card[v1.size()];
					for(int a=0; a<v1.size(); a++) {
						cc[a] = (Card)v1.elementAt(a);
					}
					parent.addCards(cc);
					cc = null;
					v1.removeAllElements();
					vst[0] = "";
				}
				if(v2.size() > 0) {
					Card[] cc = new Card[v2.size()];
					for(int a=0; a<v2.size(); a++) {
						cc[a] = (Card)v2.elementAt(a);
					}
					parent.addCards(cc);
					cc = null;
					v2.removeAllElements();
					vst[1] = "";
				}
				if(v3.size() > 0) {
					Card[] cc = new Card[v3.size()];
					for(int a=0; a<v3.size(); a++) {
						cc[a] = (Card)v3.elementAt(a);
					}
					parent.addCards(cc);
					cc = null;
					v3.removeAllElements();
					vst[2] = "";
				}
				for(int a=0; a<mCards.size(); a++) {
					((Card)mCards.elementAt(a)).lifted = false;
				}
				parent.promptPlay(SOUTH, ANY, null);
				break;
			}
		}
		repaint();
		serviceRepaints();
	}

	void autoSetCards() {
		autoSet = true;
		// Each pass moves the first hand card into the first row that is not full, 3 then 5 then
		// 5, so a 13-card hand fills every row. The 500 ms pause between cards is why keyPressed
		// ignores keys while autoSet is set.
		while (mCards.size() > 0) {
			if (v1.size() < 3) {
				v1.addElement(mCards.firstElement());
				parent.myHand.removeCard((Card) mCards.firstElement());
				Card13Hand.sort(v1);
				if (soundOn) {
					sound.playSound(PlaySound.NOTIFY);
				}
				repaint();
				parent.promptPlay(SOUTH, ANY, null);
				try {
					Thread.currentThread().sleep(500);
				} catch (Exception ex) {
				}
			} else if (v2.size() < 5) {
				v2.addElement(mCards.firstElement());
				parent.myHand.removeCard((Card)mCards.firstElement());
				Card13Hand.sort(v2);
				if (soundOn) {
					sound.playSound(PlaySound.NOTIFY);
				}
				repaint();
				parent.promptPlay(SOUTH, ANY, null);
				try {
					Thread.currentThread().sleep(500);
				} catch (Exception ex) {
				}
			} else if (v3.size() < 5) {
				v3.addElement(mCards.firstElement());
				parent.myHand.removeCard((Card)mCards.firstElement());
				Card13Hand.sort(v3);
				if (soundOn) {
					sound.playSound(PlaySound.NOTIFY);
				}
				repaint();
				parent.promptPlay(SOUTH, ANY, null);
				try {
					Thread.currentThread().sleep(500);
				} catch (Exception ex) {
				}

			}
		}
		// The combinations are recomputed once, after all cards are placed.
		v1Co = Card13Hand.getCombinations(v1, ANY, null);
		v2Co = Card13Hand.getCombinations(v2, ANY, null);
		v3Co = Card13Hand.getCombinations(v3, ANY, null);
		// The loop walks the categories upward, so the highest category with a match wins the
		// label and cardPoint entry; index 0, Pass, is skipped.
		for(int a=1; a<=NUM_TYPES; a++) {
			if (v1.size() > 0) {
				if(v1Co[a].size() > 0){
					vst[0] = comboNames[a];
					cardPoint[1] = a;
				}
			}
			if (v2.size() > 0) {
				if(v2Co[a].size() > 0){
					vst[1] = comboNames[a];
					cardPoint[2] = a;
				}
			}
			if (v3.size() > 0) {
				if(v3Co[a].size() > 0){
					vst[2] = comboNames[a];
					cardPoint[3] = a;
				}
			}
		}
		autoSet = false;
		parent.promptPlay(SOUTH, ANY, null);
	}

	public void reset() {
		for(int a=0; a<flagAction.length; a++) {
			flagAction[a] = false;
		}
		menuId = 0;
		bbPos = -1;
		bPos = 0;
		set = 0;
		cardsSet = null;
		myTurn = false;
	}

	/** 執行緒動作處理 */
	public void run() {
		Thread t = Thread.currentThread();
		// The loop runs only while task still refers to this thread; assigning task to another
		// value or null ends it after the current 500 ms tick.
		while (task == t) {
			try {
				// Every state advances on this 500 ms tick, so rx counts half-seconds: the splash
				// leaves after 11 ticks and the report reaches its final stage after rx 35.
				Thread.sleep(500);
			} catch (Exception er) {
				er.printStackTrace();
			}
			if (states == SPLASH) {
				rx++;
				if (rx > 10) {
					rx = 0;
					splash = null;
					System.gc();
					setImage(MENU);
					states = MENU;
				}
			} else if (states == LOAD) {
				// rx was reset to 0 before entering LOAD, so this branch runs on the first tick.
				if (rx >= 0) {
					Card[] c = {new Card(0)};
					parent.nextGame(1);
					// doMove(0) sends the pass action, which clears the previous selection and
					// flags before the new hand is prompted.
					doMove(0);
					parent.promptPlay(SOUTH, ANY, c);
					load = null;
					System.gc();
					setImage(PLAY);
					played1 = true;
					p_st = 1;
					pload = "";
					rx = 0;
					states = PLAY;
					}
			} else if (states == PLAY) {
				if(pressed == true) {
					rx ++;
					if(rx > 3) {
						pressed = false;
						for(int ai=1; ai<4; ai++) {
							parent.server.card13AI[ai].setCards();
						}
						rx = 0;
					}
				}
			} else if (states == REPORT) {
				rx++;
				// 36 is reached from the last tick of the reveal and from a FIRE that skipped it
				if(rx == 5 + 30 + 1) {
					if (Card13Logic.winCnt[0]>0 && soundOn) {
						sound.playSound(PlaySound.SUCCESS);
						}
					if (Card13Logic.winCnt[0]<0 && soundOn) {
						sound.playSound(PlaySound.FAIL);
						}
				}
			}
			repaint();
		}
	}

	public void doMoveButton(int a) {
		for(;;) {
			bPos += a;
			// Position 10 is stepped over in both directions, so the cursor goes directly between
			// 9 and 11.
			if(bPos == 10) {
				if(a > 0) {
					bPos = 11;
				}else bPos = 9;
			}
			if(bPos > 13) {
				bPos = 1;
			}
			if(bPos < 1) {
				bPos = 13;
			}
			if(bPos < 10) {
				if(cardsSet == null || cardsSet.length == 0) {
				}else{
					oldSet = cardsSet;
					for(int b=0; b<oldSet.length; b++) {
						oldSet[b].lifted = false;
					}
					// Only an enabled combination lifts its first card set; set goes back to 0 so
					// left and right start from that set.
					if(bPos > 0) {
						if(flagAction[bPos] == true) {
							cardsSet = (Card[])combinations[bPos].firstElement();
							for(int b=0; b<cardsSet.length; b++) {
								cardsSet[b].lifted = true;
							}
							set = 0;
						}
					}
				}
			}else{
				if(cardsSet == null || cardsSet.length == 0) {
				}else{
					oldSet = cardsSet;
					for(int b=0; b<oldSet.length; b++) {
						oldSet[b].lifted = false;
					}
				}
			}
			// The loop keeps stepping until it lands on an enabled flag. If no flag from 1 to 13
			// is set, it never ends.
			if(flagAction[bPos] == true) {
				break;
			}
		}
		repaint();
		serviceRepaints();
	}

	public void doMoveCard(int set2) {
		// oldSet must be read before set changes so the previous combination's cards can be
		// lowered. With only one combination the lift stays as it is.
		oldSet = (Card[])combinations[bPos].elementAt(set);
		set += set2;
		// set wraps in both directions across the combinations of the current category.
		if(set >= combinations[bPos].size()){
			set = 0;
		}
		if(set < 0){
			set = combinations[bPos].size() - 1;
		}
		cardsSet = (Card[])combinations[bPos].elementAt(set);
		if(combinations[bPos].size() != 1) {
			for(int b=0; b<oldSet.length; b++) {
				oldSet[b].lifted = false;
			}
			for(int b=0; b<cardsSet.length; b++) {
				cardsSet[b].lifted = true;
			}
		}
		repaint();
		serviceRepaints();
	}
}
