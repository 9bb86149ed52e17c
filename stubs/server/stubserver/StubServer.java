/*
 * Stand-in for the two servers the app talks to, which can't be reached here: the currency quote
 * service (CurrencyUpdate) and the user log (UserDatabase), plus the profile image that the
 * sign-in stand-in names. It listens on loopback only.
 *
 *   java stubs/server/stubserver/StubServer.java [port]
 *
 * GET  /quote            one resource element per line of rates.csv (re-read on every request)
 * POST /create_user.php  records username, usermail and userprofilepicurl; {"success":1}, or
 *                        {"success":0} when username or usermail is missing
 * GET  /profile.png      a round profile picture, sz pixels wide
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {
	/** Every user record posted, oldest first. */
	public final List<Map<String, String>> users = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;
	private final Path rates;

	public StubServer(int port, Path rates) throws IOException {
		this.rates = rates;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/quote", this::quote);
		server.createContext("/create_user.php", this::createUser);
		server.createContext("/profile.png", this::profileImage);
		server.start();
	}

	public String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void quote(HttpExchange exchange) throws IOException {
		StringBuilder xml = new StringBuilder("<list version=\"1.0\"><resources>");
		List<String> lines = Files.readAllLines(rates, StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			String[] field = line.trim().split(",");
			if (field.length == 2)
				xml.append("<resource classname=\"Quote\"><field name=\"name\">USD/").append(field[0])
						.append("</field><field name=\"price\">").append(field[1]).append("</field></resource>");
		}
		reply(exchange, "text/xml", xml.append("</resources></list>").toString().getBytes(StandardCharsets.UTF_8));
	}

	private void createUser(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		boolean complete = !form.getOrDefault("username", "").isEmpty() && !form.getOrDefault("usermail", "").isEmpty();
		if (complete) {
			users.add(form);
			System.out.println("user log: " + form);
		}
		reply(exchange, "application/json", ("{\"success\":" + (complete ? 1 : 0) + "}").getBytes(StandardCharsets.UTF_8));
	}

	private void profileImage(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		int size = query != null && query.startsWith("sz=") ? Integer.parseInt(query.substring(3)) : 50;
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0, 150, 136));
		g.fillOval(0, 0, size, size);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(exchange, "image/png", png.toByteArray());
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8077, Path.of("stubs/server/stubserver/rates.csv"));
		System.out.println("Point the app at this server with:");
		System.out.println("-Dsmartconverter.rates.url=" + stub.base() + "/quote");
		System.out.println("-Dsmartconverter.userlog.url=" + stub.base() + "/create_user.php");
		System.out.println("-Dsmartconverter.profile.image.url=" + stub.base() + "/profile.png?sz=50");
	}
}
