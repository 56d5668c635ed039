// Stand-in for the app's server, which cannot be had here: one endpoint on this machine's
// loopback that answers each action_name the app sends (shared/protocol.md) from the seed data
// beside it (stubs/server/seed.json) and from what earlier requests stored while it runs.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Usage: StandInServer PORT [LATEST_VERSION [MINIMUM_VERSION]]. VERSION_STATUS is "OLD" for an
 * app_version below the latest and "EXPIRED" below the minimum.
 */
public class StandInServer {
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm", Locale.ENGLISH);

    private final HttpServer http;
    private final int latestVersion, minimumVersion;
    final Network network;
    private final Random random = new Random();

    // What users do, kept while the server runs.
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final List<ChatMessage> chat = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextId = 1001;

    static class User {
        String id, name, mobile, email, provider, providerId, password;
        final List<Map<String, String>> searches = new ArrayList<>();
        final List<Map<String, String>> plannedTrips = new ArrayList<>();
    }

    static class ChatMessage {
        String id, routeId, routeCode, userId, text, time;
        final Set<String> likes = new HashSet<>();
    }

    public StandInServer(int port, int latestVersion, int minimumVersion) throws IOException {
        this.latestVersion = latestVersion;
        this.minimumVersion = minimumVersion;
        network = Network.load(seed());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int latest = args.length > 1 ? Integer.parseInt(args[1]) : 12;
        int minimum = args.length > 2 ? Integer.parseInt(args[2]) : latest;
        StandInServer server = new StandInServer(port, latest, minimum);
        System.out.println("Stand-in server on http://127.0.0.1:" + server.port() + "/api/PIS/CommonAPI_V3");
    }

    private static Map<String, Object> seed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = Files.newInputStream(Paths.get("stubs/server/seed.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, Object>>() { }.getType());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> request = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            Map<String, Object> json = new Gson().fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            for (Map.Entry<String, Object> e : json.entrySet()) {
                request.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Reply reply;
        synchronized (this) {
            reply = answer(new Req(request));
        }
        String versionStatus = versionStatus(request.get("app_version"));
        reply.put("VERSION_STATUS", versionStatus);
        if (versionStatus.equals("EXPIRED")) {
            reply.put("MSG", "This version of the app has expired. Please update it to continue.");
        }
        byte[] out = new Gson().toJson(reply.map).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    String versionStatus(String appVersion) {
        int version;
        try {
            version = Integer.parseInt(appVersion);
        } catch (NumberFormatException | NullPointerException e) {
            version = 0;
        }
        return version < minimumVersion ? "EXPIRED" : version < latestVersion ? "OLD" : "LATEST";
    }

    /** A request's fields; "" and "-" both mean no value. */
    static class Req {
        final Map<String, String> fields;

        Req(Map<String, String> fields) {
            this.fields = fields;
        }

        String get(String key) {
            String v = fields.get(key);
            return v == null || v.equals("-") || v.equals("null") ? "" : v.trim();
        }

        String p(int i) {
            return get("P" + i);
        }
    }

    /** Every reply carries FLAG, MSG and the Data arrays the app reads before it looks at FLAG. */
    static class Reply {
        final Map<String, Object> map = new LinkedHashMap<>();

        Reply(String flag, String msg) {
            map.put("FLAG", flag);
            map.put("MSG", msg);
            map.put("Data1", new ArrayList<>());
            map.put("Data2", new ArrayList<>());
            map.put("Data3", new ArrayList<>());
        }

        static Reply ok(String msg) {
            return new Reply("TRUE", msg);
        }

        static Reply no(String msg) {
            return new Reply("FALSE", msg);
        }

        Reply put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        Reply data(int n, List<? extends Map<String, String>> rows) {
            map.put("Data" + n, rows);
            return this;
        }
    }

    static Map<String, String> row(String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    Reply answer(Req r) {
        String action = r.get("action_name");
        switch (action) {
            case "OTP": return otp(r);
            case "LOGIN": return login(r);
            case "FORGET PASSWORD": return forgetPassword(r);
            case "DASHBOARD": return dashboard(r);
            case "BUS STOP MASTER": return Reply.ok("Bus stops").data(1, network.stopRows());
            case "ROUTE MASTER": return Reply.ok("Routes").data(1, network.routeRows(null));
            case "ROUTE MASTER SEARCH": return routeSearch(r);
            case "BUS MASTER": return Reply.ok("Buses").data(1, network.busRows());
            case "FAVOURITE SEARCHS": return favourites(r);
            case "SEND CHAT MSG": return sendChat(r);
            case "GET CHAT MSG": return getChat(r);
            case "LIKE CHAT MSG": return likeChat(r);
            case "DELETE CHAT MSG": return deleteChat(r);
            case "MY PLANNED TRIPS": return plannedTrips(r);
            case "SET PLANNED TRIP": return setPlannedTrip(r);
            case "FEEDBACK":
            case "COMPLAINT": return feedback(r, action);
            case "RUNNING TRIPS V3": return runningTrips(r);
            case "BUS STOP PIS": return network.stopBoard(r.p(1), r.p(2), r.p(3), LocalDateTime.now());
            case "ROUTE TIME TABLE": return network.timeTable(r.p(1));
            case "ROUTE PATH": return network.routePath(r.p(1));
            case "MAP BUS STOP": return network.nearbyStops(r.p(1), r.p(2));
            case "RUNNING TRIP DETAILS": return network.tripDetails(r.p(3), r.p(1), r.p(2), LocalDateTime.now());
            case "CURRENT TRIP STOPS": return network.tripStops(r.p(1), LocalDateTime.now());
            case "CURRENT TRIP STATUS": return network.tripStatus(r.p(1), LocalDateTime.now());
            default: return Reply.no("Unknown action " + action);
        }
    }

    static boolean validMobile(String mobile) {
        return mobile.matches("\\+?[0-9]{10,15}") && (mobile.length() == 10 || mobile.length() >= 13);
    }

    private Reply otp(Req r) {
        String mobile = r.get("mobile_number");
        if (!validMobile(mobile)) {
            return Reply.no("Please enter a valid mobile number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(mobile, code);
        return Reply.ok("Verification code sent to " + mobile).data(1, List.of(row("OTP", code)));
    }

    private User newUser(String name) {
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.name = name;
        users.put(user.id, user);
        return user;
    }

    private User find(String provider, String providerId) {
        for (User user : users.values()) {
            if (provider.equals(user.provider) && providerId.equals(user.providerId)) {
                return user;
            }
        }
        return null;
    }

    private Reply login(Req r) {
        String type = r.p(1);
        User user;
        if (type.equals("M")) {
            String mobile = r.get("mobile_number");
            String secret = r.p(8);
            user = find("M", mobile);
            boolean otpOk = !secret.isEmpty() && secret.equals(otps.get(mobile));
            boolean passwordOk = user != null && user.password != null && user.password.equals(secret);
            if (!otpOk && !passwordOk) {
                return Reply.no("Invalid verification code or password");
            }
            otps.remove(mobile);
            if (user == null) {
                user = newUser(mobile);
                user.provider = "M";
                user.providerId = mobile;
                user.mobile = mobile;
            }
        } else if (type.equals("G") || type.equals("F")) {
            if (r.p(7).isEmpty()) {
                return Reply.no("Sign-in failed");
            }
            user = find(type, r.p(7));
            if (user == null) {
                user = newUser(r.p(4));
                user.provider = type;
                user.providerId = r.p(7);
                user.email = r.p(2);
            }
        } else if (type.equals("U")) {
            user = newUser("Guest User");
        } else {
            return Reply.no("Unknown login type");
        }
        return Reply.ok("Welcome " + user.name).data(1, List.of(row("USER_ID", user.id, "FNAME", user.name,
                "REFERAL_CODE", "VSC" + user.id, "GM_KEY", "-")));
    }

    private Reply forgetPassword(Req r) {
        String mobile = r.get("mobile_number");
        User user = find("M", mobile);
        if (user == null) {
            return Reply.no("Mobile number " + mobile + " is not registered");
        }
        user.password = String.format("%06d", random.nextInt(1000000));
        return Reply.ok("Your new password is " + user.password);
    }

    private User user(Req r, String id) {
        return users.get(id.isEmpty() ? r.get("id1") : id);
    }

    private Reply dashboard(Req r) {
        User user = user(r, r.p(1));
        if (user == null) {
            return Reply.no("Please login again");
        }
        List<Map<String, String>> recent = new ArrayList<>(user.searches);
        Collections.reverse(recent);
        return Reply.ok("Dashboard").data(1, List.of(row("PLANNED_TRIPS", String.valueOf(user.plannedTrips.size()))))
                .data(2, favouriteRows(user, "DT", "FROM_STOP", "TO_STOP")).data(3, recent);
    }

    /** A user's favourites are the from/to pairs of the stop searches that user ran, latest first. */
    private List<Map<String, String>> favouriteRows(User user, String date, String from, String to) {
        List<Map<String, String>> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = user.searches.size() - 1; i >= 0; i--) {
            Map<String, String> s = user.searches.get(i);
            if (s.get("SEARCH_TYPE").equals("BUS STOP") && seen.add(s.get("FROM_STATION") + "\n" + s.get("TO_STATION"))) {
                Map<String, String> row = date == null ? row() : row(date, s.get("DT"));
                row.put(from, s.get("FROM_STATION"));
                row.put(to, s.get("TO_STATION"));
                rows.add(row);
            }
        }
        return rows;
    }

    private Reply favourites(Req r) {
        User user = user(r, "");
        List<Map<String, String>> rows = user == null ? List.of() : favouriteRows(user, null, "FROM_STOP", "TO_STOP");
        return rows.isEmpty() ? Reply.no("No favourite routes yet") : Reply.ok("Favourite routes").data(1, rows);
    }

    private Reply routeSearch(Req r) {
        List<Map<String, String>> rows = network.routeRows(r.p(1));
        return rows.isEmpty() ? Reply.no("No route calls at " + r.p(1)) : Reply.ok("Routes").data(1, rows);
    }

    private Reply runningTrips(Req r) {
        Reply reply = network.runningTrips(r.p(1), r.p(2), r.p(3), r.p(4), r.p(5), LocalDateTime.now());
        User user = user(r, "");
        if (user != null && reply.map.get("FLAG").equals("TRUE")) {
            Map<String, String> search = row("DT", r.p(4), "SEARCH_TYPE", r.p(1), "FROM_STATION", r.p(2),
                    "TO_STATION", r.p(3).isEmpty() ? "-" : r.p(3), "TM", r.p(5));
            user.searches.removeIf(s -> s.get("SEARCH_TYPE").equals(search.get("SEARCH_TYPE"))
                    && s.get("FROM_STATION").equals(search.get("FROM_STATION")) && s.get("TO_STATION").equals(search.get("TO_STATION")));
            user.searches.add(search);
        }
        return reply;
    }

    private Reply sendChat(Req r) {
        User user = user(r, r.p(1));
        if (user == null) {
            return Reply.no("Please login to chat");
        }
        if (network.route(r.p(3)) == null) {
            return Reply.no("Route not found");
        }
        if (r.p(2).isEmpty()) {
            return Reply.no("Please enter a message");
        }
        ChatMessage m = new ChatMessage();
        m.id = String.valueOf(chat.size() + 1);
        m.routeId = r.p(3);
        m.routeCode = r.p(4);
        m.userId = user.id;
        m.text = r.p(2);
        m.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm", Locale.ENGLISH));
        chat.add(m);
        return Reply.ok("Message sent");
    }

    private Reply getChat(Req r) {
        String me = user(r, r.p(1)) == null ? "" : r.p(1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (ChatMessage m : chat) {
            if (m.routeId.equals(r.p(2)) && m.text != null) {
                String author = users.get(m.userId).name;
                rows.add(row("IDNO", m.id, "MSG_DTTM", m.time, "CHAT_MSG", m.text, "SELF_MSG", m.userId.equals(me) ? "Y" : "N",
                        "IS_SPAM", "N", "IS_LIKE", m.likes.contains(me) ? "Y" : "N", "LIKES", String.valueOf(m.likes.size()),
                        "UID", m.userId, "ORG_UID", m.userId, "FNAME", author, "ORG_FNAME", author));
            }
        }
        return Reply.ok("Messages").data(1, rows);
    }

    private ChatMessage message(String id) {
        for (ChatMessage m : chat) {
            if (m.id.equals(id) && m.text != null) {
                return m;
            }
        }
        return null;
    }

    private Reply likeChat(Req r) {
        ChatMessage m = message(r.p(2));
        if (m == null || user(r, r.p(1)) == null) {
            return Reply.no("Message not found");
        }
        if (m.likes.remove(r.p(1))) {
            return Reply.ok("Like removed");
        }
        m.likes.add(r.p(1));
        return Reply.ok("Liked");
    }

    private Reply deleteChat(Req r) {
        ChatMessage m = message(r.p(2));
        if (m == null) {
            return Reply.no("Message not found");
        }
        if (!m.userId.equals(r.p(1))) {
            return Reply.no("Only the author can delete this message");
        }
        m.text = null;
        return Reply.ok("Message deleted");
    }

    private Reply plannedTrips(Req r) {
        User user = user(r, r.p(1));
        return user == null ? Reply.no("Please login to see your reminders") : Reply.ok("Planned trips").data(1, user.plannedTrips);
    }

    private Reply setPlannedTrip(Req r) {
        User user = user(r, r.p(1));
        if (user == null) {
            return Reply.no("Please login to plan a trip");
        }
        if (network.trip(r.p(2)) == null || !r.p(10).matches("[0-9]+")) {
            return Reply.no("This trip cannot be planned");
        }
        user.plannedTrips.add(row("IDNO", String.valueOf(user.plannedTrips.size() + 1), "BUS_NO", r.p(6), "P_OUTTIME", r.p(8),
                "P_POI_NM", r.p(7), "REMIND_MINS", r.p(10), "ROUTE_ID", r.p(3), "ROUTE_CODE", r.p(4), "ROUTE_NAME", r.p(5),
                "START_TIME", r.p(8), "LOC", r.p(7), "REMIND_DATE", r.p(9)));
        return Reply.ok("Trip planned: you will be reminded " + r.p(10) + " minutes before the bus");
    }

    private Reply feedback(Req r, String action) {
        if (user(r, r.p(1)) == null) {
            return Reply.no("Please login to send " + action.toLowerCase(Locale.ENGLISH));
        }
        if (r.p(3).isEmpty() && action.equals("COMPLAINT")) {
            return Reply.no("Please enter complaint message");
        }
        feedback.add(row("TYPE", action, "USER_ID", r.p(1), "RATING", r.p(2), "TEXT", r.p(3)));
        return Reply.ok(action.equals("FEEDBACK") ? "Thank you for your feedback" : "Thank you, your complaint is registered");
    }
}
