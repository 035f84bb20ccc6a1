// Stand-in for the app's config server, which cannot be had here. JDK only; run from the
// project's root with `java stubs/ConfigServer.java`. It listens where R.string.base_url points
// (localhost:8919) and answers
//   GET /config/<appId>/<deviceId>                   with stubs/config/<appId>.json (404 without one)
//   GET /images/<name>                               with stubs/images/<name>
// The files are read on each request, so editing the JSON while the app runs changes its config.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8919), 0);
		server.createContext("/config/", exchange -> {
			String[] segments = exchange.getRequestURI().getPath().split("/");
			serve(exchange, segments.length > 2 ? Path.of("stubs/config", segments[2] + ".json") : null);
		});
		server.createContext("/images/", exchange ->
				serve(exchange, Path.of("stubs/images", Path.of(exchange.getRequestURI().getPath()).getFileName().toString())));
		server.start();
		System.out.println("config server stand-in on http://localhost:8919");
	}

	private static void serve(HttpExchange exchange, Path file) throws IOException {
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		boolean found = file != null && Files.isRegularFile(file);
		byte[] body = found ? Files.readAllBytes(file) : new byte[0];
		exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
		try(OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
