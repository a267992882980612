// Stand-in for the horoscope data server (not reachable here): serves
// /apps/newHoroscope/<sign>.json from stubs/data/<sign>.json, 404 for any other path.
// The app reaches it through the JVM's proxy settings (http.proxyHost/http.proxyPort).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoroscopeServer {
    private static final Pattern PATH = Pattern.compile("/apps/newHoroscope/(aries|taurus|gemini|cancer|leo|virgo"
            + "|libra|scorpio|sagittarius|capricorn|aquarius|pisces)\\.json");

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", HoroscopeServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
        if (!exchange.getRequestMethod().equals("GET") || !m.matches()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(new File("stubs/data", m.group(1) + ".json").toPath());
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0])).getAddress().getPort());
    }
}
