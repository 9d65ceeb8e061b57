/*
 * File server stand-in (local, for runs and tests): serves the files of one folder by path, for
 * the update manifest (<folder>/files/update.json and
 * <folder>/example-dev/example-update/-/raw/main/update.json, the paths of the two update URLs)
 * and the interpretations files (<folder>/data/interpretations.json and the file it names).
 * GET and HEAD; "Range: bytes=N-" answers 206 from byte N, so downloads can resume. Unknown
 * paths answer 404.
 * Run: java stubs/file-server/FileServerStub.java <folder> [port]   (default 8082, loopback only)
 * Point the app at it with -Dukazaniyaplus.files.server=http://127.0.0.1:8082
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileServerStub {
    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            long size = Files.size(file);
            long from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.matches("bytes=\\d+-")) {
                from = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), size);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
            }
            exchange.getResponseHeaders().set("Content-Type", file.toString().endsWith(".json") ? "application/json" : "application/octet-stream");
            exchange.sendResponseHeaders(range != null ? 206 : 200, head || size - from == 0 ? -1 : size - from);
            try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    in.skipNBytes(from);
                    in.transferTo(out);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8082);
        System.out.println("File server stand-in for " + args[0] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
