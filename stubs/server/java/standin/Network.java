// Stand-in for the app's server: the bus network of the seed data, its trips worked out from each
// route's departures and the minutes between its stops, and where each bus is at a given time.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static standin.StandInServer.DATE;
import static standin.StandInServer.TIME;
import static standin.StandInServer.row;

class Network {
    private static final DateTimeFormatter ID_DATE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.ENGLISH);
    private static final double NEARBY_KM = 5.0;

    final List<Map<String, String>> stops = new ArrayList<>();
    final List<Map<String, String>> buses = new ArrayList<>();
    final List<Route> routes = new ArrayList<>();

    static class Route {
        Map<String, Object> seed;
        String id, number, code, shortName, type;
        List<Map<String, String>> stops = new ArrayList<>();
        List<Integer> minutes = new ArrayList<>();
        List<String> buses;

        String fullName() {
            return stops.get(0).get("name") + " - " + stops.get(stops.size() - 1).get("name");
        }

        /** Departures from the first stop (up) or the last stop (down), in minutes after midnight. */
        List<Integer> departures(boolean up) {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = (Map<String, Object>) seed.get(up ? "up" : "down");
            List<Integer> list = new ArrayList<>();
            int last = minutes(String.valueOf(d.get("last")));
            for (int t = minutes(String.valueOf(d.get("first"))); t <= last; t += ((Number) d.get("every")).intValue()) {
                list.add(t);
            }
            return list;
        }
    }

    /** One run of a route in one direction on one date. */
    static class Trip {
        Route route;
        boolean up;
        int index;
        LocalDate date;
        String bus;
        final List<Map<String, String>> stops = new ArrayList<>();
        final List<Integer> in = new ArrayList<>(), out = new ArrayList<>();

        String id() {
            return route.id + (up ? "U" : "D") + index + "-" + date.format(ID_DATE);
        }

        String name() {
            return route.number + " " + stops.get(0).get("name") + " - " + stops.get(stops.size() - 1).get("name")
                    + (up ? " (Up)" : " (Down)");
        }

        int start() {
            return out.get(0);
        }

        int end() {
            return in.get(in.size() - 1);
        }

        int indexOf(String stopName) {
            for (int i = 0; i < stops.size(); i++) {
                if (stops.get(i).get("name").equalsIgnoreCase(stopName)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /** Where a trip's bus is: before the start at the first stop, after the end at the last. */
    static class Position {
        double lat, lon;
        String loc, status;
        int next;
    }

    @SuppressWarnings("unchecked")
    static Network load(Map<String, Object> seed) {
        Network n = new Network();
        for (Object o : (List<Object>) seed.get("stops")) {
            n.stops.add((Map<String, String>) o);
        }
        for (Object o : (List<Object>) seed.get("buses")) {
            n.buses.add((Map<String, String>) o);
        }
        for (Object o : (List<Object>) seed.get("routes")) {
            Map<String, Object> m = (Map<String, Object>) o;
            Route r = new Route();
            r.seed = m;
            r.id = (String) m.get("id");
            r.number = (String) m.get("number");
            r.code = (String) m.get("code");
            r.shortName = (String) m.get("short");
            r.type = (String) m.get("type");
            for (Object code : (List<Object>) m.get("stops")) {
                r.stops.add(n.stopByCode((String) code));
            }
            for (Object min : (List<Object>) m.get("minutes")) {
                r.minutes.add(((Number) min).intValue());
            }
            r.buses = (List<String>) m.get("buses");
            n.routes.add(r);
        }
        return n;
    }

    static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm, TIME);
        return t.getHour() * 60 + t.getMinute();
    }

    static String clock(int minutes) {
        return String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    static double minutes(LocalDateTime time) {
        return time.getHour() * 60 + time.getMinute() + time.getSecond() / 60.0;
    }

    Map<String, String> stopByCode(String code) {
        for (Map<String, String> s : stops) {
            if (s.get("code").equals(code)) {
                return s;
            }
        }
        throw new IllegalArgumentException("No stop " + code);
    }

    Map<String, String> stopByName(String name) {
        for (Map<String, String> s : stops) {
            if (s.get("name").equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    Route route(String id) {
        for (Route r : routes) {
            if (r.id.equals(id)) {
                return r;
            }
        }
        return null;
    }

    List<Map<String, String>> stopRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : stops) {
            rows.add(row("ID", s.get("id"), "CODE", s.get("code"), "NM", s.get("name"), "NM_G", s.get("name_g"), "NM_H", s.get("name_h"),
                    "SHELTER_TYPE", s.get("shelter_type"), "SHELTER_TYPE_DESC", s.get("shelter_desc"),
                    "SHELTER_CAPACITY", s.get("shelter_capacity")));
        }
        return rows;
    }

    /** All routes, or those calling at the stop named stopName. */
    List<Map<String, String>> routeRows(String stopName) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Route r : routes) {
            if (stopName == null || r.stops.contains(stopByName(stopName))) {
                rows.add(row("ROUTE_ID", r.id, "RNO", r.number, "ROUTE_CODE", r.code, "R_FNM", r.fullName(), "R_SNM", r.shortName,
                        "RTYPE", r.type, "START_STATION", r.stops.get(0).get("name"),
                        "END_STATION", r.stops.get(r.stops.size() - 1).get("name")));
            }
        }
        return rows;
    }

    List<Map<String, String>> busRows() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> b : buses) {
            rows.add(row("BUS_ID", b.get("id"), "BUS_RTO_NO", b.get("rto"), "VIRTUAL_NO", b.get("virtual"),
                    "BUS_TYPE_DESCRIPTION", b.get("type"), "BUS_SEATING_CAPACITY", b.get("seats"), "BUS_IS_AC", b.get("ac"),
                    "FUEL_TYPE", b.get("fuel")));
        }
        return rows;
    }

    Map<String, String> bus(String rto) {
        for (Map<String, String> b : buses) {
            if (b.get("rto").equalsIgnoreCase(rto)) {
                return b;
            }
        }
        return null;
    }

    Trip trip(Route route, boolean up, int index, LocalDate date) {
        Trip t = new Trip();
        t.route = route;
        t.up = up;
        t.index = index;
        t.date = date;
        t.bus = route.buses.get(index % route.buses.size());
        List<Integer> gaps = new ArrayList<>(route.minutes);
        t.stops.addAll(route.stops);
        if (!up) {
            java.util.Collections.reverse(t.stops);
            java.util.Collections.reverse(gaps);
        }
        int time = route.departures(up).get(index);
        for (int i = 0; i < t.stops.size(); i++) {
            if (i > 0) {
                time += gaps.get(i - 1);
            }
            t.in.add(time);
            // A bus waits a minute at each stop between its ends.
            if (i > 0 && i < t.stops.size() - 1) {
                time += 1;
            }
            t.out.add(time);
        }
        return t;
    }

    List<Trip> trips(LocalDate date) {
        List<Trip> list = new ArrayList<>();
        for (Route r : routes) {
            for (boolean up : new boolean[]{true, false}) {
                for (int i = 0; i < r.departures(up).size(); i++) {
                    list.add(trip(r, up, i, date));
                }
            }
        }
        return list;
    }

    /** The trip a TRIP_ID names, or null. */
    Trip trip(String id) {
        try {
            String[] parts = id.split("-");
            LocalDate date = LocalDate.parse(parts[1], ID_DATE);
            for (Route r : routes) {
                String rest = parts[0].substring(r.id.length());
                if (parts[0].startsWith(r.id) && (rest.startsWith("U") || rest.startsWith("D"))) {
                    int index = Integer.parseInt(rest.substring(1));
                    boolean up = rest.startsWith("U");
                    if (index < r.departures(up).size()) {
                        return trip(r, up, index, date);
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    Position position(Trip t, LocalDateTime now) {
        Position p = new Position();
        double m = now.toLocalDate().isBefore(t.date) ? -1 : now.toLocalDate().isAfter(t.date) ? 24 * 60 * 2 : minutes(now);
        int last = t.stops.size() - 1;
        if (m < t.start()) {
            p.status = "NS";
            p.next = 0;
            at(p, t.stops.get(0));
        } else if (m >= t.end()) {
            p.status = "COMPLETED";
            p.next = last;
            at(p, t.stops.get(last));
        } else {
            p.status = "STARTED";
            for (int i = 0; i < last; i++) {
                if (m <= t.out.get(i)) {
                    p.next = i + 1;
                    at(p, t.stops.get(i));
                    return p;
                }
                if (m < t.in.get(i + 1)) {
                    Map<String, String> a = t.stops.get(i), b = t.stops.get(i + 1);
                    double f = (m - t.out.get(i)) / (t.in.get(i + 1) - t.out.get(i));
                    p.lat = lat(a) + f * (lat(b) - lat(a));
                    p.lon = lon(a) + f * (lon(b) - lon(a));
                    p.loc = "Between " + a.get("name") + " and " + b.get("name");
                    p.next = i + 1;
                    return p;
                }
            }
        }
        return p;
    }

    private static void at(Position p, Map<String, String> stop) {
        p.lat = lat(stop);
        p.lon = lon(stop);
        p.loc = "At " + stop.get("name");
    }

    static double lat(Map<String, String> stop) {
        return Double.parseDouble(stop.get("lat"));
    }

    static double lon(Map<String, String> stop) {
        return Double.parseDouble(stop.get("lon"));
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** "HH:mm", with the minutes left when the time is still to come on the day given. */
    static String eta(Trip t, int minutes, LocalDateTime now) {
        if (now.toLocalDate().equals(t.date) && minutes >= minutes(now)) {
            return clock(minutes) + " (" + (int) Math.ceil(minutes - minutes(now)) + " min)";
        }
        return clock(minutes);
    }

    private static void putStop(Map<String, String> row, String prefix, Map<String, String> s) {
        row.put(prefix + "POI_CODE", s.get("code"));
        row.put(prefix + "POI_NM", s.get("name"));
        row.put(prefix + "POI_NM_G", s.get("name_g"));
        row.put(prefix + "POI_NM_H", s.get("name_h"));
        row.put(prefix + "SHELTER_TYPE", s.get("shelter_type"));
        row.put(prefix + "SHELTER_DESC", s.get("shelter_desc"));
        row.put(prefix + "SHELTER_CAPACITY", s.get("shelter_capacity"));
    }

    private Map<String, String> tripRow(Trip t, int from, int to, LocalDateTime now) {
        Map<String, String> bus = bus(t.bus);
        Position p = position(t, now);
        String date = t.date.format(DATE);
        String arrives = t.date.plusDays(t.in.get(to) / (24 * 60)).format(DATE);
        Map<String, String> row = row("TRIP_TYPE", "R", "TRIP_ID", t.id(), "ROUTE_CODE", t.route.code, "ROUTE_ID", t.route.id,
                "RNM", t.name(), "RTYPE", t.route.type, "P_BUS_NO", t.bus, "P_BUS_TYPE", bus.get("type"),
                "P_BUS_CAPACITY", bus.get("seats"), "P_IS_AC", bus.get("ac"), "P_FUEL_TYPE", bus.get("fuel"),
                "P_INTIME", clock(t.in.get(from)), "P_OUTTIME", clock(t.in.get(to)),
                "I_POI_CODE", "-", "I_INTIME", "-", "I_OUT_TIME", "-", "I_POI_NM", "-", "I_POI_NM_G", "-", "I_POI_NM_H", "-",
                "I_SHELTER_TYPE", "-", "I_SHELTER_DESC", "-", "I_SHELTER_CAPACITY", "-",
                "D_INTIME", clock(t.in.get(to)), "D_OUTTIME", clock(t.out.get(to)),
                "P_BUS_LAT", String.valueOf(p.lat), "P_BUS_LON", String.valueOf(p.lon), "P_BUS_LOC", p.loc,
                "TRIP_STATUS", p.status.equals("NS") ? "NOT STARTED" : p.status,
                "D_INTIME_DT", date, "D_OUTTIME_DT", date, "P_INTIME_DT", date, "P_OUTTIME_DT", arrives);
        putStop(row, "P_", t.stops.get(from));
        putStop(row, "D_", t.stops.get(to));
        return row;
    }

    StandInServer.Reply runningTrips(String type, String value, String to, String dateText, String timeText, LocalDateTime now) {
        LocalDate date;
        int time;
        try {
            date = LocalDate.parse(dateText, DATE);
            time = minutes(timeText);
        } catch (RuntimeException e) {
            return StandInServer.Reply.no("Please select journey date and time");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        List<Trip> found = new ArrayList<>();
        List<int[]> legs = new ArrayList<>();
        if (type.equals("ROUTE") || type.equals("BUS NO")) {
            if (value.isEmpty()) {
                return StandInServer.Reply.no("Please select " + (type.equals("ROUTE") ? "a route" : "a bus"));
            }
            // Today, a trip that has ended by the time of answering is not listed either.
            double after = date.equals(now.toLocalDate()) ? Math.max(time, minutes(now)) : time;
            for (Trip t : trips(date)) {
                boolean match = type.equals("ROUTE") ? t.route.number.equalsIgnoreCase(value) : t.bus.equalsIgnoreCase(value);
                if (match && t.end() > after) {
                    found.add(t);
                    legs.add(new int[]{0, t.stops.size() - 1});
                }
            }
        } else if (type.equals("BUS STOP")) {
            if (value.isEmpty() || to.isEmpty()) {
                return StandInServer.Reply.no("Please select source and destination");
            }
            if (value.equalsIgnoreCase(to)) {
                return StandInServer.Reply.no("Please select different origin and destination");
            }
            for (Trip t : trips(date)) {
                int from = t.indexOf(value), end = t.indexOf(to);
                if (from >= 0 && end > from && t.out.get(from) >= time) {
                    found.add(t);
                    legs.add(new int[]{from, end});
                }
            }
        } else {
            return StandInServer.Reply.no("Please select search criteria");
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < found.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingInt(i -> found.get(i).out.get(legs.get(i)[0])));
        for (int i : order.subList(0, Math.min(20, order.size()))) {
            rows.add(tripRow(found.get(i), legs.get(i)[0], legs.get(i)[1], now));
        }
        return rows.isEmpty() ? StandInServer.Reply.no("No trips found") : StandInServer.Reply.ok(rows.size() + " trips found").data(1, rows);
    }

    /** Buses calling at the stop in the two hours after the time given, or after now for today. */
    StandInServer.Reply stopBoard(String stopName, String dateText, String timeText, LocalDateTime now) {
        LocalDate date;
        int from;
        try {
            date = LocalDate.parse(dateText, DATE);
            from = date.equals(now.toLocalDate()) ? (int) Math.ceil(minutes(now)) : minutes(timeText);
        } catch (RuntimeException e) {
            return StandInServer.Reply.no("Please select date and time");
        }
        if (stopByName(stopName) == null) {
            return StandInServer.Reply.no("Bus stop not found");
        }
        List<Trip> calling = new ArrayList<>();
        // Late in the day the board goes on with the next day's first trips.
        for (int day = 0; day < 2; day++) {
            for (Trip t : trips(date.plusDays(day))) {
                int i = t.indexOf(stopName), in = i < 0 ? -1 : t.in.get(i) + day * 24 * 60;
                if (i >= 0 && i < t.stops.size() - 1 && in >= from && in <= from + 120) {
                    calling.add(t);
                }
            }
        }
        calling.sort(Comparator.comparingLong(t -> t.date.toEpochDay() * 24 * 60 + t.in.get(t.indexOf(stopName))));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Trip t : calling.subList(0, Math.min(15, calling.size()))) {
            int i = t.indexOf(stopName), in = t.in.get(i) + (t.date.equals(date) ? 0 : 24 * 60);
            rows.add(row("TRIP_TYPE", "R", "TRIP_ID", t.id(), "ROUTE_CODE", t.route.code, "ROUTE_ID", t.route.id,
                    "ROUTE_NUMBER", t.route.number, "ROUTE_NAME", "To " + t.stops.get(t.stops.size() - 1).get("name"),
                    "RTYPE", t.route.type, "BUS_NO", t.bus, "STOP_INTIME", clock(t.in.get(i)), "STOP_OUTTIME", clock(t.out.get(i)),
                    "STOP_ETA", (in - from) + " min", "TRIP_STATUS", position(t, now).status.equals("STARTED") ? "Running" : "Scheduled",
                    "ROUTE_TYPE", t.route.type, "TITLE", rows.isEmpty() ? "Buses at " + stopName : "-"));
        }
        return rows.isEmpty() ? StandInServer.Reply.no("No buses in the next two hours") : StandInServer.Reply.ok("Buses at " + stopName).data(1, rows);
    }

    StandInServer.Reply timeTable(String routeId) {
        Route r = route(routeId);
        if (r == null) {
            return StandInServer.Reply.no("Route not found");
        }
        List<String> up = new ArrayList<>(), down = new ArrayList<>();
        for (int t : r.departures(true)) {
            up.add(clock(t));
        }
        for (int t : r.departures(false)) {
            down.add(clock(t));
        }
        return StandInServer.Reply.ok("Time table").data(1, List.of(row("START_POI_NM", r.stops.get(0).get("name"),
                "END_POI_NM", r.stops.get(r.stops.size() - 1).get("name"),
                "START_POI_DEPART_TIME", String.join(",", up), "END_POI_DEPART_TIME", String.join(",", down))));
    }

    private static List<Map<String, String>> pathRows(List<Map<String, String>> stops) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) {
            Map<String, String> s = stops.get(i);
            rows.add(row("P_IDX", String.valueOf(i + 1), "P_CODE", s.get("code"), "P_NM", s.get("name"), "P_NM_G", s.get("name_g"),
                    "P_NM_H", s.get("name_h"), "SHELTER_TYPE", s.get("shelter_type"), "SHELTER_TYPE_DESC", s.get("shelter_desc"),
                    "SHELTER_CAPACITY", s.get("shelter_capacity"), "P_LAT", s.get("lat"), "P_LON", s.get("lon")));
        }
        return rows;
    }

    StandInServer.Reply routePath(String routeId) {
        Route r = route(routeId);
        return r == null ? StandInServer.Reply.no("Route not found") : StandInServer.Reply.ok("Route path").data(1, pathRows(r.stops));
    }

    StandInServer.Reply nearbyStops(String latText, String lonText) {
        double lat, lon;
        try {
            lat = Double.parseDouble(latText);
            lon = Double.parseDouble(lonText);
        } catch (RuntimeException e) {
            return StandInServer.Reply.no("Location not known");
        }
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> s : stops) {
            if (km(lat, lon, lat(s), lon(s)) <= NEARBY_KM) {
                near.add(s);
            }
        }
        near.sort(Comparator.comparingDouble(s -> km(lat, lon, lat(s), lon(s))));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> s : near) {
            rows.add(row("ID", s.get("id"), "CODE", s.get("code"), "NM", s.get("name"), "NM_G", s.get("name_g"), "NM_H", s.get("name_h"),
                    "SHELTER_TYPE", s.get("shelter_type"), "SHELTER_TYPE_DESC", s.get("shelter_desc"),
                    "SHELTER_CAPACITY", s.get("shelter_capacity"), "LAT", s.get("lat"), "LON", s.get("lon")));
        }
        return rows.isEmpty() ? StandInServer.Reply.no("No bus stop found near you") : StandInServer.Reply.ok("Nearest bus stops").data(1, rows);
    }

    StandInServer.Reply tripDetails(String tripId, String latText, String lonText, LocalDateTime now) {
        Trip t = trip(tripId);
        if (t == null) {
            return StandInServer.Reply.no("Trip not found");
        }
        double lat, lon;
        try {
            lat = Double.parseDouble(latText);
            lon = Double.parseDouble(lonText);
        } catch (RuntimeException e) {
            lat = 0;
            lon = 0;
        }
        Map<String, String> nearest = t.stops.get(0);
        for (Map<String, String> s : t.stops) {
            if (km(lat, lon, lat(s), lon(s)) < km(lat, lon, lat(nearest), lon(nearest))) {
                nearest = s;
            }
        }
        Position p = position(t, now);
        return new StandInServer.Reply("True", "Trip details").data(1, List.of(row("P_BUS_LAT", String.valueOf(p.lat),
                "P_BUS_LON", String.valueOf(p.lon), "N_POI_NM", nearest.get("name"), "P_BUS_LOC", p.loc,
                "N_POI_LAT", nearest.get("lat"), "N_POI_LON", nearest.get("lon"), "TRIP_STATUS", p.status)));
    }

    StandInServer.Reply tripStops(String tripId, LocalDateTime now) {
        Trip t = trip(tripId);
        if (t == null) {
            return StandInServer.Reply.no("Trip not found");
        }
        Position p = position(t, now);
        int last = t.stops.size() - 1;
        return StandInServer.Reply.ok("Trip stops").data(1, pathRows(t.stops)).data(2, List.of(row("P_BUS_LAT", String.valueOf(p.lat),
                "P_BUS_LON", String.valueOf(p.lon), "NEXT_STOP", t.stops.get(p.next).get("name"),
                "NEXT_STOP_ETA", eta(t, t.in.get(p.next), now), "P_BUS_LOC", p.loc,
                "DEST_ETA", eta(t, t.in.get(last), now), "DEST_STOP", t.stops.get(last).get("name"))));
    }

    StandInServer.Reply tripStatus(String tripId, LocalDateTime now) {
        Trip t = trip(tripId);
        if (t == null) {
            return StandInServer.Reply.no("Trip not found").data(1, List.of(row("ARR_TEXT", "Trip not found", "N_STOP_NM", "-",
                    "N_STOP_ETA", "-", "R_STOP_NM", "-", "R_STOP_ETA", "-", "TRIP_STATUS", "-", "P_BUS_LAT", "-", "P_BUS_LON", "-",
                    "P_BUS_LOC", "-")));
        }
        Position p = position(t, now);
        int last = t.stops.size() - 1;
        String arrival, next = "-", nextEta = "-", delay;
        if (p.status.equals("NS")) {
            arrival = "Trip starts at " + clock(t.start()) + " from " + t.stops.get(0).get("name");
            delay = "Not started";
        } else if (p.status.equals("COMPLETED")) {
            arrival = "Reached " + t.stops.get(last).get("name") + " at " + clock(t.end());
            delay = "Trip completed";
        } else {
            arrival = p.loc;
            next = t.stops.get(p.next).get("name");
            nextEta = eta(t, t.in.get(p.next), now);
            delay = "On time";
        }
        return StandInServer.Reply.ok("Trip status").data(1, List.of(row("ARR_TEXT", arrival, "N_STOP_NM", next, "N_STOP_ETA", nextEta,
                "R_STOP_NM", t.stops.get(last).get("name"), "R_STOP_ETA", eta(t, t.in.get(last), now), "TRIP_STATUS", delay,
                "P_BUS_LAT", String.valueOf(p.lat), "P_BUS_LON", String.valueOf(p.lon), "P_BUS_LOC", p.loc)));
    }
}
