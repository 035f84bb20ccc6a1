package com.zalralor;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The config server on the port R.string.base_url names: /config/... answers with config (404
 * while it is null), /images/NAME with the app's drawable NAME. Every path asked for is kept.
 */
public class TestServer {
	
	/**
	 * The second image has no drawable, so it answers 404.
	 */
	public static final String ROWS = "{\"tabs\":[{\"title\":\"One\",\"image\":\"http://localhost:8919/images/icon.png\"},"
			+ "{\"title\":\"Two\",\"image\":\"http://localhost:8919/images/missing.png\"}]}";
	
	/**
	 * Server threads add while the test thread reads.
	 */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	/**
	 * Written by the test thread, read by the server's.
	 */
	public volatile String config;
	private final HttpServer server;
	
	public TestServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", 8919), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			// Only the last path segment is used.
			Path image = Path.of("src/main/res/drawable", path.substring(path.lastIndexOf('/') + 1));
			byte[] body = path.startsWith("/config/") ? (config == null ? null : config.getBytes("UTF-8"))
					: Files.isRegularFile(image) ? Files.readAllBytes(image) : null;
			// A length of -1 sends no body; the empty write below is then harmless.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try(OutputStream out = exchange.getResponseBody()) {
				out.write(body == null ? new byte[0] : body);
			}
		});
		server.start();
	}
	
	public long count(String pathPrefix) {
		return requests.stream().filter(path -> path.startsWith(pathPrefix)).count();
	}
	
	public void stop() {
		server.stop(0);
	}
	
	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void idleUntil(BooleanSupplier done) {
		// Real time: 500 rounds of a 20 ms sleep. On timeout it returns silently and the caller's
		// assertions decide.
		for(int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			// Runs whatever background threads posted to the main looper, such as image deliveries
			// and onPostExecute.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch(InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}
	
	/** Runs the main looper until every AsyncTask started so far has delivered its result. */
	public static void finishAsyncTasks() {
		// Queued behind every earlier task on AsyncTask's serial executor; its status turns
		// FINISHED only after its own onPostExecute.
		AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}
		}.execute();
		idleUntil(() -> last.getStatus() == AsyncTask.Status.FINISHED);
	}
}
