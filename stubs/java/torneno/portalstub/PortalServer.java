/*
 * Local stand-in for the app's portal server, for tests and local runs; not the real service.
 * It also stands in for PayU's verify_payment service (POST /payu.in/merchant/postservice.php?form=2)
 * and for the Play Store page the app reads its latest version from (GET /store/apps/details).
 * The data comes from portal-data.json on the class path; each instance keeps its own state in memory.
 *
 *   PortalServer server = PortalServer.start();   // 127.0.0.1, free port
 *   ServiceAPI.URL_BASE = server.baseUrl() + "/api/"; ...
 *   server.lastOtp("9876500001"); server.stop();
 */
package torneno.portalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static torneno.portalstub.StubFiles.*;

public final class PortalServer {
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject db;
    private final LocalDate today = LocalDate.now();
    private final Map<Long, JsonObject> clients = new HashMap<>();
    private final Map<Long, JsonObject> employees = new LinkedHashMap<>();
    private final List<JsonObject> users;
    private final Map<String, JsonObject> tokens = new HashMap<>();          // access token -> user
    private final Map<String, String> otps = new HashMap<>();                // mobile -> OTP sent, not yet confirmed
    private final Map<String, String> confirmedOtps = new HashMap<>();       // mobile -> confirmed OTP
    private final Map<String, String> smsOtps = new ConcurrentHashMap<>();   // mobile -> last OTP sent by SMS
    private final List<JsonObject> outbox = new ArrayList<>();               // mails sent (to, subject, body)
    private final Map<String, JsonObject> transactions = new HashMap<>();   // PayU txnid -> request
    private final Set<String> likes = new HashSet<>();                       // "eventId/employeeId"
    private final Set<String> registrations = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 20001;

    private PortalServer(int port) throws IOException {
        try (InputStream in = PortalServer.class.getResourceAsStream("/portal-data.json")) {
            if (in == null) throw new IOException("portal-data.json is not on the class path");
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonObject c : list(db, "clients")) clients.put(l(c, "ClientId"), c);
        for (JsonObject e : list(db, "employees")) employees.put(l(e, "EmployeeID"), e);
        users = list(db, "users");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a fresh server (state from portal-data.json) on a free loopback port. */
    public static PortalServer start() {
        return start(0);
    }

    static PortalServer start(int port) {
        try {
            return new PortalServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP sent by SMS to this mobile number (null if none). */
    public String lastOtp(String mobileNo) {
        return smsOtps.get(digits(mobileNo));
    }

    /** The mails the portal has sent (from, to, subject, body, sentAt), oldest first. */
    public synchronized List<JsonObject> sentMails() {
        return new ArrayList<>(outbox);
    }

    /** Turns one of a client's feature flags on or off, as the portal's administrator does. */
    public synchronized void setFeature(long clientId, String flag, boolean on) {
        clients.get(clientId).getAsJsonObject("features").addProperty(flag, on);
    }

    /** The messaging token last sent (UpdateAppNotificationToken) for this employee number, or null. */
    public synchronized String notificationToken(String employeeNumber) {
        for (JsonObject e : employees.values())
            if (employeeNumber.equalsIgnoreCase(s(e, "EmployeeNumber"))) return s(e, "notificationToken");
        return null;
    }

    /** The payment details saved (SaveResponse) for a PayU transaction, as JSON; null if none. */
    public synchronized String savedPayment(String txnId) {
        for (JsonObject e : employees.values())
            if (e.has("payments")) for (JsonObject p : list(e, "payments")) if (txnId.equals(s(p, "TransactionId"))) return GSON.toJson(p);
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Portal stand-in listening at " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ transport

    private static final class Req {
        HttpExchange ex;
        String method, base;
        List<String> seg = new ArrayList<>();
        byte[] body;
        Map<String, String> form;

        String f(String k) {
            return form.get(k);
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final boolean gzip;

        Reply(int status, String type, byte[] body, boolean gzip) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.gzip = gzip;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Req q = new Req();
            q.ex = ex;
            q.method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            q.base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            for (String p : ex.getRequestURI().getRawPath().split("/"))
                if (!p.isEmpty()) q.seg.add(URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8));
            q.body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            q.form = ct != null && ct.startsWith("multipart/") ? multipart(q.body, ct) : formData(new String(q.body, StandardCharsets.UTF_8));
            boolean acceptsGzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            synchronized (this) {
                r = route(q, acceptsGzip);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
        }
        byte[] body = r.gzip ? gzip(r.body) : r.body;
        ex.getResponseHeaders().set("Content-Type", r.type);
        if (r.gzip) ex.getResponseHeaders().set("Content-Encoding", "gzip");
        ex.sendResponseHeaders(r.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private Reply route(Req q, boolean acceptsGzip) {
        String first = q.seg.isEmpty() ? "" : q.seg.get(0).toLowerCase(Locale.ROOT);
        switch (first) {
            case "api":
                return api(q);
            case "payu.in":
                return verifyPayment(q);
            case "store":
                return plain(storePage(q), acceptsGzip);
            case "files":
                return plain(file(q), acceptsGzip);
            case "images":
                return plain(image(q), acceptsGzip);
            default:
                return text(404, "Not found");
        }
    }

    /** Pages read by plain URL connections: gzipped only when the client asks for it. */
    private static Reply plain(Reply r, boolean acceptsGzip) {
        return r.status == 200 && acceptsGzip ? new Reply(r.status, r.type, r.body, true) : r;
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), false);
    }

    private static Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), true);
    }

    private static Reply raw(String s) {
        return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), true);
    }

    private static Reply env(boolean state, String error, String success, Object result) {
        JsonElement r = tree(result);
        boolean data = !r.isJsonNull() && !(r.isJsonArray() && r.getAsJsonArray().size() == 0)
                && !(r.isJsonPrimitive() && r.getAsString().isEmpty());
        return json(200, obj("state", state, "error_message", error, "success_message", success, "isDataAvailable", data, "result", r));
    }

    private static Reply ok(Object result, String success) {
        return env(true, "", success, result);
    }

    private static Reply fail(String message) {
        return env(false, message, "", null);
    }

    private static Map<String, String> formData(String body) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** Form fields of a multipart body; a file part gives "<name>.filename" and "<name>.size" as well. */
    private static Map<String, String> multipart(byte[] body, String contentType) {
        Map<String, String> m = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find()) return m;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + bm.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                m.put(name.group(1) + ".filename", file.group(1));
                m.put(name.group(1) + ".size", Integer.toString(content.length()));
            } else {
                m.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    // ------------------------------------------------------------------ the REST API

    private Reply api(Req q) {
        List<String> s = q.seg.subList(1, q.seg.size());
        if (s.size() == 1 && s.get(0).equalsIgnoreCase("token")) return token(q);
        StringBuilder h = new StringBuilder();
        for (int i = 0; i < Math.min(3, s.size()); i++) h.append(i > 0 ? "/" : "").append(s.get(i).toLowerCase(Locale.ROOT));
        String head = h.toString();
        List<String> a = s.size() > 3 ? s.subList(3, s.size()) : Collections.emptyList();
        switch (head) {
            case "v1/users/findemployee":
                return findEmployee(q);
            case "v1/users/register":
                return saveProfile(q, null);
            case "v1/users/sendotp":
                return sendOtp(a.size() > 1 ? a.get(1) : "", true);
            case "v1/users/confirmotp":
                return confirmOtp(a.size() > 0 ? a.get(0) : "", a.size() > 1 ? a.get(1) : "");
            case "v1/users/resetpassword":
                return resetPassword(q);
            default:
                break;
        }
        JsonObject user = userOf(q);
        if (user == null) return json(401, obj("Message", "Authorization has been denied for this request."));
        JsonObject e = employees.get(l(user, "employeeId"));
        JsonObject c = clients.get(l(e, "ClientId"));
        String arg = a.isEmpty() ? "" : a.get(0);
        switch (head) {
            case "v1/enrollments/isenrolled":
                return raw(Boolean.toString(b(e, "IsEnrollmentConfirmed")));
            case "v1/enrollments/clienthrastatus":
                return raw(Boolean.toString(b(c, "HasClientHRA")));
            case "v1/enrollments/dashboarddetails":
                if (!b(e, "IsEnrollmentConfirmed")) return fail("Your enrollment is not confirmed yet.");
            case "v1/enrollments/details":
                return ok(employeeDto(e, q.base), "");
            case "v1/enrollments/updatemobile":
                return updateMembers(e, q);
            case "v1/enrollments/changesimobile":
                return changeSi(e, q, false);
            case "v1/enrollments/changetopupmobile":
                return changeSi(e, q, true);
            case "v1/enrollments/confirm":
                return confirm(e);
            case "v1/enrollments/mobilebenefitsummery":
                return benefitSummary(c);
            case "v1/enrollments/claimform":
                return ok(q.base + "/files/ClaimForm" + l(c, "ClientId") + ".pdf", "");
            case "v1/enrollments/gettermconditionfile":
                return ok(q.base + "/files/TermsCond" + l(c, "ClientId") + ".pdf", "");
            case "v1/enrollments/connectdetails":
                return ok(c.get("connect"), "");
            case "v1/enrollments/updateappnotificationtoken":
                return notificationToken(e, q);
            case "v1/enrollments/getrequest":
                return paymentRequest(e, c);
            case "v1/enrollments/saveresponse":
                return savePayment(e, q);
            case "v2/enrollments/name":
                return initialDetails(e, c, q.base);
            case "v1/users/ecard":
                return ecard(e, arg, q.base);
            case "v1/users/profile":
                return ok(registerData(e, user), "");
            case "v1/users/updateprofile":
                return saveProfile(q, user);
            case "v1/users/clientsendotp":
                return sendOtp(arg, false);
            case "v1/users/changepassword":
                return changePassword(user, a);
            case "v1/faq/categories":
                return faqCategories();
            case "v1/faq/details":
                return faqDetails(arg);
            case "v1/faq/sendquery":
                return sendQuery(e, q);
            case "v1/hospitals/search":
                return searchHospitals(c, q);
            case "v1/claim/patientlist":
                return patients(e, c);
            case "v1/employeeclaims/preauthclaimsmobile":
                return claims(e, "preauth");
            case "v1/employeeclaims/reimbusementclaimsmobile":
                return claims(e, "reimbursement");
            case "v1/claim/claimdocumentlist":
                return claimDocuments(e);
            case "v1/claim/uploadclaimdoc":
                return uploadClaimDoc(e, q);
            case "v1/claim/senddocemail":
                return sendDocMail(e, c, arg);
            case "v1/wellness/events":
                return events(e, arg.isEmpty() || parseLong(arg) == l(c, "ClientId") ? c : null, q.base);
            case "v1/wellness/eventdetails":
                return eventDetails(e, arg, q.base);
            case "v1/wellness/like":
            case "v1/wellness/unlike":
                return like(e, arg, head.endsWith("/like"));
            case "v1/wellness/registerevent":
                return registerEvent(e, arg);
            default:
                return text(404, "No such API: " + head);
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JsonObject userOf(Req q) {
        String h = q.ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        if (h.regionMatches(true, 0, "Bearer", 0, 6)) h = h.substring(6);
        return tokens.get(h.trim());
    }

    private JsonObject findUser(String name) {
        for (JsonObject u : users) {
            JsonObject e = employees.get(l(u, "employeeId"));
            if (name.equalsIgnoreCase(s(u, "username")) || name.equalsIgnoreCase(s(e, "EmployeeNumber"))
                    || name.equalsIgnoreCase(s(e, "Email"))) return u;
        }
        return null;
    }

    private JsonObject userOfEmployee(JsonObject e) {
        for (JsonObject u : users) if (l(u, "employeeId") == l(e, "EmployeeID")) return u;
        return null;
    }

    private JsonObject employeeByMobile(String mobile) {
        for (JsonObject e : employees.values()) if (digits(s(e, "MobileNo")).equals(digits(mobile))) return e;
        return null;
    }

    // ---- sign-in (plain text body, not gzipped)
    private Reply token(Req q) {
        if (!"POST".equals(q.method)) return text(405, "POST only");
        JsonObject u = findUser(q.form.getOrDefault("username", "").trim());
        if (!"password".equals(q.f("grant_type")) || u == null || !s(u, "password").equals(q.form.getOrDefault("password", "").trim())) {
            return new Reply(400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"The user name or password is incorrect.\"}"
                    .getBytes(StandardCharsets.UTF_8), false);
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u);
        String body = "{\"access_token\":\"" + t + "\",\"token_type\":\"bearer\",\"expires_in\":86399}";
        return new Reply(200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), false);
    }

    // ---- enrollment: groups, premiums and the EmployeeDTO

    private static final class Grp {
        JsonObject t;
        List<JsonObject> ms;
        long id, si, topup;
        boolean floater;
        double amt, tax, tAmt, tTax;
    }

    private boolean inPeriod(JsonObject e) {
        return !today.isBefore(today.plusDays(l(e, "enrollStartInDays"))) && !today.isAfter(today.plusDays(l(e, "enrollEndInDays")));
    }

    private static boolean inGroup(JsonObject t, JsonObject m) {
        String si = s(m, "SystemIdentifier", "");
        return !si.isEmpty() && s(t, "GroupComposition", "").contains(si);
    }

    private static long chosen(JsonObject holder, String key, List<Long> options) {
        long v = l(holder, key);
        return options.contains(v) ? v : options.isEmpty() ? 0 : options.get(0);
    }

    private double rate(String table, long value) {
        JsonObject r = db.getAsJsonObject("rates").getAsJsonObject(table);
        return value <= 0 || !r.has(Long.toString(value)) ? 0 : r.get(Long.toString(value)).getAsDouble();
    }

    /** Groups built from the plan's group templates and the members: one per floater, one per member otherwise. */
    private List<Grp> groups(JsonObject e) {
        List<Grp> out = new ArrayList<>();
        double taxRate = d(db.getAsJsonObject("rates"), "taxRate"), loading = d(db.getAsJsonObject("rates"), "floaterLoading");
        for (JsonObject t : list(e, "groups")) {
            List<JsonObject> ms = new ArrayList<>();
            for (JsonObject m : list(e, "members")) if (inGroup(t, m)) ms.add(m);
            boolean floater = l(t, "GroupType") == 1;
            List<List<JsonObject>> sets = new ArrayList<>();
            if (floater && !ms.isEmpty()) sets.add(ms);
            if (!floater) for (JsonObject m : ms) sets.add(Collections.singletonList(m));
            for (List<JsonObject> set : sets) {
                Grp g = new Grp();
                JsonObject holder = floater ? t : set.get(0);
                g.t = t;
                g.ms = set;
                g.floater = floater;
                g.id = floater ? l(t, "id") : l(t, "id") * 10000 + l(set.get(0), "ID");
                g.si = chosen(holder, "selSI", longs(t, "si"));
                g.topup = longs(t, "topup").contains(l(holder, "selTopup")) ? l(holder, "selTopup") : 0;
                double factor = floater ? 1 + loading * (set.size() - 1) : 1;
                g.amt = r2(rate("sumInsured", g.si) * factor);
                g.tax = r2(g.amt * taxRate);
                g.tAmt = r2(rate("topup", g.topup) * factor);
                g.tTax = r2(g.tAmt * taxRate);
                out.add(g);
            }
        }
        return out;
    }

    private double[] totals(JsonObject e, List<Grp> gs) {
        double basic = 0, top = 0;
        for (Grp g : gs) {
            basic += g.amt + g.tax;
            top += g.tAmt + g.tTax;
        }
        double total = basic + top;
        double additional = Math.max(0, total - d(clients.get(l(e, "ClientId")), "employerContribution"));
        return new double[]{r2(basic), r2(top), r2(additional), r2(total)};
    }

    private static long policySi(Grp g, long si) {
        return l(g.t, "id") * 100 + longs(g.t, "si").indexOf(si) + 1;
    }

    private static long policyTsi(Grp g, long topup) {
        return l(g.t, "id") * 100 + 50 + longs(g.t, "topup").indexOf(topup);
    }

    private JsonObject memberDto(JsonObject m, Grp g, String base) {
        LocalDate dob = date(s(m, "DateOfBirth")), dor = date(s(m, "DateOfRelation"));
        long id = l(m, "ID");
        JsonObject dto = obj("ID", id, "FirstName", s(m, "FirstName", ""), "MiddleName", s(m, "MiddleName", ""), "LastName", s(m, "LastName", ""),
                "DateOfBirth", ts(dob), "Gender", l(m, "Gender"), "RelationType", s(m, "RelationType", ""), "DateOfRelation", ts(dor),
                "SystemIdentifier", s(m, "SystemIdentifier"),
                "dobDay", dob == null ? 0 : dob.getDayOfMonth(), "dobMonth", dob == null ? 0 : dob.getMonthValue(), "dobYear", dob == null ? 0 : dob.getYear(),
                "dorDay", dor == null ? 0 : dor.getDayOfMonth(), "dorMonth", dor == null ? 0 : dor.getMonthValue(), "dorYear", dor == null ? 0 : dor.getYear(),
                "Exist", b(m, "added") ? "N" : "Y", "Status", 1, "AddedAt", 0, "UHID", s(m, "UHID", ""),
                "IsECardAvailable", b(m, "IsECardAvailable"), "EcardPath", b(m, "ecardFile") ? base + "/files/EcardMember" + id + ".pdf" : "");
        return withShare(dto, g);
    }

    /** Adds a member's equal share of the group's premium and top-up premium. */
    private static JsonObject withShare(JsonObject member, Grp g) {
        int n = g.ms.size();
        JsonObject share = obj("Amount", r2(g.amt / n), "Tax", r2(g.tax / n), "NetAmount", r2((g.amt + g.tax) / n),
                "TopupAmount", r2(g.tAmt / n), "TopupTax", r2(g.tTax / n), "TopupNetAmount", r2((g.tAmt + g.tTax) / n));
        for (Map.Entry<String, JsonElement> f : share.entrySet()) member.add(f.getKey(), f.getValue());
        return member;
    }

    private JsonObject groupDto(Grp g, String base) {
        JsonArray siList = new JsonArray(), members = new JsonArray();
        for (long si : longs(g.t, "si")) {
            JsonArray tops = new JsonArray();
            for (long tp : longs(g.t, "topup")) tops.add(obj("SumInsured", tp == 0 ? "No Coverage" : inr(tp), "PolicyTSI", policyTsi(g, tp)));
            siList.add(obj("PolicySI", policySi(g, si), "SumInsured", inr(si), "TopupList", tops));
        }
        for (JsonObject m : g.ms) members.add(memberDto(m, g, base));
        int type = g.floater ? 1 : 2;
        return obj("GroupID", g.id, "GroupComposition", s(g.t, "GroupComposition"), "PremiumType", type, "TopupPremiumType", type,
                "SelectedSumInsured", policySi(g, g.si), "SelectedTopup", policyTsi(g, g.topup), "Amount", g.amt, "Tax", g.tax,
                "NetAmount", r2(g.amt + g.tax), "TopupAmount", g.tAmt, "TopupTax", g.tTax, "TopupNetAmount", r2(g.tAmt + g.tTax),
                "SelSI", inr(g.si), "SelTopup", g.topup == 0 ? "" : inr(g.topup), "TotalSI", Long.toString(g.si + g.topup),
                "SumInsuredList", siList, "Members", members, "GroupType", l(g.t, "GroupType"),
                "SelectedSumInsuredValue", (double) g.si, "SelectedTopupValue", (double) g.topup);
    }

    private JsonObject employeeDto(JsonObject e, String base) {
        JsonObject c = clients.get(l(e, "ClientId"));
        List<Grp> gs = groups(e);
        JsonArray groups = new JsonArray();
        for (Grp g : gs) groups.add(groupDto(g, base));
        long minTopup = 0;
        for (JsonObject t : list(e, "groups"))
            for (long tp : longs(t, "topup")) if (tp > 0 && (minTopup == 0 || tp < minTopup)) minTopup = tp;
        double[] tot = totals(e, gs);
        boolean open = inPeriod(e);
        return obj("ClientId", l(c, "ClientId"), "ClientName", s(c, "ClientName"), "EmployeeID", l(e, "EmployeeID"),
                "AssignedPlanID", l(e, "AssignedPlanID"), "CustomMessages", enc(s(c, "CustomMessages", "")), "IsInEnrollmentPeriod", open,
                "EnrollmentStartDate", ts(today.plusDays(l(e, "enrollStartInDays"))), "EnrollmentEndDate", ts(today.plusDays(l(e, "enrollEndInDays"))),
                "IsEnrollmentConfirmed", b(e, "IsEnrollmentConfirmed"), "PaidAmount", r2(d(e, "paid")), "Groups", groups,
                "PaymentMode", l(e, "PaymentMode"), "HasECards", b(e, "HasECards"), "ECardURL", "", "EmployeeGender", l(e, "Gender"),
                "PlanMembers", e.get("PlanMembers"), "CanEmployeeAdd", open, "CanEmployeeEdit", open, "CanEmployeeDelete", open,
                "MinTopupSI", minTopup == 0 ? "" : inr(minTopup), "MinTopupPremium", rate("topup", minTopup),
                "PlanComposition", s(e, "PlanComposition"), "IsECardAvailable", false, "BlockEmailCommunication", false,
                "HasTopupCoverage", minTopup > 0, "EnableCrossParentalPolicy", b(c, "EnableCrossParentalPolicy"),
                "CrossParentalMessage", enc(s(c, "CrossParentalMessage", "")), "HasGTLLifeInsu", false, "IsConfirmedLifePolicy", false,
                "IsLifePolicyDrive", false, "IsRegistered", userOfEmployee(e) != null,
                "BasicPremium", tot[0], "TopupPremium", tot[1], "AdditionalPremium", tot[2], "TotalPremium", tot[3]);
    }

    private static String relationKey(String rel) {
        return rel == null ? "" : rel.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    // ---- UpdateMobile: the posted dependants replace the employee's dependants
    private Reply updateMembers(JsonObject e, Req q) {
        if (!inPeriod(e)) return fail("The enrollment period is closed.");
        JsonArray posted;
        try {
            posted = JsonParser.parseString(q.form.getOrDefault("data", "")).getAsJsonArray();
        } catch (RuntimeException ex) {
            return fail("No member details received.");
        }
        Map<Long, JsonObject> old = new HashMap<>();
        JsonArray members = new JsonArray();
        for (JsonObject m : list(e, "members")) {
            old.put(l(m, "ID"), m);
            if ("E".equals(s(m, "SystemIdentifier"))) members.add(m);
        }
        Map<String, Integer> allowed = new HashMap<>(), count = new HashMap<>();
        for (JsonObject pm : list(e, "PlanMembers")) allowed.put(s(pm, "Member"), (int) l(pm, "Allowed"));
        for (JsonElement el : posted) {
            JsonObject p = el.getAsJsonObject();
            String si = s(p, "SystemIdentifier", ""), rel = s(p, "RelationType", "");
            if ("E".equals(si)) continue;
            String name = (s(p, "FirstName", "") + " " + s(p, "LastName", "")).trim();
            if (!allowed.containsKey(si) || rel.isEmpty()) return fail(rel + " cannot be covered under your plan.");
            if (count.merge(si, 1, Integer::sum) > allowed.get(si)) return fail("Your plan covers at most " + allowed.get(si) + " member(s) of type " + rel + ".");
            if (s(p, "FirstName", "").trim().isEmpty()) return fail("Please enter the first name of " + rel + ".");
            LocalDate dob = date(s(p, "DateOfBirth"));
            if (dob == null || dob.isAfter(today)) return fail("Please enter a valid date of birth for " + name + ".");
            JsonObject m = old.containsKey(l(p, "ID")) && l(p, "ID") > 0 ? old.get(l(p, "ID")) : obj("ID", nextId++, "UHID", "", "IsECardAvailable", false, "added", true);
            for (String k : new String[]{"FirstName", "MiddleName", "LastName", "RelationType", "SystemIdentifier"}) m.addProperty(k, s(p, k, "").trim());
            m.addProperty("Gender", l(p, "Gender"));
            m.addProperty("DateOfBirth", dob.toString());
            LocalDate dor = date(s(p, "DateOfRelation"));
            m.add("DateOfRelation", tree(dor == null ? null : dor.toString()));
            members.add(m);
        }
        e.add("members", members);
        return ok(employeeDto(e, q.base), "Member details saved.");
    }

    // ---- ChangeSIMobile / ChangeTopUpMobile
    private Reply changeSi(JsonObject e, Req q, boolean topup) {
        if (!inPeriod(e)) return fail("The enrollment period is closed.");
        List<JsonObject> params;
        try {
            params = new ArrayList<>();
            for (JsonElement el : JsonParser.parseString(q.form.getOrDefault("data", "")).getAsJsonArray()) params.add(el.getAsJsonObject());
        } catch (RuntimeException ex) {
            return fail("No sum insured selection received.");
        }
        if (params.isEmpty()) return fail("No sum insured selection received.");
        List<Runnable> changes = new ArrayList<>();
        JsonObject lastTemplate = null, lastMember = null;
        String key = topup ? "selTopup" : "selSI";
        for (JsonObject p : params) {
            JsonObject t = null;
            for (JsonObject g : list(e, "groups"))
                if (s(g, "GroupComposition", "").equals(s(p, "GroupComposition")) && l(g, "GroupType") == l(p, "GroupType")) t = g;
            if (t == null) return fail("Your plan has no group " + s(p, "GroupComposition") + ".");
            long v = (long) d(p, topup ? "TopupSumInsuredValue" : "SumInsuredValue");
            if (!longs(t, topup ? "topup" : "si").contains(v)) {
                return fail(v == 0 ? "Please select a sum insured." : "A " + (topup ? "top-up" : "sum insured") + " of " + inr(v) + " is not offered for this group.");
            }
            lastTemplate = t;
            if (l(t, "GroupType") == 1) {
                JsonObject target = t;
                changes.add(() -> target.addProperty(key, v));
            } else {
                boolean found = false;
                for (JsonObject m : list(e, "members")) {
                    if (inGroup(t, m) && relationKey(s(m, "RelationType")).equals(relationKey(s(p, "RelationType")))) {
                        changes.add(() -> m.addProperty(key, v));
                        lastMember = m;
                        found = true;
                    }
                }
                if (!found) return fail("No insured " + s(p, "RelationType") + " in group " + s(t, "GroupComposition") + ".");
            }
        }
        changes.forEach(Runnable::run);
        List<Grp> gs = groups(e);
        Grp g = null;
        for (Grp x : gs) if (x.t == lastTemplate && (x.floater || x.ms.get(0) == lastMember)) g = x;
        if (g == null) return fail("The group " + s(lastTemplate, "GroupComposition") + " has no insured members.");
        double[] tot = totals(e, gs);
        JsonArray mp = new JsonArray();
        for (JsonObject m : g.ms) mp.add(withShare(obj("ID", l(m, "ID")), g));
        int type = g.floater ? 1 : 2;
        JsonObject r = topup
                ? obj("GroupID", g.id, "TopupPremiumType", type, "SelectedTopup", policyTsi(g, g.topup), "TopupAmount", g.tAmt,
                "TopupTax", g.tTax, "TopupNetAmount", r2(g.tAmt + g.tTax), "MembersPremium", mp)
                : obj("GroupID", g.id, "PremiumType", type, "SelectedSumInsured", policySi(g, g.si), "Amount", g.amt, "Tax", g.tax,
                "NetAmount", r2(g.amt + g.tax), "MembersPremium", mp);
        r.addProperty("AdditionalPremium", tot[2]);
        r.addProperty("BasicPremium", tot[0]);
        r.addProperty("TopUpPremium", tot[1]);
        r.addProperty("TotalPremium", tot[3]);
        return ok(r, "Premium recalculated.");
    }

    private Reply confirm(JsonObject e) {
        if (!inPeriod(e)) return fail("The enrollment period is closed.");
        e.addProperty("IsEnrollmentConfirmed", true);
        return ok("", "Your enrollment has been confirmed.");
    }

    private Reply benefitSummary(JsonObject c) {
        JsonObject bs = c.getAsJsonObject("benefitSummary");
        JsonArray features = new JsonArray();
        long id = 1;
        for (JsonObject f : list(bs, "SalientFeatures")) features.add(obj("ID", id++, "SrNo", s(f, "SrNo"), "Text", s(f, "Text")));
        return ok(obj("NameOfInsurer", s(bs, "NameOfInsurer"), "NameOfTPA", s(bs, "NameOfTPA"),
                "SinglePointofContact", s(bs, "SinglePointofContact"), "SalientFeatures", features), "");
    }

    private Reply ecard(JsonObject e, String memberId, String base) {
        for (JsonObject m : list(e, "members")) {
            if (Long.toString(l(m, "ID")).equals(memberId)) {
                if (!b(m, "IsECardAvailable") || s(m, "UHID", "").isEmpty()) return fail("The e-card of this member is not available yet.");
                return ok(s(m, "ecardLink", base + "/files/EcardMember" + memberId + ".pdf"), "");
            }
        }
        return fail("No insured member " + memberId + ".");
    }

    private Reply initialDetails(JsonObject e, JsonObject c, String base) {
        // only a client with its own list sends a link; a relative one is on this server
        String link = s(c, "HospitalLink", "");
        JsonObject r = obj("HospitalLink", link.startsWith("/") ? base + link : link, "ClientName", s(c, "ClientName"),
                "ClientId", Long.toString(l(c, "ClientId")), "Username", s(e, "FullName"));
        for (Map.Entry<String, JsonElement> f : c.getAsJsonObject("features").entrySet()) r.add(f.getKey(), f.getValue());
        return ok(r, "");
    }

    // ---- profile, sign-up, OTP and passwords
    private JsonObject registerData(JsonObject e, JsonObject user) {
        return obj("DateOfBirth", ts(s(e, "DateOfBirth")), "Email", s(e, "Email", ""), "EmployeeID", l(e, "EmployeeID"),
                "EmployeeNumber", s(e, "EmployeeNumber"), "FullName", s(e, "FullName"), "MaritalStatus", s(e, "MaritalStatus", ""),
                "MobileNo", s(e, "MobileNo", ""), "Password", user == null ? "" : s(user, "password"), "ClientSuffix", false);
    }

    private Reply findEmployee(Req q) {
        String no = q.form.getOrDefault("EmpNo", "").trim();
        LocalDate dob = date(q.f("DOB"));
        for (JsonObject e : employees.values()) {
            boolean byMail = no.contains("@") && no.equalsIgnoreCase(s(e, "Email"));
            boolean byNo = no.equalsIgnoreCase(s(e, "EmployeeNumber")) && dob != null && dob.equals(date(s(e, "DateOfBirth")));
            if (byMail || byNo) {
                if (userOfEmployee(e) != null) return fail("You are already registered. Please sign in.");
                return ok(registerData(e, null), "Employee found. Please complete your registration.");
            }
        }
        return fail("No employee found with this employee number and date of birth.");
    }

    /** Register (user null) creates the sign-in; UpdateProfile (user set) edits the token's employee. */
    private Reply saveProfile(Req q, JsonObject user) {
        JsonObject e = user != null ? employees.get(l(user, "employeeId")) : employees.get(parseLong(q.form.getOrDefault("EmployeeID", "")));
        if (e == null || (user != null && parseLong(q.form.getOrDefault("EmployeeID", "")) != l(e, "EmployeeID")))
            return fail("Unknown employee.");
        String password = q.form.getOrDefault("Password", "");
        if (user == null && userOfEmployee(e) != null) return fail("You are already registered. Please sign in.");
        if (user == null && password.isEmpty()) return fail("Please choose a password.");
        if (digits(q.f("MobileNo")).length() != 10) return fail("Please enter a valid 10-digit mobile number.");
        for (String k : new String[]{"FullName", "MobileNo", "MaritalStatus", "Email", "CountryCode"})
            if (q.f(k) != null && !q.f(k).trim().isEmpty()) e.addProperty(k, q.f(k).trim());
        if (user == null) {
            users.add(obj("username", s(e, "EmployeeNumber"), "password", password, "employeeId", l(e, "EmployeeID")));
            return ok(s(e, "EmployeeNumber"), "Registration successful. Sign in with your employee number " + s(e, "EmployeeNumber") + ".");
        }
        if (!password.isEmpty()) user.addProperty("password", password);
        return ok("", "Your profile has been updated.");
    }

    private Reply sendOtp(String mobile, boolean registeredOnly) {
        String m = digits(mobile);
        if (m.length() != 10) return fail("Please enter a valid 10-digit mobile number.");
        if (registeredOnly) {
            JsonObject e = employeeByMobile(m);
            if (e == null || userOfEmployee(e) == null) return fail("This mobile number is not registered with us.");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(m, otp);
        confirmedOtps.remove(m);
        smsOtps.put(m, otp);
        return ok("", "An OTP has been sent to " + m + ".");
    }

    private Reply confirmOtp(String mobile, String otp) {
        String m = digits(mobile);
        if (otp.isEmpty() || !otp.trim().equals(otps.get(m))) return fail("The OTP is not valid.");
        otps.remove(m);
        confirmedOtps.put(m, otp.trim());
        return ok("", "OTP verified.");
    }

    private Reply resetPassword(Req q) {
        String code = q.form.getOrDefault("Code", "").trim(), pass = q.form.getOrDefault("NewPassword", "");
        String mobile = null;
        for (Map.Entry<String, String> en : confirmedOtps.entrySet()) if (en.getValue().equals(code)) mobile = en.getKey();
        if (mobile == null) return fail("The OTP is not valid or has not been verified.");
        if (pass.isEmpty() || !pass.equals(q.f("ConfirmPassword"))) return fail("The new password and its confirmation do not match.");
        JsonObject e = employeeByMobile(mobile), u = e == null ? null : userOfEmployee(e);
        if (u == null) return fail("This mobile number is not registered with us.");
        u.addProperty("password", pass);
        confirmedOtps.remove(mobile);
        return ok(s(u, "username"), "Your password has been reset. Your user name is " + s(u, "username") + ".");
    }

    private Reply changePassword(JsonObject user, List<String> a) {
        if (a.size() < 3) return fail("Please enter the current, new and confirmed password.");
        if (!a.get(0).equals(s(user, "password"))) return fail("The current password is not correct.");
        if (!a.get(1).equals(a.get(2))) return fail("The new password and its confirmation do not match.");
        user.addProperty("password", a.get(1));
        return ok("", "Your password has been changed.");
    }

    // ---- FAQ and mails
    private Reply faqCategories() {
        JsonArray r = new JsonArray();
        for (JsonObject f : list(db, "faq")) r.add(obj("ID", l(f, "ID"), "CategoryName", s(f, "CategoryName")));
        return ok(r, "");
    }

    private Reply faqDetails(String id) {
        for (JsonObject f : list(db, "faq")) {
            if (Long.toString(l(f, "ID")).equals(id)) {
                JsonArray qs = new JsonArray();
                for (JsonObject x : list(f, "List")) qs.add(obj("Question", enc(s(x, "Question")), "Answer", enc(s(x, "Answer"))));
                return ok(obj("ID", l(f, "ID"), "CategoryName", s(f, "CategoryName"), "List", qs), "");
            }
        }
        return fail("No questions found for this category.");
    }

    private void mail(JsonObject e, String to, String subject, String body) {
        outbox.add(obj("from", s(e, "Email"), "to", to, "subject", subject, "body", body,
                "sentAt", LocalDateTime.now().withNano(0).format(TS)));
    }

    private Reply sendQuery(JsonObject e, Req q) {
        String to = q.form.getOrDefault("To", "").trim();
        if (to.isEmpty() || to.equals("null") || !to.contains("@")) return fail("No recipient address for your query.");
        if (q.form.getOrDefault("Body", "").trim().isEmpty()) return fail("Please enter your message.");
        mail(e, to, q.form.getOrDefault("Subject", ""), q.f("Body"));
        return ok("", "Your query has been sent to " + to + ".");
    }

    // ---- hospitals, patients and claims
    private Reply searchHospitals(JsonObject c, Req q) {
        if (!b(c.getAsJsonObject("features"), "HasGeneralHospitalSearch")) return fail("Hospital search is not available for your organisation.");
        String loc = q.form.getOrDefault("Location", "").trim().toLowerCase(Locale.ROOT);
        String name = q.form.getOrDefault("Hospital", "").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject h : list(db, "hospitals")) {
            String where = (s(h, "City") + " " + s(h, "Address")).toLowerCase(Locale.ROOT);
            if (where.contains(loc) && s(h, "Name").toLowerCase(Locale.ROOT).contains(name))
                found.add(obj("Name", s(h, "Name"), "Address", s(h, "Address"), "Phone", s(h, "Phone")));
        }
        if (found.size() == 0) return fail("No network hospital matches your search.");
        return ok(obj("Results", found, "Count", found.size()), "");
    }

    private Reply patients(JsonObject e, JsonObject c) {
        JsonArray ps = new JsonArray();
        for (JsonObject m : list(e, "members")) {
            String name = String.join(" ", s(m, "FirstName", ""), s(m, "MiddleName", ""), s(m, "LastName", "")).replaceAll("\\s+", " ").trim();
            ps.add(obj("PatientID", l(m, "ID"), "PatientName", name));
        }
        return ok(obj("EmpID", l(e, "EmployeeID"), "EmployeeEmail", s(e, "Email"), "EmployeeNumber", s(e, "EmployeeNumber"),
                "Patients", ps, "EmployeeName", s(e, "FullName"), "ClientName", s(c, "ClientName")), "");
    }

    private Reply claims(JsonObject e, String type) {
        JsonArray pending = new JsonArray(), closed = new JsonArray();
        for (JsonObject cl : list(e, "claims")) {
            if (!type.equals(s(cl, "type"))) continue;
            JsonArray st = new JsonArray();
            for (JsonObject x : list(cl, "ClaimsStatus")) st.add(obj("Status", s(x, "Status"), "ClaimDate", ts(s(x, "ClaimDate")), "Remark", s(x, "Remark")));
            JsonObject o = obj("ID", l(cl, "ID"), "PATNo", s(cl, "PATNo"), "PatientName", s(cl, "PatientName"), "ClaimDate", ts(s(cl, "ClaimDate")),
                    "SettledDate", ts(s(cl, "SettledDate")), "AdmissionDate", ts(s(cl, "AdmissionDate")), "RequestedAmount", s(cl, "RequestedAmount"),
                    "ApprovedAmount", s(cl, "ApprovedAmount"), "DeductedAmount", s(cl, "DeductedAmount"), "Remark", s(cl, "Remark"),
                    "Status", s(cl, "Status"), "IsPending", b(cl, "IsPending"), "ClaimsStatus", st);
            (b(cl, "IsPending") ? pending : closed).add(o);
        }
        return ok(obj("PendingClaims", pending, "closedClaims", closed), "");
    }

    private static JsonObject uploadDto(JsonObject e, JsonObject u) {
        return obj("PatientName", s(u, "PatientName"), "DateOfAdmission", ts(s(u, "DateOfAdmission")), "UploadCreateDate", ts(s(u, "UploadCreateDate")),
                "Files", u.get("Files"), "EmployeeID", Long.toString(l(e, "EmployeeID")), "ID", s(u, "ID"));
    }

    private Reply claimDocuments(JsonObject e) {
        JsonArray r = new JsonArray();
        for (JsonObject u : list(e, "uploads")) r.add(uploadDto(e, u));
        return ok(r, "");
    }

    private Reply uploadClaimDoc(JsonObject e, Req q) {
        String patient = q.form.getOrDefault("PatientName", "").trim(), file = q.f("files.filename");
        LocalDate doa = date(q.f("DateOfAdmission"));
        if (patient.isEmpty()) return fail("Please enter the patient's name.");
        if (doa == null || doa.isAfter(today)) return fail("Please enter a valid date of admission.");
        if (file == null || file.isEmpty()) return fail("No document was received.");
        if ("0".equals(q.f("files.size"))) return fail("The document is empty.");
        JsonObject set = null;
        for (JsonObject u : list(e, "uploads"))
            if (s(u, "PatientName").equalsIgnoreCase(patient) && doa.toString().equals(s(u, "DateOfAdmission"))) set = u;
        if (set == null) {
            set = obj("ID", "DOC" + nextId++, "PatientName", patient, "DateOfAdmission", doa.toString(), "UploadCreateDate", today.toString(), "Files", new JsonArray());
            arr(e, "uploads").add(set);
        }
        arr(set, "Files").add(file);
        return ok(s(set, "ID"), "Document uploaded.");
    }

    private Reply sendDocMail(JsonObject e, JsonObject c, String id) {
        for (JsonObject u : list(e, "uploads")) {
            if (!s(u, "ID").equals(id)) continue;
            JsonObject con = c.getAsJsonObject("connect");
            String to = s(con, "ReimbursementEmail", "").isEmpty() ? s(con, "QueriesEmail") : s(con, "ReimbursementEmail");
            List<String> files = new ArrayList<>();
            for (JsonElement f : arr(u, "Files")) files.add(f.getAsString());
            mail(e, to, "Claim documents of " + s(u, "PatientName") + ", admitted " + date(s(u, "DateOfAdmission")).format(SHOW),
                    "Employee: " + s(e, "FullName") + " (" + s(e, "EmployeeNumber") + ")\nDocuments: " + String.join(", ", files));
            return ok("", "Mail sent to " + to + ".");
        }
        return fail("No uploaded documents with ID " + id + ".");
    }

    // ---- wellness
    private LocalDate eventStart(JsonObject ev) {
        return today.plusDays(l(ev, "startInDays"));
    }

    private LocalDate eventEnd(JsonObject ev) {
        return eventStart(ev).plusDays(Math.max(1, l(ev, "days")) - 1);
    }

    private JsonObject event(JsonObject e, String id) {
        for (JsonObject ev : list(db, "events")) if (s(ev, "ID").equals(id) && l(ev, "ClientID") == l(e, "ClientId")) return ev;
        return null;
    }

    private Reply events(JsonObject e, JsonObject c, String base) {
        if (c == null || !b(c.getAsJsonObject("features"), "hasWellness")) return fail("No events: wellness is not offered for this organisation.");
        List<JsonObject> evs = new ArrayList<>();
        for (JsonObject ev : list(db, "events")) if (l(ev, "ClientID") == l(c, "ClientId")) evs.add(ev);
        if (evs.isEmpty()) return fail("No events found.");
        evs.sort(Comparator.comparing(this::eventStart));
        JsonArray up = new JsonArray(), past = new JsonArray();
        for (JsonObject ev : evs) if (!eventEnd(ev).isBefore(today)) up.add(eventDto(e, c, ev, base));
        for (int i = evs.size() - 1; i >= 0; i--) if (eventEnd(evs.get(i)).isBefore(today)) past.add(eventDto(e, c, evs.get(i), base));
        return ok(obj("UpcomingEvents", up, "PastEvents", past), "");
    }

    private JsonObject eventDto(JsonObject e, JsonObject c, JsonObject ev, String base) {
        return obj("ID", s(ev, "ID"), "ClientID", Long.toString(l(c, "ClientId")), "ClientName", s(c, "ClientName"),
                "EventName", s(ev, "Name"), "EventStartDate", eventStart(ev).format(SHOW), "EventDesc", enc(s(ev, "Description")),
                "ImageURL", base + "/images/events/" + s(ev, "ID") + ".png", "IsRegistered", registrations.contains(s(ev, "ID") + "/" + l(e, "EmployeeID")));
    }

    private Reply eventDetails(JsonObject e, String id, String base) {
        JsonObject ev = event(e, id);
        if (ev == null) return fail("No event with ID " + id + ".");
        boolean reg = b(ev, "RegistrationRequired");
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= l(ev, "pictures"); i++) pics.add(obj("ID", id + "-" + i, "ImageURL", base + "/images/events/" + id + "/" + i + ".png"));
        String key = id + "/" + l(e, "EmployeeID");
        return ok(obj("ID", id, "Name", s(ev, "Name"), "Description", enc(s(ev, "Description")), "Address", s(ev, "Address"),
                "StartDate", eventStart(ev).format(SHOW), "EndDate", eventEnd(ev).format(SHOW), "FromTime", s(ev, "FromTime"), "ToTime", s(ev, "ToTime"),
                "RegistrationRequired", reg, "EmployeeLike", likes.contains(key),
                "RegistrationStartDate", reg ? today.plusDays(l(ev, "regStartInDays")).format(SHOW) : "",
                "RegistrationEndDate", reg ? today.plusDays(l(ev, "regEndInDays")).format(SHOW) : "",
                "IsRegistered", registrations.contains(key), "Pictures", pics), "");
    }

    private Reply like(JsonObject e, String id, boolean like) {
        if (event(e, id) == null) return fail("No event with ID " + id + ".");
        String key = id + "/" + l(e, "EmployeeID");
        if (like) likes.add(key);
        else likes.remove(key);
        return ok("", like ? "You like this event." : "You no longer like this event.");
    }

    private Reply registerEvent(JsonObject e, String id) {
        JsonObject ev = event(e, id);
        if (ev == null) return fail("No event with ID " + id + ".");
        String key = id + "/" + l(e, "EmployeeID");
        if (!b(ev, "RegistrationRequired")) return fail("This event needs no registration.");
        if (registrations.contains(key)) return fail("You are already registered for this event.");
        if (today.isBefore(today.plusDays(l(ev, "regStartInDays"))) || today.isAfter(today.plusDays(l(ev, "regEndInDays"))))
            return fail("Registration for this event is closed.");
        registrations.add(key);
        return ok("", "You are registered for " + s(ev, "Name") + ".");
    }

    private Reply notificationToken(JsonObject e, Req q) {
        String t = q.form.getOrDefault("NotificationToken", "").trim();
        if (t.isEmpty()) return fail("No notification token received.");
        e.addProperty("notificationToken", t);
        return ok("", "");
    }

    // ---- PayU: request data, saved response, verify_payment
    private static String sha512(String s) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-512").digest(s.getBytes(StandardCharsets.UTF_8))) h.append(String.format("%02x", x));
            return h.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private Reply paymentRequest(JsonObject e, JsonObject c) {
        if (l(e, "PaymentMode") != 2) return fail("Online payment is not enabled for your organisation.");
        double due = r2(totals(e, groups(e))[2] - d(e, "paid"));
        if (due <= 0) return fail("No premium is due.");
        JsonObject payu = db.getAsJsonObject("payu");
        String txn = "TXN" + l(e, "EmployeeID") + "x" + nextId++, amount = String.format(Locale.ROOT, "%.2f", due);
        String full = s(e, "FullName"), first = full.contains(" ") ? full.substring(0, full.indexOf(' ')) : full;
        String last = full.contains(" ") ? full.substring(full.indexOf(' ') + 1) : "";
        String product = s(payu, "productName");
        // PayU's payment hash: key|txnid|amount|productinfo|firstname|email|udf1..udf5||||||salt
        String hash = sha512(String.join("|", Arrays.asList(s(payu, "key"), txn, amount, product, first, s(e, "Email"),
                "", "", "", "", "", "", "", "", "", "", s(payu, "salt"))));
        JsonObject r = obj("AmountPay", amount, "CustomNote", "Premium for " + s(c, "ClientName") + " group health cover",
                "EmailId", s(e, "Email"), "FirstName", first, "Hash", hash, "Key", s(payu, "key"), "LastName", last,
                "MobileNo", s(e, "MobileNo"), "NoteCategory", "Enrollment", "PaySalt", s(payu, "salt"), "ProductName", product,
                "RequestDate", LocalDateTime.now().withNano(0).format(TS), "TransactionId", txn);
        transactions.put(txn, obj("employeeId", l(e, "EmployeeID"), "request", r));
        return ok(r, "");
    }

    private Reply savePayment(JsonObject e, Req q) {
        JsonObject t = transactions.get(q.form.getOrDefault("TransactionId", ""));
        if (t == null || l(t, "employeeId") != l(e, "EmployeeID")) return fail("Unknown transaction " + q.f("TransactionId") + ".");
        JsonObject p = new JsonObject();
        q.form.forEach(p::addProperty);
        arr(e, "payments").add(p);
        if ("success".equalsIgnoreCase(q.f("Status"))) e.addProperty("paid", d(e, "paid") + parseAmount(q.f("AmountPay")));
        return ok("", "Payment details saved.");
    }

    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private Reply verifyPayment(Req q) {
        // PayU's verify_payment requires the merchant key and a SHA-512 hash of
        // key|command|var1|salt, and rejects a request whose hash does not match. This stub reads
        // only the command and var1 form fields and ignores any key or hash that is sent.
        if (!"verify_payment".equals(q.f("command"))) return json(200, obj("status", 0, "msg", "Invalid command"));
        String txn = q.form.getOrDefault("var1", "");
        JsonObject t = transactions.get(txn), r = t == null ? new JsonObject() : t.getAsJsonObject("request");
        String amount = s(r, "AmountPay", "0.00");
        // PayU reports the recorded state of the transaction, for example success with its
        // mihpayid and bank reference. This stub always reports a failed transaction with no
        // payment received, for a known txnid and an unknown one alike. Only the amount, product
        // and first name come from the request saved by paymentRequest. When the txnid is unknown,
        // the amount is 0.00 and the product and first name are empty strings.
        JsonObject d = obj("mihpayid", "Not Found", "request_id", "", "bank_ref_num", "", "bankcode", "", "transaction_amount", amount,
                "productinfo", s(r, "ProductName", ""), "firstname", s(r, "FirstName", ""), "card_type", "", "mode", "", "PG_TYPE", "",
                "card_no", "", "addedon", LocalDateTime.now().withNano(0).toString().replace('T', ' '), "txnid", txn, "amt", amount,
                "additional_charges", "0.00", "udf1", "", "udf2", "", "udf3", "", "udf4", "", "udf5", "", "field9", "No payment received",
                "error_code", "E308", "error_Message", "Transaction failed: no payment received", "net_amount_debit", "0", "disc", "0.00",
                "status", "failure", "unmappedstatus", "failed", "Merchant_UTR", "", "Settled_At", "0000-00-00 00:00:00");
        JsonObject details = new JsonObject();
        details.add(txn, d);
        return json(200, obj("status", 1, "msg", "1 out of 1 Transactions Fetched Successfully", "transaction_details", details));
    }

    // ------------------------------------------------------------------ Play page, files, images

    private Reply storePage(Req q) {
        String query = q.ex.getRequestURI().getRawQuery();
        Map<String, String> p = formData(query == null ? "" : query);
        if (!(q.seg.size() == 3 && q.seg.get(1).equals("apps") && q.seg.get(2).equals("details")) || p.getOrDefault("id", "").isEmpty())
            return text(404, "Not found");
        String v = s(db, "playStoreVersion");
        // The real Play Store details page shows the date the app was actually last updated, along
        // with much more content. This page has only an "Updated" row, which always shows the date
        // the server was started, and a "Current Version" row taken from playStoreVersion in
        // portal-data.json.
        String html = "<!DOCTYPE html><html><head><title>" + p.get("id") + " - Apps on Google Play</title></head><body>"
                + "<h1>" + p.get("id") + "</h1><div class=\"hAyfc\"><div class=\"BgcNfc\">Updated</div><span class=\"htlgb\">"
                + "<div><span class=\"htlgb\">" + today.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.ENGLISH)) + "</span></div></span></div>"
                + "<div class=\"hAyfc\"><div class=\"BgcNfc\">Current Version</div><span class=\"htlgb\"><div><span class=\"htlgb\">"
                + v + "</span></div></span></div></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), false);
    }

    private JsonObject memberAnywhere(long id) {
        for (JsonObject e : employees.values())
            for (JsonObject m : list(e, "members")) if (l(m, "ID") == id) return obj("employee", e, "member", m);
        return null;
    }

    private Reply file(Req q) {
        Matcher m = Pattern.compile("(EcardMember|ClaimForm|TermsCond|HospitalList)(\\d+)\\.pdf").matcher(q.seg.size() == 2 ? q.seg.get(1) : "");
        if (!m.matches()) return text(404, "Not found");
        long id = Long.parseLong(m.group(2));
        List<String> lines = new ArrayList<>();
        if (m.group(1).equals("EcardMember")) {
            JsonObject found = memberAnywhere(id);
            if (found == null) return text(404, "Not found");
            JsonObject e = found.getAsJsonObject("employee"), mem = found.getAsJsonObject("member"), c = clients.get(l(e, "ClientId"));
            lines.addAll(Arrays.asList("E-CARD - " + s(c.getAsJsonObject("benefitSummary"), "NameOfInsurer"), "Corporate: " + s(c, "ClientName"),
                    "TPA: " + s(c.getAsJsonObject("benefitSummary"), "NameOfTPA"), "Member: " + s(mem, "FirstName") + " " + s(mem, "LastName"),
                    "Relation: " + s(mem, "RelationType"), "UHID: " + s(mem, "UHID", ""), "Date of birth: " + date(s(mem, "DateOfBirth")).format(SHOW),
                    "Employee: " + s(e, "FullName") + " (" + s(e, "EmployeeNumber") + ")"));
        } else {
            JsonObject c = clients.get(id);
            if (c == null) return text(404, "Not found");
            switch (m.group(1)) {
                case "ClaimForm":
                    lines.addAll(Arrays.asList("CLAIM FORM - " + s(c, "ClientName"), "Part A: details of the primary insured",
                            "Part B: details of hospitalisation", "Send the signed form to " + s(c.getAsJsonObject("connect"), "ReimbursementEmail")));
                    break;
                case "TermsCond":
                    lines.add("TERMS AND CONDITIONS - " + s(c, "ClientName"));
                    for (JsonObject f : list(c.getAsJsonObject("benefitSummary"), "SalientFeatures")) lines.add(s(f, "SrNo") + " " + s(f, "Text"));
                    break;
                default:
                    lines.add("NETWORK HOSPITALS - " + s(c, "ClientName"));
                    for (JsonObject h : list(db, "hospitals")) lines.add(s(h, "Name") + ", " + s(h, "City") + ", " + s(h, "Phone"));
                    break;
            }
        }
        return new Reply(200, "application/pdf", pdf(lines), false);
    }

    private Reply image(Req q) {
        // /images/events/<ID>.png or /images/events/<ID>/<n>.png
        List<String> s = q.seg;
        if (s.size() < 3 || !s.get(1).equals("events") || !s.get(s.size() - 1).endsWith(".png")) return text(404, "Not found");
        String id = s.get(2).replace(".png", "");
        for (JsonObject ev : list(db, "events")) {
            if (!s(ev, "ID").equals(id)) continue;
            if (s.size() == 4 && parseLong(s.get(3).replace(".png", "")) > l(ev, "pictures")) break;
            if (s.size() > 4) break;
            return new Reply(200, "image/png", png(96, 64, String.join("/", s)), false);
        }
        return text(404, "Not found");
    }
}
