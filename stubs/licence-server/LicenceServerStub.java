/*
 * Licence server stand-in (local, for runs and tests). It ALWAYS refuses: it knows no key.
 *   POST /wp-json/bogo/api/v1/activate -> 404 {"status":"not_found","message":"Ключ не найден. ..."}
 *   POST /wp-json/bogo/api/v1/status   -> 404 {"status":"not_found","message":"..."}
 *   anything else                      -> 404 {"status":"not_found","message":"..."}
 * Bodies are the app's ErrorResponse (status, message).
 * Run: java stubs/licence-server/LicenceServerStub.java [port]   (default 8081, loopback only)
 * Point the app at it with -Dukazaniyaplus.licence.server=http://127.0.0.1:8081
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenceServerStub {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String message = path.endsWith("/api/v1/activate")
                    ? "Ключ не найден. Проверьте правильность ввода."
                    : "Ключ не найден.";
            byte[] body = ("{\"status\":\"not_found\",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Licence server stand-in (always refuses) on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
