// Stand-in for the ad server, which can't be had here: serves the files of one folder on
// 127.0.0.1 at a given port, with "{{base}}" in a .json file replaced by its own address, so
// that the campaigns it serves name icons and images that it serves too.
// Run: java stubs/ad-server/adserver/AdServer.java 8089 stubs/ad-server/www
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    /** Starts serving folder on 127.0.0.1:port (0 picks a free port) and returns the server. */
    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body;
            if (file.startsWith(folder) && Files.isRegularFile(file)) {
                body = Files.readAllBytes(file);
                if (file.toString().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("{{base}}", base).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
            } else {
                body = new byte[0];
                exchange.sendResponseHeaders(404, -1);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]).toAbsolutePath().normalize());
        System.out.println("Serving " + args[1] + " at http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
