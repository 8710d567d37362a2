package com.meltalix.j2me.mj;

import static com.meltalix.j2me.HeadlessPhone.*;
import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import scoreserver.ScoreServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** 麻將金榜, LEFT, the upload form, against the score server stand-in named by MJ.jad. */
public class UploadTest {

	private ScoreServer server;

	@Before
	public void openUploadForm() throws Exception {
		start("com.meltalix.j2me.mj.MJ", "MJ.jad");
		assertTrue(awaitScreen("Splash", 5000));
		// S1 must exist before the board opens and reads it; no US1 is stored, so upload is
		// offered.
		storeRecord("S1", "21500".getBytes());
		key(FIRE);
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
		// Three DOWNs from the first item reach 麻將金榜.
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		key(FIRE);
		assertTrue(awaitScreen("Board", 3000));
		key(LEFT);
		assertTrue(awaitScreen("Upload", 3000));
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private Alert upload(String nickname, String phone) throws Exception {
		Object form = current();
		((TextField) field(form, "txtName")).setString(nickname);
		((TextField) field(form, "phone")).setString(phone);
		display().commandAction((Command) field(form, "cmdOK"), current());
		assertTrue(awaitScreen("Alert", 5000));
		return (Alert) current();
	}

	private static String twoByteText(byte[] data) throws Exception {
		// The app's text records hold two bytes per character, big-endian.
		return new String(data, "UTF-16BE");
	}

	@Test
	public void uploadStoresAccountAndScore() throws Exception {
		server = new ScoreServer(ScoreServer.DEFAULT_PORT);
		assertEquals("傳送成功！", upload("麻將 King!", "0912345678").getString());
		// AD1 holds the account that came back from the server.
		assertEquals("1", twoByteText(record("AD1")));
		assertEquals("21500", new String(record("US1")));
		// Spaces and '!' are dropped from the nickname before it is stored.
		assertEquals("麻將King", twoByteText(record("UN1")));
		assertEquals("0912345678", twoByteText(record("PN2")));

		display().commandAction(Alert.DISMISS_COMMAND, current());
		assertTrue(awaitScreen("FullCanvasMenu", 3000));
		key(FIRE);
		assertTrue(awaitScreen("Board", 3000));
		// After an upload US1 equals S1, so the board offers no second upload.
		assertEquals(Boolean.FALSE, field(current(), "upLoadFlag"));
	}

	@Test
	public void emptyNicknameWarnsAndSendsNothing() throws Exception {
		server = new ScoreServer(ScoreServer.DEFAULT_PORT);
		// A nickname made only of '!' is empty once stripped, so a warning shows and nothing is
		// stored.
		Alert alert = upload("!!", "0912345678");
		assertTrue(alert.getString().startsWith("請輸入名字"));
		assertNull(record("AD1"));
		assertNull(record("US1"));
	}

	@Test
	public void noServerShowsFailure() throws Exception {
		Object form = current();
		assertEquals("傳送失敗！", upload("Tester", "0912345678").getString());
		assertNull(record("US1"));
		// locked is false again, so the form accepts another try after a failure.
		assertEquals(Boolean.FALSE, field(form, "locked"));
	}

	@Test
	public void answerWithoutAnAccountShowsFailure() throws Exception {
		// Listens on the same port as ScoreServer and answers "0" to every request, which the form
		// treats as a failure.
		HttpServer http = HttpServer.create(
				new InetSocketAddress("localhost", ScoreServer.DEFAULT_PORT), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Encoded like the app's text records, two bytes per character.
				byte[] answer = "0".getBytes("UTF-16BE");
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		http.start();
		try {
			Object form = current();
			assertEquals("傳送失敗！", upload("Tester", "0912345678").getString());
			assertNull(record("US1"));
			assertEquals(Boolean.FALSE, field(form, "locked"));
		} finally {
			http.stop(0);
		}
	}
}
