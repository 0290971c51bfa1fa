// Stand-in for the remote certification API (/api/v1.0/...) and the accounts server's password
// reset: a small HTTP server on 127.0.0.1 keeping its data in memory, seeded from a JSON file.
package stubs.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ApiStandIn {

    private static final String BASE = "/api/v1.0/";
    private static final String LOGIN = "POST Login/AuthenticateUser";
    private static final Set<String> ROUTES = Set.of(LOGIN, "GET MembershipUser", "POST Certification",
            "GET SpecialtyCredential", "GET Pdc", "POST Pdc", "DELETE Pdc", "GET Activity", "POST State",
            "POST Country", "GET Competency", "POST PdcFuntionalArea", "POST Metadata", "POST Provider");
    private static final List<String> ACTIVITY_KEYS = List.of("ActivityId", "ActivityName", "StartDate", "EndDate",
            "Provider", "Pdc", "Speaker", "ActivityFormat", "Description", "LocationDescription", "StateLocation",
            "CountryLocation", "Url");
    /** The app sends dates as MM/dd/yyyy; single digits are accepted too. */
    private static final DateTimeFormatter SLASH_IN = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US);
    private static final DateTimeFormatter SLASH_OUT = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);

    private record Reply(int status, Object body) {}

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Object> data;
    private final Set<String> tokens = new HashSet<>();
    private final HttpServer server;
    private int nextManualId = 1;

    @SuppressWarnings("unchecked")
    private ApiStandIn(int port, File dataFile) throws IOException {
        data = (Map<String, Object>) json.fromJson(Files.readString(dataFile.toPath()));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts serving on the given port (0 picks a free one). */
    public static ApiStandIn start(int port, File dataFile) {
        try {
            return new ApiStandIn(port, dataFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File file = new File(args.length > 1 ? args[1] : "stubs/data/seed.json");
        System.out.println("API stand-in serving at " + start(port, file).url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Map<String, String> params = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            reply = route(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders());
        } catch (IllegalArgumentException | DateTimeException e) {
            reply = new Reply(400, "Bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = new Reply(500, "Server error: " + e);
        }
        byte[] bytes = json.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private Reply route(String method, String path, Map<String, String> q, Headers headers) {
        if (path.equals("/api/person/password/forgot") && method.equals("POST")) {
            return memberBy("PrimaryEmailAddress", q.get("email")) != null
                    ? new Reply(200, "Password reset e-mail sent") : new Reply(404, "Unknown e-mail address");
        }
        String route = path.startsWith(BASE) ? method + " " + path.substring(BASE.length()) : "";
        if (!ROUTES.contains(route)) {
            return new Reply(404, "Not found");
        }
        if (!str(data, "securityKey").equals(headers.getFirst("CobaltSecurityKey"))
                || (!route.equals(LOGIN) && !tokens.contains(headers.getFirst("token")))) {
            return new Reply(403, "Forbidden");
        }
        Map<String, Object> member = memberBy("Id", q.get("contactId"));
        if (route.matches("POST Certification|GET SpecialtyCredential|GET Pdc|POST Pdc|DELETE Pdc") && member == null) {
            return new Reply(404, "Unknown contact");
        }
        switch (route) {
            case LOGIN: return login(q);
            case "GET MembershipUser": {
                Map<String, Object> found = memberBy("UserName", q.get("userName"));
                return found == null ? new Reply(404, "Unknown user") : ok(found.get("user"));
            }
            case "POST Certification": return ok(certification(member));
            case "GET SpecialtyCredential": return ok(member.get("specialtyCredentials"));
            case "GET Pdc": {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> item : list(member, "history")) {
                    Map<String, Object> copy = new LinkedHashMap<>(item);
                    copy.put("ContactId", q.get("contactId"));
                    items.add(copy);
                }
                return ok(items);
            }
            case "POST Pdc": return ok(addPdc(member, q));
            case "DELETE Pdc": {
                Map<String, Object> item = find(list(member, "history"), "ActivityId", q.get("activityId"));
                if (item == null) {
                    return ok(result("This activity is not in your PDC history."));
                }
                list(member, "history").remove(item);
                return ok(result(null));
            }
            case "GET Activity": return ok(page(activities(q), q));
            case "POST State": return ok(page(list(data, "states"), q));
            case "POST Country": return ok(page(list(data, "countries"), q));
            case "GET Competency": return ok(page(list(data, "competencies"), q));
            case "POST PdcFuntionalArea": return ok(page(list(data, "functionalAreas"), q));
            case "POST Provider": return ok(page(list(data, "providers"), q));
            default: // POST Metadata: only the program type field of cobalt_class has options here
                boolean formats = "cobalt_class".equals(q.get("entityName")) && "shrm_programtype".equals(q.get("fieldName"));
                return ok(page(formats ? list(data, "activityFormats") : List.<Map<String, Object>>of(), q));
        }
    }

    /** The token travels as a JSON string body; the app sends that body back, quotes included. */
    private Reply login(Map<String, String> q) {
        Map<String, Object> member = memberBy("UserName", q.get("username"));
        if (member == null || !str(member, "password").equals(q.get("password"))) {
            return ok("Unauthorized");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(json.toJson(token));
        return ok(token);
    }

    /** PDCs earned per category are summed from the member's current history. */
    private Map<String, Object> certification(Map<String, Object> member) {
        List<Object> pdcs = new ArrayList<>();
        for (Map<String, Object> category : list(member, "categories")) {
            double earned = 0;
            for (Map<String, Object> item : list(member, "history")) {
                if (str(category, "type").equals(str(item, "Type"))) {
                    earned += Double.parseDouble(str(item, "EarnedPdc"));
                }
            }
            Map<String, Object> row = new LinkedHashMap<>(category);
            row.put("pdcsEarned", number(earned));
            row.put("eligiblePdcsEarned", number(Math.min(earned, Double.parseDouble(str(category, "maximumAllowed")))));
            pdcs.add(row);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("certificationDetails", member.get("certificationDetails"));
        response.put("pdcs", pdcs);
        return response;
    }

    /** Adds a catalogue activity (activityId given) or a hand-entered one (no activityId) to the history. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> addPdc(Map<String, Object> member, Map<String, String> q) {
        List<Map<String, Object>> history = list(member, "history");
        String id = q.getOrDefault("activityId", "").trim();
        Map<String, Object> activity = Map.of();
        if (!id.isEmpty()) {
            activity = find(list(data, "activities"), "ActivityId", id);
            if (activity == null) {
                return result("We couldn't find an activity with the ID " + id + ".");
            }
            if (find(history, "ActivityId", id) != null) {
                return result("This activity is already in your PDC history.");
            }
        }
        String name = either(q.get("activityName"), str(activity, "ActivityName"));
        String start = either(q.get("startDate"), slash(str(activity, "StartDate")));
        String end = either(q.get("endDate"), slash(str(activity, "EndDate")));
        String pdc = either(q.get("earnedPdc"), "0");
        if (Double.parseDouble(pdc) <= 0) {
            pdc = either(str(activity, "Pdc").replace(" PDCs", ""), "0");
        }
        if (name.isEmpty()) {
            return result("The activity name is required.");
        }
        if (start.isEmpty() || end.isEmpty()) {
            return result("Start and end dates are required.");
        }
        LocalDate startDate = LocalDate.parse(start, SLASH_IN);
        LocalDate endDate = LocalDate.parse(end, SLASH_IN);
        if (endDate.isBefore(startDate)) {
            return result("The end date must not be before the start date.");
        }
        if (Double.parseDouble(pdc) <= 0) {
            return result("The number of PDCs must be greater than zero.");
        }
        String format = either(q.get("programType"), str(activity, "ActivityFormat"));
        Map<String, Object> named = find(list(data, "activityFormats"), "Value", format);
        format = named != null ? str(named, "Name") : format;
        Map<String, Object> categories = (Map<String, Object>) data.get("formatCategories");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("ActivityId", id.isEmpty() ? "M" + nextManualId++ : id);
        item.put("ActivityName", name);
        item.put("Claimed", true);
        item.put("StartDate", startDate.format(SLASH_OUT));
        item.put("EndDate", endDate.format(SLASH_OUT));
        item.put("Provider", either(q.get("providerName"), str(activity, "Provider")));
        item.put("EarnedPdc", number(Double.parseDouble(pdc)));
        item.put("Speaker", either(q.get("speaker"), str(activity, "Speaker")));
        item.put("ActivityFormat", format);
        item.put("IsImported", false);
        item.put("Type", categories.getOrDefault(format, data.get("defaultCategory")));
        history.add(item);
        return result(null);
    }

    /** One activity by id, or the catalogue filtered, sorted (sortDirection 1 = descending) and paged. */
    private List<Map<String, Object>> activities(Map<String, String> q) {
        List<Map<String, Object>> found = new ArrayList<>();
        String keyword = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        LocalDate from = date(q.get("activityBeginDate"));
        LocalDate to = date(q.get("activityEndDate"));
        for (Map<String, Object> a : list(data, "activities")) {
            if (q.containsKey("activityId")) {
                if (q.get("activityId").trim().equals(a.get("ActivityId"))) {
                    found.add(a);
                }
                continue;
            }
            LocalDate start = LocalDateTime.parse(str(a, "StartDate")).toLocalDate();
            LocalDate end = a.get("EndDate") == null ? start : LocalDateTime.parse(str(a, "EndDate")).toLocalDate();
            if (matches(q.get("country"), a.get("CountryLocation"), "countries", "Id")
                    && matches(q.get("state"), a.get("StateLocation"), "states", "Id")
                    && matches(q.get("provider"), a.get("Provider"), "providers", "Id")
                    && matches(q.get("activityFormat"), a.get("ActivityFormat"), "activityFormats", "Value")
                    && matches(q.get("compentency"), a.get("Competency"), "competencies", "Value")
                    && matches(q.get("functionalArea"), a.get("FunctionalArea"), "functionalAreas", "Id")
                    && (keyword.isEmpty() || (str(a, "ActivityName") + "\n" + str(a, "Description") + "\n" + str(a, "Provider")).toLowerCase(Locale.ROOT).contains(keyword))
                    && (from == null || !end.isBefore(from)) && (to == null || !start.isAfter(to))) {
                found.add(a);
            }
        }
        Comparator<Map<String, Object>> order = "StartDate".equals(q.get("sortAttribute"))
                ? Comparator.comparing((Map<String, Object> a) -> str(a, "StartDate"))
                : Comparator.comparing((Map<String, Object> a) -> str(a, "ActivityName"), String.CASE_INSENSITIVE_ORDER);
        found.sort("1".equals(q.get("sortDirection")) ? order.reversed() : order);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : found) {
            Map<String, Object> picked = new LinkedHashMap<>();
            for (String key : ACTIVITY_KEYS) {
                picked.put(key, a.get(key));
            }
            out.add(picked);
        }
        return out;
    }

    /** A filter matches an activity value by name (case-insensitive) or by the id of the named reference entry. */
    private boolean matches(String filter, Object actual, String references, String idKey) {
        if (filter == null || filter.isBlank()) {
            return true;
        }
        String value = actual == null ? "" : actual.toString().trim();
        if (filter.trim().equalsIgnoreCase(value)) {
            return true;
        }
        Map<String, Object> entry = find(list(data, references), idKey, filter.trim());
        return entry != null && str(entry, "Name").trim().equalsIgnoreCase(value) && !value.isEmpty();
    }

    private static <T> List<T> page(List<T> items, Map<String, String> q) {
        int size = Integer.parseInt(q.getOrDefault("pageSize", String.valueOf(items.size())));
        int index = Integer.parseInt(q.getOrDefault("pageIndex", "0"));
        long from = Math.min((long) Math.max(index, 0) * Math.max(size, 0), items.size());
        return new ArrayList<>(items.subList((int) from, (int) Math.min(from + Math.max(size, 0), items.size())));
    }

    private Map<String, Object> memberBy(String key, String value) {
        for (Map<String, Object> member : list(data, "members")) {
            if (value != null && value.equalsIgnoreCase(str((Map<?, ?>) member.get("user"), key))) {
                return member;
            }
        }
        return null;
    }

    private static Map<String, Object> result(String message) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("IsValid", message == null);
        List<Object> messages = new ArrayList<>();
        if (message != null) {
            messages.add(Map.of("Message", message, "MessageType", 1, "FocusField", ""));
        }
        response.put("Messages", messages);
        return response;
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> map, String key) {
        return (List<Map<String, Object>>) map.get(key);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            if (value != null && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    private static String str(Map<?, ?> map, String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString();
    }

    private static String either(String value, String fallback) {
        return value == null || value.isBlank() ? fallback : value.trim();
    }

    private static LocalDate date(String value) {
        return value == null || value.isBlank() ? null : LocalDate.parse(value.trim(), SLASH_IN);
    }

    private static String slash(String isoDateTime) {
        return isoDateTime.isEmpty() ? "" : LocalDateTime.parse(isoDateTime).format(SLASH_OUT);
    }

    private static String number(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
