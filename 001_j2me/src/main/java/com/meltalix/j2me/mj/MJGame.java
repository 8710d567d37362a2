package com.meltalix.j2me.mj;

import com.meltalix.j2me.mj.control.DataStore;
import com.meltalix.j2me.mj.control.MJLogic;
import com.meltalix.j2me.mj.control.MJServer;
import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.mj.data.Message;
import com.meltalix.j2me.mj.data.Player;
import com.meltalix.j2me.mj.gui.Board;
import com.meltalix.j2me.mj.gui.Door;
import com.meltalix.j2me.mj.gui.Instruction;
import com.meltalix.j2me.mj.gui.MJMenu;
import com.meltalix.j2me.mj.gui.MJReport;
import com.meltalix.j2me.mj.gui.MJTable;
import com.meltalix.j2me.mj.gui.Move;
import com.meltalix.j2me.mj.gui.Option;
import com.meltalix.j2me.mj.gui.SetOver;
import com.meltalix.j2me.mj.gui.SetScore;
import com.meltalix.j2me.mj.gui.Upload;
import com.meltalix.j2me.utility.MyVector;
import com.meltalix.j2me.utility.NokiaSound;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Client-side controller. Commands go to an in-process MJServer, and the server's replies come
 * back as the server* methods.
 */
public class MJGame implements Message {
	/** 手机外壳 **/
	private final MIDlet midlet;
	/** 显示器 **/
	private final Display display;
	/** 菜单 **/
	private final MJMenu menu;
	/** 选项画面 **/
	private Option option;
	private Upload upload;
	/** 说明 **/
	private Instruction help;
	/** 移位数 **/
	private Move move;
	/** 开门数 **/
	private Door door;
	/** 游戏 **/
	private MJTable table;
	/** 报表 **/
	private MJReport reporter;
	/** 赛局结束 **/
	private SetOver setOver;
	/** 存档 **/
	private DataStore scoreStore;

	/***************************************************************************
	 * 牌
	 **************************************************************************/
	//
	public MyVector[] getTricks() {
		return mjLogic.getTricks();
	}

	private MJServer mjServer;// Pseudo-server
	private MJLogic mjLogic;// Pseudo-client

	/**
	 * 玩家
	 */
	private Player pMe;

	/***************************************************************************
	 * 控制器
	 **************************************************************************/
	/** 局数 **/
	private int numGames = 0;

	/**
	 * Deal count within the current game. serverNextGame sets it on every game.
	 */
	public int getNumDeals() {
		return numDeals;
	}

	/** 圈数 **/
	private int numDeals = 0;

	/** 庄家 **/
	private int dealer = 1;

	/** 开门位置 **/
	private int doorPosition = 1;

	public int getDoorPosition() {
		return doorPosition;
	}

	/**
	 * 显示计牌器
	 */
	public void showBoard() {
		Board board = new Board(this);
		display.setCurrent(board);
	}

	public void showHelp() {
		display.setCurrent(help);
	}

	public void exit() {
		midlet.notifyDestroyed();
	}

	private boolean myTurn = false;

	/**
	 * Stack of screens to restore. gamePause and showUpload push onto it, and gameResume pops the
	 * last one.
	 */
	private Vector pausedScreen = new Vector();

	private boolean audioOn = true;

	/**
	 * 可以胡牌
	 */
	private boolean btnHu = false;

	/** 一轮4局 **/
	private static final int ROUND_GAMES = 4;

	private boolean isSetOver = false;

	/*
	 * debug警告
	 */
	public static String errLog = "";

	/** 张数 **/
	private int cardsLeft = 144;

	public int getCardsLeft() {
		return cardsLeft;
	}

	public MJGame(MIDlet midlet) {
		this.midlet = midlet;
		display = Display.getDisplay(this.midlet);
		menu = new MJMenu(this);
		help = new Instruction(this);
		mjServer = new MJServer(this);

		pMe = new Player();
		pMe.seatNumber = 1;
	}

	public void showMenu() {
		menu.show(display);
		menu.showAudio(audioOn);
	}

	public void showOption(boolean paused, boolean audioOn) {
		option = new Option(this, paused, audioOn);
		option.show(display);
	}

	public void showReport() {
		display.setCurrent(reporter);
	}

	// 服务器指令
	public void newGame() {
		// A stored score replaces the 10000 default. The store is closed before the score is sent
		// with TABLE_NEW_PLAYER.
		scoreStore = new DataStore(DataStore.dB[3]);
		if (scoreStore.isNotNull()) {
			long playerScore = scoreStore.getDataNum();
			myScore = playerScore;
		}
		scoreStore.closeStore();

		sendCommand(TABLE_NEW_PLAYER,
				new Object[] { new Long(myScore) });
	}

	private long myScore = 10000l;

	public void moveComplete(int rand) {
		// Maps any positive roll onto seats 1..4. For example, 7 gives (6 % 4) + 1 = 3.
		dealer = (rand - 1) % ROUND_GAMES + 1;
		if (door == null) {
			door = new Door(this);
		}
		door.start();
		display.setCurrent(door);
		sendCommand(TABLE_MOVE_POSITION, new Object[] { new Integer(
				dealer) });
	}

	public void doorComplete(int rand) {

		// The door moves back from the dealer by (rand - 1) % 4 seats. For example, 6 gives 1
		// step.
		int rand4 = (rand - 1) % 4;
		doorPosition = dealer;
		for (int i = 0; i < rand4; i++) {
			doorPosition = MJLogic.prevSeat(doorPosition);
		}
		if (table == null)
			table = new MJTable(this);
		table.reset();
		display.setCurrent(table);
		sendCommand(TABLE_DOOR_POSITION, new Object[] { new Integer(
				doorPosition) });
	}

	public void playedCard(Card tile) {
		myTurn = false;
		sendCommand(TABLE_PLAYED_CARD, new Object[] {
				new Integer(pMe.seatNumber), tile });
	}

	public void noAction() {
		// Passing sends TABLE_CONF_PLAY only when it is not this player's turn. Passing while Hu
		// was offered locks Hu.
		if (!myTurn)
			sendCommand(TABLE_CONF_PLAY);
		if (btnHu) {
			mjLogic.setHuLocked();
		}
	}

	public void doPong(Card tile) {
		sendCommand(TABLE_MJ_PONG, new Object[] {
				new Integer(pMe.seatNumber), mjLogic.getPongCards() });
	}

	/**
	 * The selector index i starts at 1, but MJLogic's gung lists start at 0.
	 */
	public void doGung(int i) {
		sendCommand(TABLE_MJ_GUNG, new Object[] {
				new Integer(pMe.seatNumber), new Integer(mjLogic.getGungType(i - 1)),
				mjLogic.getGungCards(i - 1) });
	}

	public void doEat(Card tile, int position) {
		sendCommand(TABLE_MJ_EAT, new Object[] {
				new Integer(pMe.seatNumber), mjLogic.getEatCards(position) });
	}

	public void doHu() {
		// gameCount is the 1-based round number. For example, numGames 9 gives 9 / 4 + 1 = 3.
		int gameCount = numGames / ROUND_GAMES + 1;
		int faan = 1;
		// faan starts at 1 when the door is this seat and grows by one per prevSeat step back to
		// it. The loop ends only if prevSeat reaches pMe.seatNumber.
		int p = doorPosition;
		while (p != pMe.seatNumber) {
			faan++;
			p = MJLogic.prevSeat(p);
		}
		MyVector faanList = mjLogic.getScores(gameCount, faan, numDeals,
				dealer, cardsLeft == 0);
		sendCommand(TABLE_MJ_HU, new Object[] { new Integer(pMe.seatNumber),
				faanList });
	}

	/** 报表确认：存分后进入下一局或赛局结束画面 **/
	public void reportOK() {
		// The score is written before the next screen is chosen. nextGame runs the server
		// synchronously, so the store stays open during that call.
		scoreStore = new DataStore(DataStore.dB[3]);
		scoreStore.setData(myScore);
		if (isSetOver) {
			if (setOver == null) {
				setOver = new SetOver(this);
			}
			setOver.show(display);
		} else {
			nextGame();
		}
		scoreStore.closeStore();
	}

	public void nextGame() {
		System.gc();
		sendCommand(TABLE_NEXT_GAME);
	}

	private void sendCommand(int cmd) {
		sendCommand(cmd, null);
	}

	private void sendCommand(int cmd, Object[] d) {
		// The call is synchronous, so server callbacks run before sendCommand returns.
		mjServer.receiveMessage(cmd, d);
	}

	/** 上传 **/
	public void showUpload(long score) {
		upload = new Upload(this, score);
		pausedScreen.addElement(menu);
		display.setCurrent(upload);
	}

	/** 上传完 **/
	public void uploadComplete(boolean successful) {
		menu.show(display);
		menu.showAudio(audioOn);
		if (successful) {
			Alert alert = new Alert(null, "傳送成功！", null,
					AlertType.CONFIRMATION);

			alert.setTimeout(Alert.FOREVER);
			display.setCurrent(alert);
		}
	}

	/*****************************************************************
	 * Server->Client Messages
	 *****************************************************************/
	public void serverNextGame(int gameCount, int move, int dealerPosition) {
		numGames = gameCount;
		numDeals = move;
		dealer = dealerPosition;
		// Each game starts with fresh client-side tile state.
		mjLogic = new MJLogic();
		mjLogic.setMySeat(pMe.seatNumber);
		// The move screen runs only at the first game of each round of four with no deals yet.
		// Otherwise the dealer is passed straight through, and values 1..4 map to themselves.
		if (numGames % ROUND_GAMES == 0 && numDeals == 0) {
			if (this.move == null) {
				this.move = new Move(this);
			}
			this.move.start();
			display.setCurrent(this.move);
			return;
		}
		moveComplete(dealerPosition);

	}

	public void serverDeal(MyVector myTiles, int[] numTilesEachPosition,
			MyVector[] flowerTiles, int tilesLeft) {
		this.cardsLeft = tilesLeft;

		// Reset the tiles
		MyVector newList = myTiles.copy();
		MyVector[] newFlowerList = new MyVector[4];
		for (int i = 0; i < 4; i++) {
			newFlowerList[i] = flowerTiles[i].copy();
		}
		int[] newCount = new int[4];
		// newCount holds 4 seats, so more than 4 counts would overflow it. flowerTiles also needs
		// at least 4 entries.
		for (int i = 0; i < numTilesEachPosition.length; i++) {
			newCount[i] = numTilesEachPosition[i];
		}

		mjLogic.setMyCards(newList);
		mjLogic.setNumCards(newCount);
		mjLogic.setFlowers(newFlowerList);

		table.repaint();
	}

	public void serverPick(int position, Card t, int tilesLeft) {
		this.cardsLeft = tilesLeft;
		mjLogic.pickCard(position, t);
		// Flowers are recorded in MJLogic but are not drawn as a pick and never trigger a Hu check.
		if (t == null || t.suit != Card.SUIT_FLOWER) {
			table.pickCard(position, t);
		}
		if (position == pMe.seatNumber && t.suit != Card.SUIT_FLOWER) {
			btnHu = mjLogic.checkForHu(null);
			if (btnHu) {
				table.mjHu();
			}
		}
	}

	public void serverPlay() {
		if (mjLogic.checkForGung2()) {
			table.mjGung(mjLogic.getGungSelector());
		}
		table.playCard();
		sound(SOUND_NOTIFY);
		myTurn = true;
	}

	public boolean serverPlayedCard(int position, Card t, boolean noweight) {
		boolean selfConcerned = false;

		// Claims are checked only against other players' discards. The checks run before playCard
		// records the tile.
		if (position != pMe.seatNumber) {
			// Check for Hu
			btnHu = mjLogic.checkForHu(t);
			if (btnHu) {
				table.mjHu();
				selfConcerned = true;
			}

			// Check for Pong
			if (mjLogic.checkForPong(t)) {
				table.mjPong();
				selfConcerned = true;
			}

			// Check for Gung
			if (mjLogic.checkForGung(t)) {
				table.mjGung(mjLogic.getGungSelector());
				selfConcerned = true;
			}

			// Eat is offered only when this seat is prevSeat of the discarder and noweight is
			// false.
			if (!noweight && MJLogic.prevSeat(position) == pMe.seatNumber) {
				boolean[] options = mjLogic.checkForEat(t);
				// The non-short-circuit | evaluates all three options.
				if (options[0] | options[1] | options[2]) {
					table.mjEat(options);
					selfConcerned = true;
				}
			}
		}

		mjLogic.playCard(position, t);
		table.playedCard(position, t);
		sound(SOUND_PLAY);
		if (selfConcerned) {
			sound(SOUND_NOTIFY);
		}
		return selfConcerned;
	}

	public void serverPong(int senderPos, Card cardPlayed, MyVector cardList) {
		mjLogic.pong(senderPos, cardPlayed, cardList);
		table.showPong(senderPos);
		sound(SOUND_PONG);
	}

	public void serverHideGung(int senderPos, MyVector cardList) {
		mjLogic.hideGung(senderPos, cardList);
		try {
			table.showGung(senderPos);
		} catch (Exception e) {
		}
		sound(SOUND_PONG);
	}

	public void serverAddToPong(int senderPos, MyVector cardList) {
		mjLogic.addToPong(senderPos, cardList);
		table.showGung(senderPos);
		sound(SOUND_PONG);
	}

	public void serverOpenGung(int senderPos, Card cardPlayed,
			MyVector cardList) {
		mjLogic.openGung(senderPos, cardPlayed, cardList);
		table.showGung(senderPos);
		sound(SOUND_PONG);
	}

	public void serverEat(int senderPos, Card cardPlayed, MyVector cardList) {
		try {
			mjLogic.eat(senderPos, cardPlayed, cardList);
			table.showEat(senderPos);
			sound(SOUND_PONG);
		} catch (Exception ex) {
		}
	}

	public void serverHu(int senderPos, boolean selfDraw, MyVector faanList,
			MyVector[] cardList, long[] stakes, long[] pointsList) {
		// The set ends when a non-dealer wins in the last game of a round (numGames % 4 == 3). A
		// senderPos of 0 never ends it.
		isSetOver = (senderPos != 0 && senderPos != dealer && numGames
				% ROUND_GAMES == ROUND_GAMES - 1);
		// The report must be built here, because showReport displays whatever reporter holds.
		reporter = new MJReport(this, stakes, pointsList);
		myScore = pointsList[0];
		table.showHu(senderPos, selfDraw, cardList, faanList);
		sound(SOUND_PONG);
	}

	public int getWind() {
		// For example, numGames 9 gives wind 9 / 4 % 4 + 1 = 3, and getGameCount gives 9 % 4 + 1 =
		// 2.
		int game = numGames / ROUND_GAMES;
		return game % ROUND_GAMES + 1;
	}

	public int getDealer() {
		return dealer;
	}

	public int getGameCount() {
		return numGames % ROUND_GAMES + 1;
	}

	public int[] getNumCards() {
		return mjLogic.getNumCards();
	}

	public MyVector getMyCards() {
		return mjLogic.getMyCards();
	}

	public MyVector getSea() {
		return mjLogic.getSea();
	}

	public MyVector[] getFlowers() {
		return mjLogic.getFlowers();
	}

	public MyVector[] getEats() {
		return mjLogic.getEats();
	}

	public MyVector[] getPongs() {
		return mjLogic.getPongs();
	}

	public MyVector[] getPongs1() {
		return mjLogic.getPongs1();
	}

	public MyVector[] getHideGungs() {
		return mjLogic.getHideGungs();
	}

	public void showMJTable1() {
	}

	// 局結束
	public void showSetScore() {
		SetScore setScore = new SetScore(this);
		display.setCurrent(setScore);
	}

	public void showMJTable2() {
	}

	public void showLogin() {
	}

	public MIDlet getMidlet() {
		return midlet;
	}

	public void soundOn(boolean onOff) {
		audioOn = onOff;
	}

	// Returned from pause
	public void gameResume() {
		// The stack must be non-empty here, or lastElement throws. Plain Displayables are tested
		// first.
		Object screen = pausedScreen.lastElement();
		if (screen instanceof Displayable) {
			display.setCurrent((Displayable) screen);
		} else if (screen instanceof SetOver) {
			((SetOver) screen).show(display);
		} else if (screen instanceof Option) {
			((Option) screen).show(display);
		} else if (screen instanceof MJMenu) {
			((MJMenu) screen).show(display);
		}
		pausedScreen.removeElement(screen);
	}

	public void gamePause(Displayable currentGUI) {
		pausedScreen.addElement(currentGUI);
		menu.gamePaused();
		menu.show(display);
		menu.showAudio(audioOn);
	}

	/**
	 * 声音
	 */
	private static final int SOUND_PLAY = 0;
	private static final int SOUND_NOTIFY = 1;
	private static final int SOUND_SCORE = 2;
	private static final int SOUND_PONG = 3;

	/**
	 * 播放声音
	 * 
	 * @param type
	 */
	private void sound(int type) {
		if (!audioOn) {
			return;
		}
		switch (type) {
		case SOUND_PLAY:
			NokiaSound.playSound(NokiaSound.CLICK);
			break;
		case SOUND_NOTIFY:
			NokiaSound.playSound(NokiaSound.NOTIFY);
			break;
		case SOUND_SCORE:
			// The score sound plays nothing.
			break;
		case SOUND_PONG:
			NokiaSound.playSound(NokiaSound.PONG);
			break;
		}
	}

}
