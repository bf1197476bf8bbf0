// Stand-in for the web-pull service, which can't be reached here: its OAuth token endpoint and
// listing API on 127.0.0.1, serving the posts of posts.json and the image files of one folder.
package com.dalrevio.wallpapermodder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebPullStandIn {
	private final String key;
	private final File folder;
	private final JSONObject posts;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final HttpServer server;

	// Gives a token to the Basic user key, and to its holders folder/posts.json's posts:
	// {source: [{url, thumbnail, permalink, over_18}]}.
	public WebPullStandIn(String key, File folder) throws Exception {
		this.key = key;
		this.folder = folder;
		this.posts = new JSONObject(new String(Files.readAllBytes(new File(folder, "posts.json").toPath()), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		if (path.equals("/api/v1/access_token")) {
			String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
			if (!auth.equals("Basic " + Base64.getEncoder().encodeToString((key + ":").getBytes("UTF-8")))
					|| !Arrays.asList(body.split("&")).contains("grant_type=https://oauth.reddit.com/grants/installed_client")) {
				respond(exchange, 401, "{}");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			respond(exchange, 200, new JSONObject().put("access_token", token).put("token_type", "bearer")
					.put("expires_in", 3600).put("scope", "*").toString());
		} else if (path.matches("/r/[^/]+/hot\\.json")) {
			JSONArray held = posts.optJSONArray(path.split("/")[2]);
			// Tokens never expire here, although expires_in says 3600; Reddit rejects them after
			// that hour.
			if (!auth.toLowerCase().startsWith("bearer ") || !tokens.contains(auth.substring(7))) {
				respond(exchange, 401, "{}");
			} else if (held == null) {
				respond(exchange, 404, "{}");
			} else {
				URI base = URI.create(url() + "/");
				JSONArray children = new JSONArray();
				for (int i = 0; i < held.length(); i++) {
					JSONObject post = new JSONObject(held.getJSONObject(i).toString());
					post.put("url", base.resolve(post.getString("url"))).put("thumbnail", base.resolve(post.getString("thumbnail")));
					children.put(new JSONObject().put("kind", "t3").put("data", post));
				}
				// Always one page with after set to null, and query parameters such as limit or
				// after are ignored, whereas Reddit pages through posts.
				respond(exchange, 200, new JSONObject().put("kind", "Listing")
						.put("data", new JSONObject().put("children", children).put("after", JSONObject.NULL)).toString());
			}
		} else {
			File file = new File(folder, path);
			boolean found = file.isFile() && !path.contains("..");
			respond(exchange, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[] { '{', '}' });
		}
	}

	private static void respond(HttpExchange exchange, int status, String json) throws IOException {
		respond(exchange, status, json.getBytes("UTF-8"));
	}

	private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
