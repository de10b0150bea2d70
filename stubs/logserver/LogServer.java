// Stand-in for the log SDK's backend, the log server and its config server (the maker's, not
// reachable here): a small HTTP server on this machine's loopback address. POST statistics/config
// answers with the config JSON file it is given; POST statistics/batch keeps and prints each batch of
// logs and answers 200.
package logserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogServer {
    private final HttpServer server;
    private final List<String> batches = new CopyOnWriteArrayList<>();

    public LogServer(int port, Path configFile) throws IOException {
        byte[] config = Files.readAllBytes(configFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/statistics/config", exchange -> {
            System.out.println("[log server] config asked for by " + exchange.getRequestHeaders().getFirst("deviceId"));
            answer(exchange, config);
        });
        server.createContext("/statistics/batch", exchange -> {
            String batch = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            batches.add(batch);
            System.out.println("[log server] batch: " + batch);
            answer(exchange, "ok".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public List<String> getBatches() {
        return batches;
    }

    public void stop() {
        server.stop(0);
    }
}
