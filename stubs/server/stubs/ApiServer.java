/*
 * Stand-in for the app's API server (its admin panel, which can't be had here). It answers the
 * methods "all_songs" (every song), "cat_songs" (the radio streams of cat_id) and "cat_demando" (the
 * on-demand songs of cat_id) with the asked page of PAGE_SIZE songs from a tab-separated data file
 * (id, kind, category, title), refuses a wrong api_key with status "-1", and serves a one-second WAV
 * tone at each song's URL.
 * Start: java stubs/server/stubs/ApiServer.java [port [api key [data file]]]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public static final int PAGE_SIZE = 5;

    private final HttpServer server;
    private final String apiKey;
    private final List<String[]> songs = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "YOUR_API_KEY", args.length > 2 ? args[2] : "stubs/server/songs.tsv");
        System.out.println("API server stand-in on http://localhost:" + server.port() + "/api");
    }

    public ApiServer(int port, String apiKey, String dataFile) throws IOException {
        this.apiKey = apiKey;
        for (String line : Files.readAllLines(Paths.get(dataFile))) {
            songs.add(line.split("\t"));
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api", this::api);
        server.createContext("/song/", exchange -> send(exchange, "audio/wav", tone()));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String method = form.getOrDefault("method_name", "");
        String kind = method.equals("cat_songs") ? "radio" : method.equals("cat_demando") ? "demando" : null;
        if (!apiKey.equals(form.get("api_key"))) {
            send(exchange, "application/json", "{\"status\":\"-1\",\"message\":\"Invalid API key\"}".getBytes());
            return;
        }
        if (kind == null && !method.equals("all_songs")) {
            send(exchange, "application/json", "{\"status\":\"-1\",\"message\":\"Unknown method\"}".getBytes());
            return;
        }
        List<String[]> found = new ArrayList<>();
        for (String[] song : songs) {
            if (kind == null || (song[1].equals(kind) && song[2].equals(form.get("cat_id")))) {
                found.add(song);
            }
        }
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * PAGE_SIZE;
        StringBuilder json = new StringBuilder("{\"status\":\"1\",\"message\":\"\",\"songs\":[");
        for (int i = from; i >= 0 && i < Math.min(from + PAGE_SIZE, found.size()); i++) {
            String[] song = found.get(i);
            json.append(i > from ? "," : "").append("{\"id\":\"").append(song[0]).append("\",\"title\":\"")
                    .append(song[3].replace("\\", "\\\\").replace("\"", "\\\"")).append("\",\"url\":\"http://")
                    .append(exchange.getRequestHeaders().getFirst("Host")).append("/song/").append(song[0]).append(".wav\"}");
        }
        send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One second of a 440 Hz tone: 8 kHz, 8-bit mono PCM in a WAV file.
     */
    private static byte[] tone() {
        ByteBuffer wav = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(8000);
        for (int i = 0; i < 8000; i++) {
            wav.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        return wav.array();
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
