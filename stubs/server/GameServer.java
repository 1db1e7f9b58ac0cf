/*
 * Routes three paths to one GameServer whose in-memory score list is shared under a lock. The quiz
 * path returns the named set file or an empty 404, and submissions append an entry dated today.
 * Score queries filter by the day, month or year of the given date, sort highest first, keep at
 * most totalRec rows and escape & and < in names.
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's web service, which can't be had here. The phone
 * reaches it as its HTTP proxy (-Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT), so the URLs written in the game stay as they are.
 * It serves the quiz sets from stubs/quiz/setN.xml, stores the submitted
 * scores with the day they arrived, and answers the top scores of a day,
 * month or year. Usage: java server.GameServer PORT
 */
public final class GameServer {

    private static final Path QUIZ_DIR = Paths.get("stubs", "quiz");

    private static final class Entry {
        final String name;
        final int score;
        final LocalDate day;

        Entry(String name, int score, LocalDate day) {
            this.name = name;
            this.score = score;
            this.day = day;
        }
    }

    private final List<Entry> scores = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        GameServer game = new GameServer();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/misc/Quiz.aspx", ex -> game.quiz(ex));
        http.createContext("/misc/SubScore.aspx", ex -> game.submit(ex));
        http.createContext("/misc/getscore.aspx", ex -> game.topScores(ex));
        http.start();
        return http;
    }

    public static void main(String[] args) throws IOException {
        HttpServer http = start(Integer.parseInt(args[0]));
        System.out.println("Game server stand-in on localhost:" + http.getAddress().getPort());
    }

    private void quiz(HttpExchange ex) throws IOException {
        Path file = QUIZ_DIR.resolve("set" + query(ex).get("Qsetid") + ".xml");
        if (Files.isRegularFile(file)) {
            reply(ex, 200, new String(Files.readAllBytes(file), "UTF-8"));
        } else {
            reply(ex, 404, "");
        }
    }

    private void submit(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        synchronized (scores) {
            scores.add(new Entry(q.get("name"), Integer.parseInt(q.get("score")), LocalDate.now()));
        }
        reply(ex, 200, "Success");
    }

    private void topScores(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        String[] ymd = q.get("date").split("-");
        LocalDate date = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        String sort = q.get("sort");
        List<Entry> found = new ArrayList<>();
        synchronized (scores) {
            for (Entry e : scores) {
                boolean sameYear = e.day.getYear() == date.getYear();
                boolean sameMonth = sameYear && e.day.getMonthValue() == date.getMonthValue();
                if ("year".equals(sort) ? sameYear : "month".equals(sort) ? sameMonth : e.day.equals(date)) {
                    found.add(e);
                }
            }
        }
        if (found.isEmpty()) {
            reply(ex, 200, "No record found");
            return;
        }
        found.sort(Comparator.comparingInt((Entry e) -> e.score).reversed());
        StringBuilder body = new StringBuilder("<Root>");
        int count = Math.min(found.size(), Integer.parseInt(q.get("totalRec")));
        for (Entry e : found.subList(0, count)) {
            body.append("<Table><Name>").append(e.name.replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</Name><Score>").append(e.score)
                    .append("</Score><CountryCode>N/A</CountryCode></Table>");
        }
        reply(ex, 200, body.append("</Root>").toString());
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> values = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
