/*
 * Stand-in for the game's score server, which is not rebuilt here. It answers MJ's upload
 * (Upload and PostMessage) on this machine: the body "roomID,account,nickname,phone,score" comes
 * as two-byte big-endian chars, and the answer "0,<account>" goes back the same way; a body that
 * is not five fields with a whole-number score gets a non-zero first field.
 * Start: java -cp stubs/target/classes scoreserver.ScoreServer [port] (default 8765, as in MJ.jad).
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class ScoreServer implements HttpHandler {

	public static final int DEFAULT_PORT = 8765;

	private final HttpServer server;
	private int lastAccount = 0;

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		byte[] answer = answer(new String(body.toByteArray(), "UTF-16BE")).getBytes("UTF-16BE");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private synchronized String answer(String request) {
		String[] fields = request.split(",", -1);
		if (fields.length != 5) {
			return "1,expected roomID,account,nickname,phone,score";
		}
		try {
			Long.parseLong(fields[4]);
		} catch (NumberFormatException e) {
			return "2,score is not a whole number";
		}
		String account = fields[1];
		if ("-1".equals(account)) {
			account = "" + (++lastAccount);
		}
		System.out.println("upload account=" + account + " nickname=" + fields[2] + " phone="
				+ fields[3] + " score=" + fields[4]);
		return "0," + account;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new ScoreServer(port);
		System.out.println("score server stand-in on http://localhost:" + port + "/gateway/");
	}
}
