package com.meltalix.j2me.mj.control;

import static com.meltalix.j2me.mj.control.Tiles.*;
import static org.junit.Assert.*;

import com.meltalix.j2me.mj.data.Card;
import com.meltalix.j2me.utility.MyVector;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** MJServer's queue and the moves a computer seat (MJServer_AI) sends to it. */
public class MJServerTest {

	@Test
	public void queueingDoesNotWaitForTheCommandInProgress() throws Exception {
		final CountDownLatch busy = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		// getDealer blocks until released, keeping the 806 command in progress.
		MJServer server = new MJServer(null) {
			public int getDealer() {
				busy.countDown();
				try {
					release.await(3, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return 1;
			}
		};
		server.receiveMessage(806, new Object[] { new Integer(1) });
		// busy counts down once handling of 806 reaches getDealer.
		assertTrue(busy.await(3, TimeUnit.SECONDS));
		long start = System.currentTimeMillis();
		server.receiveMessage(508, null);
		// Queueing 508 must return within 1 s even while 806 is still blocked.
		assertTrue(System.currentTimeMillis() - start < 1000);
		// Releases the blocked command so its thread can finish.
		release.countDown();
	}

	/** A seat 2 whose moves are kept instead of played. */
	private final Vector sent = new Vector();

	private MJServer_AI seat(MyVector cards) {
		MJServer server = new MJServer(null) {
			// Records each move instead of playing it.
			public void receiveMessage(int code, Object[] data) {
				sent.addElement(data);
			}
		};
		MJServer_AI ai = new MJServer_AI(server, cards, new MyVector());
		ai.setMySeat(2);
		return ai;
	}

	private Object[] move(MJServer_AI ai) throws Exception {
		Thread.sleep(100);
		ai.aiPlay();
		// Waits up to 3 s, in 60 steps of 50 ms, for the seat to send a move; killed() then stops
		// the seat.
		for (int i = 0; i < 60 && sent.isEmpty(); i++) {
			Thread.sleep(50);
		}
		ai.killed();
		return (Object[]) sent.firstElement();
	}

	@Test
	public void addingToAPongSendsTheMatchingTile() throws Exception {
		MJServer_AI ai = seat(hand(new int[] { 2, 5, 2, 5, 1, 1, 1, 2 }));
		Card discard = tile(2, 5);
		// 1 is the pong offer for p5.
		assertEquals(1, ai.checkForAction(discard));
		ai.mjPong(discard);
		Card fourth = tile(2, 5);
		ai.aiPick(fourth);
		// The hand is now the p5 pong plus m1 m2 p5 m3.
		ai.aiPick(tile(1, 3)); // the run m1 m2 m3 stays, so the fourth p5 is played
		Object[] move = move(ai);
		assertEquals(new Integer(3), move[1]);
		// The tile sent is the drawn p5 object itself.
		assertSame(fourth, ((MyVector) move[2]).firstElement());
	}

	@Test
	public void hiddenGungCountsAsAConcealedSet() throws Exception {
		MJServer_AI ai = seat(hand(new int[] { 4, 1, 4, 1, 4, 1, 4, 1, 1, 1, 1, 1, 1, 1, 1, 5, 1,
				5, 1, 5, 1, 9, 1, 9, 1, 9, 2, 9 }));
		// Four east in the hand: the first move is 2, a hidden gung.
		assertEquals(new Integer(2), move(ai)[1]);
		ai.mjHideGung();
		MyVector scores = ai.mjHu(tile(2, 9), 3, 1, 1, 0, 1, false, false);
		boolean four = false;
		for (int i = 0; i < scores.size(); i++) {
			four |= ((ScoreElement) scores.elementAt(i)).getID() == ScoreElement.FOUR_HIDE_TRIPLE;
		}
		assertTrue(four);
	}
}
