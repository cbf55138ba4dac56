// Stand-in for the horoscope REST API, which can't be had here. It registers users, keeps their
// push tokens and signs, composes each day's horoscopes from a small table of phrases and works out
// the compatibility of two signs from their elements. One file, the JDK alone:
//     java stubs/server/HoroscopeApiServer.java [port]      (8080 when no port is given)
// serves http://127.0.0.1:<port>/horoscopeapi; point the app at it with -Dhoroscope.api.url=<that>.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HoroscopeApiServer {

    static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    /** Signs run fire, earth, air, water, fire, ... from Aries. */
    static final String[] ELEMENTS = {"fire", "earth", "air", "water"};

    static final String[] OPENINGS = {"the stars smile on you today:", "a quiet day asks for patience:",
            "the moon stirs things up:", "an old question comes back:", "luck is on your side:"};
    /** Row 0 is the day's general text, rows 1 to 5 the topics love, work, money, health and sex. */
    static final String[][] PHRASES = {
            {"trust your first idea", "slow down and look around", "say yes to an invitation", "finish what you started"},
            {"tell someone what you feel", "an old flame sends a sign", "give your partner some room", "a smile opens a door"},
            {"a colleague needs your help", "put your plan on paper", "ask for what you are worth", "a small task hides a chance"},
            {"keep your wallet closed", "an unexpected sum comes in", "pay an old debt", "compare before you buy"},
            {"sleep early tonight", "take a long walk", "drink more water", "stretch before you start"},
            {"let the evening surprise you", "make the first move", "a slow night is the best one", "say what you want"}};
    static final String[] CLOSINGS = {"and the rest will follow.", "before the week is out.",
            "and keep your eyes open.", "with a light heart.", "and do not look back."};

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/uuuu").withResolverStyle(ResolverStyle.STRICT);

    /** What the server knows of a user it gave a token to. */
    public static class User {
        public volatile int sign;
        public volatile String birthDay;
        public volatile String pushToken;
    }

    /** A call the server refuses, with its status and the message the app shows. */
    static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Users by the API token they were given. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public HoroscopeApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/horoscopeapi/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/horoscopeapi";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HoroscopeApiServer server = new HoroscopeApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Horoscope API stand-in serving " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String path = exchange.getRequestURI().getPath().substring("/horoscopeapi".length());
            body = answer(path, query(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders().getFirst("Authorization"));
        } catch (Refused refused) {
            status = refused.status;
            body = refused.getMessage();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> query, String authorization) throws Refused {
        if (path.equals("/token")) {
            User user = new User();
            user.sign = sign(query.get("sign"));
            user.birthDay = query.get("birthDay");
            String token = UUID.randomUUID().toString();
            users.put(token, user);
            return "{\"token\":\"" + token + "\"}";
        }
        User user = authorization != null && authorization.startsWith("Bearer ") ? users.get(authorization.substring(7)) : null;
        if (user == null) throw new Refused(401, "Please choose your sign again: this device is not registered");
        switch (path) {
            case "/push":
                user.pushToken = query.get("token");
                return "{}";
            case "/user/setSign":
                user.sign = sign(query.get("sign"));
                user.birthDay = query.get("birthDate");
                return "{}";
            case "/horoscope/sign":
                return horoscopes(date(query.get("date")));
            case "/horoscope/compatibility":
                return compatibility(sign(query.get("sign1")), sign(query.get("sign2")));
            default:
                throw new Refused(404, "No such call: " + path);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private static int sign(String value) throws Refused {
        try {
            int sign = Integer.parseInt(value);
            if (sign >= 1 && sign <= 12) return sign;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused(400, "Unknown sign: " + value);
    }

    private static LocalDate date(String value) throws Refused {
        try {
            return LocalDate.parse(value, DATE);
        } catch (DateTimeParseException | NullPointerException e) {
            throw new Refused(400, "Unreadable date, dd/MM/yyyy expected: " + value);
        }
    }

    /** The day's horoscope of every sign: the general text, then one text per topic. */
    private static String horoscopes(LocalDate date) {
        StringBuilder json = new StringBuilder("[");
        for (int sign = 1; sign <= 12; sign++) {
            json.append(sign > 1 ? "," : "").append("{\"sign\":").append(sign)
                    .append(",\"text\":\"").append(text(sign, date, 0)).append("\",\"topics\":[");
            for (int topic = 1; topic <= 5; topic++) {
                json.append(topic > 1 ? "," : "").append("{\"topicId\":").append(topic)
                        .append(",\"text\":\"").append(text(sign, date, topic)).append("\"}");
            }
            json.append("]}");
        }
        return json.append("]").toString();
    }

    /** One phrase of each column, chosen by sign, day and topic: one day's text differs from the next. */
    private static String text(int sign, LocalDate date, int topic) {
        long day = date.toEpochDay();
        String[] phrases = PHRASES[topic];
        return SIGNS[sign - 1] + ", " + OPENINGS[(int) Math.floorMod(day + sign + topic, (long) OPENINGS.length)]
                + " " + phrases[(int) Math.floorMod(day * 3 + sign * 7, (long) phrases.length)]
                + " " + CLOSINGS[(int) Math.floorMod(day * 2 + sign + topic * 3, (long) CLOSINGS.length)];
    }

    /** The same element, fire with air, or earth with water, go well; the rest less. */
    private static String compatibility(int sign1, int sign2) {
        int element1 = (sign1 - 1) % 4, element2 = (sign2 - 1) % 4;
        boolean match = element1 % 2 == element2 % 2;
        return "{\"text\":\"" + SIGNS[sign1 - 1] + " (" + ELEMENTS[element1] + ") and " + SIGNS[sign2 - 1]
                + " (" + ELEMENTS[element2] + "): " + (match ? "a good match, your elements feed each other."
                : "a harder match, your elements pull apart; patience helps.") + "\"}";
    }
}
