// Stand-in for the wallpaper API server that AppConfig.apiBaseUrl names, on 127.0.0.1: applist
// lists the apps of catalogue.json beside it by retype (1 featured, 0 grid, 2 ads; others, such as
// the wallpaper store, can only be downloaded), startdown serves app.apk for an id of the
// catalogue, img/ serves the placeholder images, and every other path is a report that is
// recorded and printed.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer implements HttpHandler {
	private static final File DIR = new File("stubs/server");
	/** Each report as its path and query, e.g. "walluse?channelId=10001&imei=null". */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public ApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	/** The address to point AppConfig.apiBaseUrl at. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		String query = exchange.getRequestURI().getQuery();
		exchange.getRequestBody().readAllBytes();
		byte[] body = null;
		if (path.equals("applist")) {
			body = appList().toString().getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("img/")) {
			body = Files.readAllBytes(new File(DIR, path.substring(4)).toPath());
		} else if (path.equals("startdown")) {
			String id = query.replaceAll("^(.*&)?id=([^&]*).*$", "$2");
			for (JsonElement app : catalogue().getAsJsonArray("apps")) {
				if (app.getAsJsonObject().get("id").getAsString().equals(id)) {
					body = Files.readAllBytes(new File(DIR, "app.apk").toPath());
				}
			}
		} else {
			reports.add(path + "?" + query);
			System.out.println("API server: report " + path + "?" + query);
			body = "{\"result\":1}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	/** The reports made to one path, e.g. "marketopen". */
	public int count(String path) {
		int n = 0;
		for (String report : reports) {
			if (report.startsWith(path + "?")) {
				n++;
			}
		}
		return n;
	}

	private JsonObject appList() throws IOException {
		JsonObject catalogue = catalogue();
		JsonObject list = new JsonObject();
		list.add("title", catalogue.get("title"));
		String[] groups = { "listdata", "redata", "addata" };
		for (String group : groups) {
			list.add(group, new JsonArray());
		}
		for (JsonElement element : catalogue.getAsJsonArray("apps")) {
			JsonObject app = element.getAsJsonObject();
			int retype = app.get("retype").getAsInt();
			if (retype < groups.length) {
				app.addProperty("iconurl", baseUrl() + "img/icon.png");
				app.addProperty("adpic", baseUrl() + "img/ad.png");
				list.getAsJsonArray(groups[retype]).add(app);
			}
		}
		return list;
	}

	private static JsonObject catalogue() throws IOException {
		String text = new String(Files.readAllBytes(new File(DIR, "catalogue.json").toPath()),
				StandardCharsets.UTF_8);
		return JsonParser.parseString(text).getAsJsonObject();
	}
}
