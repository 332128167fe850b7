/*
 * Stand-in for the winding-schemes web server that MainActivity2 and InfoMotoriActivity read.
 * The real server cannot be had here; this small replacement serves the same two paths from this
 * machine and computes every answer from the request:
 *   GET /viewschema_mb1.php?url=<scheme file>&width=<px>  an HTML page that draws the scheme's
 *       slots, coloured by phase belt, at the given width;
 *   GET /datischemi/<it|en>/<scheme>.txt                  the scheme's info text, decoded from its
 *       name (phases, poles, slots, coils per slot), in Italian or English.
 * Scheme names read like 3f_4p_36c_1m or 3f_4e8p_36c_2m(2); any other name, such as 36c_4p, gets 404.
 * Start: java stubs/SchemiServer.java [port]  (default 8080), then point the app's preference
 * "server_schemi" at http://127.0.0.1:<port>.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemiServer {
    private static final Pattern NOME = Pattern.compile("(\\d+)f_(\\d+(?:e\\d+)*)p_(\\d+)c_(\\d+(?:e\\d+)*)m(?:\\(\\d+\\))?");
    private static final String[] COLORI = {"#d32f2f", "#1976d2", "#388e3c"};
    private final HttpServer server;

    public SchemiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/viewschema_mb1.php", this::pagina);
        server.createContext("/datischemi/", this::info);
    }

    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reads a query parameter, or "" when it is missing. */
    private static String parametro(HttpExchange ex, String nome) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String coppia : query.split("&")) {
            String[] kv = coppia.split("=", 2);
            if (kv[0].equals(nome) && kv.length == 2) return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
        }
        return "";
    }

    private void pagina(HttpExchange ex) throws IOException {
        String file = parametro(ex, "url");
        Matcher m = NOME.matcher(file.replace(".jpg", ""));
        int width;
        try {
            width = Integer.parseInt(parametro(ex, "width"));
        } catch (NumberFormatException e) {
            width = 0;
        }
        if (!m.matches() || width <= 0) {
            rispondi(ex, 404, "text/html", "<html><body>Scheme not found</body></html>");
            return;
        }
        int fasi = Integer.parseInt(m.group(1));
        int poli = Integer.parseInt(m.group(2).split("e")[0]);
        int cave = Integer.parseInt(m.group(3));
        // Slots per pole and phase: each run of that many slots is one phase belt, in turn.
        int q = Math.max(1, cave / (poli * fasi));
        double passo = (double) width / cave;
        StringBuilder svg = new StringBuilder();
        for (int k = 0; k < cave; k++) {
            svg.append(String.format(Locale.ROOT, "<rect x='%.1f' y='10' width='%.1f' height='80' fill='%s'/>",
                    k * passo, passo * 0.8, COLORI[(k / q) % fasi % COLORI.length]));
        }
        rispondi(ex, 200, "text/html", "<html><body><p>" + file + "</p><svg width='" + width
                + "' height='100'>" + svg + "</svg></body></html>");
    }

    private void info(HttpExchange ex) throws IOException {
        String[] parti = ex.getRequestURI().getPath().split("/");
        Matcher m = parti.length == 4 && parti[3].endsWith(".txt")
                ? NOME.matcher(parti[3].substring(0, parti[3].length() - 4)) : null;
        boolean it = parti.length == 4 && parti[2].equals("it");
        if (m == null || !m.matches() || !(it || parti[2].equals("en"))) {
            rispondi(ex, 404, "text/plain", "not found");
            return;
        }
        int fasi = Integer.parseInt(m.group(1));
        int cave = Integer.parseInt(m.group(3));
        StringBuilder q = new StringBuilder();
        for (String p : m.group(2).split("e")) {
            if (q.length() > 0) q.append(" / ");
            q.append(String.format(Locale.ROOT, "%.2f", (double) cave / (Integer.parseInt(p) * fasi)));
        }
        String poli = m.group(2).replace("e", " / ");
        String matasse = m.group(4).replace("e", " / ");
        String testo = it
                ? "Fasi: " + fasi + "\nPoli: " + poli + "\nCave: " + cave + "\nMatasse per cava: " + matasse
                        + "\nCave per polo e fase: " + q
                : "Phases: " + fasi + "\nPoles: " + poli + "\nSlots: " + cave + "\nCoils per slot: " + matasse
                        + "\nSlots per pole and phase: " + q;
        rispondi(ex, 200, "text/plain", testo);
    }

    private static void rispondi(HttpExchange ex, int stato, String tipo, String testo) throws IOException {
        byte[] corpo = testo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", tipo + "; charset=utf-8");
        ex.sendResponseHeaders(stato, corpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(corpo);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new SchemiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("Schemes server stand-in on http://127.0.0.1:" + port);
    }
}
