package com.meltalix.j2me.mj.control;

import com.meltalix.j2me.mj.MJGame;
import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.mj.data.Message;
import com.meltalix.j2me.mj.data.Player;
import com.meltalix.j2me.utility.MyVector;

import java.util.Vector;

/**
 * Single worker thread that runs every queued command in arrival order, so game logic never runs
 * on the caller's thread.
 */
public class MJServer implements Runnable, Message
{
	private final MJGame client;

	private MJServerGame game;
	private int numGames = 0;
	private int numDeals = 0;
	/**
	 * Seats are numbered 1 to 4; dealer starts at seat 1 and passes with prevSeat after a
	 * non-dealer win.
	 */
	private int dealer = 1;
	private Player pMe;
	/**
	 * Indexed by seat minus one; every seat starts at 10000.
	 */
	private long[] totalScores = new long[4];
	private Thread task;
	private Vector msgQueue = new Vector();
	private int actor = 0;

	public MJServer(MJGame p)
	{
		client = p;
		// The thread starts before pMe is set, so run must not touch pMe until a message arrives.
		task = new Thread(this);
		task.start();
		pMe = new Player();
		pMe.seatNumber = 1;
		int i = 0;
		do
			totalScores[i] = 10000L;
		while(++i < 4);
	}

	public void run()
	{
		// Loop ends once task no longer refers to this thread.
		for(Thread t = Thread.currentThread(); t == task;)
		{
			// Commands run outside the monitor, so receiveMessage can queue while one is in
			// progress; the element is removed only after commandProcess returns.
			while(msgQueue.size() > 0)
			{
				MessageItem items = (MessageItem)msgQueue.firstElement();
				commandProcess(items.getCode(), items.getData());
				msgQueue.removeElementAt(0);
			}

			synchronized(this)
			{
				try
				{
					// Waits only on an empty queue; receiveMessage enqueues and notifies under
					// this monitor.
					if(msgQueue.size() == 0)
						wait();
				}
				catch(InterruptedException ex) { }
			}
		}

	}

	/**
	 * Any exception, such as a null game or a bad cast in data, is swallowed and the command is
	 * dropped.
	 */
	private void commandProcess(int messageCode, Object[] data)
	{
		try
		{
			switch(messageCode)
			{
			default:
				break;

			case TABLE_CONF_PLAY:
				// PLAY CARD, CHECK ACTION, & NEXT TURN
				game.nextTurn();
				break;

			case TABLE_NEXT_GAME:
				// NEXT GAME (reset game)
				if(game == null)
					game = new MJServerGame(this, pMe);
				else
					game.reset();
				client.serverNextGame(numGames, numDeals, dealer);
				break;

			case TABLE_NEW_PLAYER:
				// RESET GAME
				numGames = 0;
				numDeals = 0;
				dealer = 1;
				if(game != null) game.killed();
				client.serverNextGame(numGames, numDeals, dealer);
				try
				{
					// Only the first seat's total is replaced; a missing or non-Long value leaves
					// it unchanged.
					totalScores[0] = ((Long)data[0]).longValue();
				}
				catch(Exception ex) { }
				break;

			case TABLE_MOVE_POSITION:
				// DEAL A HAND
				try
				{
					dealer = ((Integer)data[0]).intValue();
				}
				catch(Exception ex) { }
				if(game == null)
					game = new MJServerGame(this, pMe);
				else
					game.reset();
				break;

			case TABLE_MJ_PONG:
				// PONG
				game.pong(((Integer)data[0]).intValue(), (MyVector)data[1]);
				break;

			case TABLE_MJ_EAT:
				// EAT
				game.eat(((Integer)data[0]).intValue(), (MyVector)data[1]);
				break;

			case TABLE_DOOR_POSITION:
				// DEAL(show cards) & DECIDE FLOWERS
				int door = 1;
				try
				{
					// Falls back to door 1 when data is missing or not an Integer.
					door = ((Integer)data[0]).intValue();
				}
				catch(Exception ex) { }
				game.deal(door);
				break;

			case TABLE_MJ_GUNG:
				// GUNG
				game.gung(((Integer)data[0]).intValue(), ((Integer)data[1]).intValue(), (MyVector)data[2]);
				break;

			case TABLE_MJ_HU:
				// HU
				game.hu(((Integer)data[0]).intValue(), (MyVector)data[1]);
				break;

			case TABLE_PLAYED_CARD:
				// PLAY CARD & CHECK ACTION
				game.playCard(((Integer)data[0]).intValue(), (Card)data[1]);
				break;
			}
		}
		catch(Exception ex) { }
	}

	public void eat(int seat, Card card, MyVector intendedEating)
	{
		client.serverEat(seat, card, intendedEating);
	}
	public long getMyScore()
	{
		return totalScores[pMe.seatNumber-1];
	}

	/**
	 * scores must have four entries, one per seat; seat 0 means a drawn hand, which keeps the same
	 * dealer and adds a consecutive deal.
	 */
	public void hu(int seat, boolean zimo, MyVector types, MyVector[] cards, long[] scores)
	{
		for(int i=0; i<4; i++)
			totalScores[i] += scores[i];
		client.serverHu(seat, zimo, types, cards, scores, totalScores);
		// A win by the dealer or a draw keeps the dealer and counts another consecutive deal; any
		// other winner moves the dealer to prevSeat.
		if(seat != 0 && seat != dealer)
		{
			numGames++;
			numDeals = 0;
			dealer = prevSeat(dealer);
		}
		else
			numDeals++;
	}

	public void dealOK(MyVector mc, int[] fcards, MyVector[] flowers, int left)
	{
		client.serverDeal(mc, fcards, flowers, left);
	}

	public void hideGung(int seat, MyVector cards)
	{
		client.serverHideGung(seat, cards);
	}

	public void pickCard(int seat, Card card, int left)
	{
		client.serverPick(seat, card, left);
	}

	public void pong(int seat, Card card, MyVector intendedPong)
	{
		client.serverPong(seat, card, intendedPong);
	}

	public int getDealer()
	{
		return dealer;
	}

	public void promptPlay()
	{
		client.serverPlay();
	}

	public void openGung(int seat, Card card, MyVector intendedGung)
	{
		client.serverOpenGung(seat, card, intendedGung);
	}

	public void addToPong(int seat, MyVector card)
	{
		client.serverAddToPong(seat, card);
	}

	public int getNumDeals()
	{
		return numDeals;
	}

	public int getWind()
	{
		// Round wind advances every four games, e.g. numGames 5 gives wind 2.
		return (numGames/4)+1;
	}

	public boolean playedCard(int seat, Card card, boolean hasAction)
	{
		return client.serverPlayedCard(seat, card, hasAction);
	}

	/**
	 * Called from other threads; the queue is drained by run.
	 */
	synchronized public void receiveMessage(int messageCode, Object[] data)
	{
		msgQueue.addElement(new MessageItem(messageCode, data));
		notifyAll();
	}

	private int prevSeat(int me)
	{
		// Seat order wraps 1 to 4, e.g. 3 gives 2 and 1 gives 4.
		return me!=1?me-1:4;
	}

	class MessageItem
	{

		MessageItem(int c, Object[] d)
		{
			code = c;
			data = d;
		}

		Object[] getData()
		{
			return data;
		}

		int getCode()
		{
			return code;
		}

		private int code;
		private Object[] data;

	}

}
