// Stand-in for the game's score server (system.cgi), which can't be had here. It keeps the records
// in memory and answers the four forms the game posts: recode, checks, regist and replay.
// Start it with:  java stubs/ScoreServer.java PORT
// and point the game at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class ScoreServer {
	/** name, level, score, seed, replay; best score first, earlier records first among equals */
	private static final List<String[]> m_records = new ArrayList<String[]>();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/cgi-bin/maronslips/system.cgi", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] answer = answer(body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		System.out.println("score server stand-in on 127.0.0.1:" + args[0]);
	}

	/** The game does not URL-encode its forms, so values are kept as they came. */
	static synchronized String answer(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		StringBuilder sb = new StringBuilder();
		switch (form.getOrDefault("mode", "")) {
			case "recode":
				for (String[] r : m_records) sb.append(r[0]).append('\t').append(r[1]).append('\t').append(r[2]).append('\n');
				return sb.toString();
			case "checks":
				int score = Integer.parseInt(form.get("score"));
				int higher = 0;
				for (String[] r : m_records) if (Integer.parseInt(r[2]) > score) higher++;
				return "index=" + higher;
			case "regist":
				String[] record = { form.get("name"), form.get("level"), form.get("score"), form.get("seed"), form.get("replay") };
				int at = 0;
				while (at < m_records.size() && Integer.parseInt(m_records.get(at)[2]) >= Integer.parseInt(record[2])) at++;
				m_records.add(at, record);
				return "SUCCESS";
			case "replay":
				int n = Integer.parseInt(form.get("n"));
				if (n < 0 || n >= m_records.size()) return "";
				return m_records.get(n)[3] + "\t" + m_records.get(n)[4];
			default:
				return "";
		}
	}
}
