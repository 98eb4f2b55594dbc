/*
 * Local stand-in for the text-to-speech web service that AISoundUtils.getAllSounds calls
 * (GET <tts.url>?lan=zh&text=...&spd=...&source=web, answered with the audio bytes): it hands the
 * text on to Debian's espeak-ng (Mandarin voice) and returns its WAV. Not part of the app.
 * By hand: java stubs/tts/TtsServer.java [port]   (default port 8765)
 */
package tts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class TtsServer {

    /** Starts serving /gettts on 127.0.0.1:port (0 picks a free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gettts", TtsServer::answer);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("-Dtts.url=http://127.0.0.1:" + server.getAddress().getPort() + "/gettts");
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = query.get("text");
        byte[] audio = null;
        if ("GET".equals(exchange.getRequestMethod()) && text != null && !text.isEmpty()) {
            // spd: 1 slow, 3 normal (espeak-ng's own 175 words a minute), 5 fast
            int spd = Integer.parseInt(query.getOrDefault("spd", "3"));
            audio = speak(text, 100 + 25 * spd);
        }
        if (audio == null) {
            exchange.sendResponseHeaders(400, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, audio.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(audio);
            }
        }
        exchange.close();
    }

    /** The WAV espeak-ng makes of the text, or null when it fails. */
    private static byte[] speak(String text, int wordsPerMinute) throws IOException {
        Process process = new ProcessBuilder("espeak-ng", "-v", "cmn", "--stdout", "-s", String.valueOf(wordsPerMinute))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] wav = process.getInputStream().readAllBytes();
        try {
            return process.waitFor() == 0 && wav.length > 0 ? wav : null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
