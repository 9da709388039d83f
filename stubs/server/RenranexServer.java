/*
 * Stand-in for the vault's server (accounts, cloud space, contact requests, messages, AI room
 * flags, e-mail check, transfers). NOT the real service: JDK only, state in memory, 127.0.0.1.
 *   java stubs/server/RenranexServer.java 8787      (0 = any free port; tests call start(0))
 *
 * Protocol (our own): every call is POST /<name> with form-encoded fields (query string works
 * too); bytes travel as hex; calls after login send "Authorization: Bearer <token>".
 * 200 = ok, the body is zero or more lines, one record a line, each line form-encoded fields
 * (a=1&b=x). 4xx = refused, the body is a plain message.
 *   check          handle                       -> free=true|false
 *   signup, login  handle, password             -> token, salt (salt: hex, for the client's cloud key)
 *   logout | account                            -> account: handle, salt, quota, used, email, verified
 *   identity       code (Ed25519 public key hex), publishes mine
 *   identity_get   handle                       -> handle, code
 *   cloud_put      id, data, meta, size         (refused over the quota)
 *   cloud_list                                  -> lines id, meta, size
 *   cloud_get, cloud_delete  id                 -> get: id, data, meta, size
 *   search         q                            -> lines handle
 *   request        to                           (contact request from me)
 *   incoming                                    -> lines handle (pending requests to me)
 *   added_me                                    -> lines handle, status (everyone who requested me)
 *   accept, decline  handle                     (accept: accepted for both; decline: removed)
 *   contact_status handles (comma separated)    -> lines handle, status (none|pending|accepted), code
 *   send           to, blob                     -> id
 *   fetch                                       -> lines id, from, blob, at (then removed)
 *   ai_set         with, on ; ai_get with       -> mine, theirs, off_by_them
 *   email_request  email -> code ; email_confirm code ; email_status -> email, verified
 *   transfer       to, blob, file_id, name, mime, size, max_views?, expires_at? (RFC 3339) -> id, created_at
 *   inbox | sent                                -> lines of transfer fields (no blob)
 *   open           id -> fields, blob, views_left? (counts a view; refused when expired or used up)
 *   claim          id -> fields, blob (plain transfers only) ; dismiss id (leaves my inbox)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.*;

/**
 * Serves every path on a loopback HttpServer through handle, which merges query-string and body
 * form fields, takes the bearer token, and runs call while holding the instance lock, so requests
 * touch the in-memory maps one at a time. call answers check, signup and login without a session;
 * for every other call it maps the token to an account and dispatches by name. A thrown Refused
 * becomes its status and message, and any other RuntimeException becomes a 400. Reply lines come
 * from line, which leaves out null values. Each start creates a new instance with empty maps, so
 * nothing is kept from one start to the next.
 */
public class RenranexServer {
    public static final long QUOTA = 1L << 30;
    private static final SecureRandom RNG = new SecureRandom();

    static class Account {
        String handle, salt, pwHash, code = "", email, emailCode;
        boolean verified;
        final Map<String, String[]> cloud = new LinkedHashMap<>(); // id -> data, meta, size
        final List<Map<String, String>> mailbox = new ArrayList<>();
    }
    static class Request { String from, to; boolean accepted; }
    static class Transfer {
        String id, from, to, blob, fileId, name, mime, createdAt, expiresAt, lastOpenedAt;
        long size; Integer maxViews; int viewCount; boolean claimed, dismissed;
        boolean controlled() { return maxViews != null || expiresAt != null; }
    }
    static class Refused extends Exception {
        final int status;
        Refused(int status, String msg) { super(msg); this.status = status; }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // token -> handle
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, boolean[]> ai = new HashMap<>(); // "from|to" -> on, everOn
    private final Map<String, Transfer> transfers = new LinkedHashMap<>();
    private HttpServer http;

    public static RenranexServer start(int port) throws IOException {
        RenranexServer s = new RenranexServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }
    public int port() { return http.getAddress().getPort(); }
    public String url() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); }

    public static void main(String[] args) throws IOException {
        RenranexServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("RenranexServer stand-in listening on " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
            synchronized (this) {
                out = call(ex.getRequestURI().getPath().replaceAll("^/+", ""), f, token);
            }
        } catch (Refused r) {
            status = r.status;
            out = r.getMessage() + "\n";
        } catch (RuntimeException e) {
            status = 400;
            out = "bad request: " + e + "\n";
        }
        byte[] body = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private String call(String name, Map<String, String> f, String token) throws Refused {
        switch (name) {
            case "check": return line("free", !accounts.containsKey(req(f, "handle")));
            case "signup": {
                String h = req(f, "handle"), pw = req(f, "password");
                if (!h.matches("[A-Za-z0-9_.-]{1,64}")) throw new Refused(400, "handle must be 1-64 letters, digits, _ . -");
                if (pw.isEmpty()) throw new Refused(400, "empty password");
                if (accounts.containsKey(h)) throw new Refused(409, "handle taken");
                Account a = new Account();
                a.handle = h; a.salt = randomHex(16); a.pwHash = hash(a.salt, pw);
                accounts.put(h, a);
                return newSession(a);
            }
            case "login": {
                Account a = accounts.get(req(f, "handle"));
                if (a == null || !a.pwHash.equals(hash(a.salt, req(f, "password"))))
                    throw new Refused(403, "wrong handle or password");
                return newSession(a);
            }
        }
        Account me = accounts.get(token == null ? null : sessions.get(token));
        if (me == null) throw new Refused(401, "not logged in");
        switch (name) {
            case "logout": sessions.remove(token); return "";
            case "account": {
                long used = 0;
                for (String[] c : me.cloud.values()) used += c[0].length() / 2;
                return line("handle", me.handle, "salt", me.salt, "quota", QUOTA, "used", used,
                        "email", me.email, "verified", me.verified);
            }
            case "identity":
                if (!req(f, "code").matches("[0-9a-fA-F]{64}")) throw new Refused(400, "bad identity code");
                me.code = f.get("code").toLowerCase();
                return "";
            case "identity_get": {
                Account a = other(req(f, "handle"));
                if (a.code.isEmpty()) throw new Refused(404, "no identity code published for " + a.handle);
                return line("handle", a.handle, "code", a.code);
            }
            case "cloud_put": {
                String id = req(f, "id"), data = req(f, "data");
                long used = data.length() / 2;
                for (Map.Entry<String, String[]> c : me.cloud.entrySet())
                    if (!c.getKey().equals(id)) used += c.getValue()[0].length() / 2;
                if (used > QUOTA) throw new Refused(413, "cloud quota exceeded");
                me.cloud.put(id, new String[] {data, req(f, "meta"), f.getOrDefault("size", "0")});
                return "";
            }
            case "cloud_list": {
                StringBuilder b = new StringBuilder();
                for (Map.Entry<String, String[]> c : me.cloud.entrySet())
                    b.append(line("id", c.getKey(), "meta", c.getValue()[1], "size", c.getValue()[2]));
                return b.toString();
            }
            case "cloud_get": {
                String[] c = me.cloud.get(req(f, "id"));
                if (c == null) throw new Refused(404, "no such cloud file");
                return line("id", f.get("id"), "data", c[0], "meta", c[1], "size", c[2]);
            }
            case "cloud_delete":
                if (me.cloud.remove(req(f, "id")) == null) throw new Refused(404, "no such cloud file");
                return "";
            case "search": {
                String q = req(f, "q").toLowerCase();
                StringBuilder b = new StringBuilder();
                for (String h : accounts.keySet())
                    if (!h.equals(me.handle) && !q.isEmpty() && h.toLowerCase().contains(q)) b.append(line("handle", h));
                return b.toString();
            }
            case "request": {
                Account to = other(req(f, "to"));
                if (to == me) throw new Refused(400, "cannot request yourself");
                if (find(me.handle, to.handle) == null) {
                    Request r = new Request();
                    r.from = me.handle; r.to = to.handle;
                    requests.add(r);
                }
                return "";
            }
            case "incoming": case "added_me": {
                StringBuilder b = new StringBuilder();
                for (Request r : requests)
                    if (r.to.equals(me.handle) && (name.equals("added_me") || !r.accepted))
                        b.append(name.equals("incoming") ? line("handle", r.from)
                                : line("handle", r.from, "status", r.accepted ? "accepted" : "pending"));
                return b.toString();
            }
            case "accept": {
                Request r = find(req(f, "handle"), me.handle);
                if (r == null) throw new Refused(404, "no request from " + f.get("handle"));
                r.accepted = true;
                return "";
            }
            case "decline": {
                Request r = find(req(f, "handle"), me.handle);
                if (r == null) throw new Refused(404, "no request from " + f.get("handle"));
                requests.remove(r);
                return "";
            }
            case "contact_status": {
                StringBuilder b = new StringBuilder();
                for (String h : req(f, "handles").split(",")) {
                    if (h.isEmpty()) continue;
                    Account a = accounts.get(h);
                    Request x = find(me.handle, h), y = find(h, me.handle);
                    String st = (x != null && x.accepted) || (y != null && y.accepted) ? "accepted"
                            : x != null || y != null ? "pending" : "none";
                    b.append(line("handle", h, "status", st, "code", a == null ? "" : a.code));
                }
                return b.toString();
            }
            case "send": {
                Account to = other(req(f, "to"));
                Map<String, String> m = new LinkedHashMap<>();
                m.put("id", randomHex(16)); m.put("from", me.handle);
                m.put("blob", req(f, "blob")); m.put("at", "" + Instant.now().getEpochSecond());
                to.mailbox.add(m);
                return line("id", m.get("id"));
            }
            case "fetch": {
                StringBuilder b = new StringBuilder();
                for (Map<String, String> m : me.mailbox)
                    b.append(line("id", m.get("id"), "from", m.get("from"), "blob", m.get("blob"), "at", m.get("at")));
                me.mailbox.clear();
                return b.toString();
            }
            case "ai_set": case "ai_get": {
                String w = other(req(f, "with")).handle;
                if (name.equals("ai_set")) {
                    boolean on = Boolean.parseBoolean(req(f, "on"));
                    boolean[] mine = ai.computeIfAbsent(me.handle + "|" + w, k -> new boolean[2]);
                    mine[0] = on; mine[1] |= on;
                }
                boolean[] mine = ai.getOrDefault(me.handle + "|" + w, new boolean[2]);
                boolean[] theirs = ai.getOrDefault(w + "|" + me.handle, new boolean[2]);
                return line("mine", mine[0], "theirs", theirs[0], "off_by_them", !theirs[0] && theirs[1]);
            }
            case "email_request": {
                String email = req(f, "email");
                if (!email.matches("[^@\\s]+@[^@\\s]+")) throw new Refused(400, "not an e-mail address");
                me.email = email; me.verified = false;
                me.emailCode = String.format("%06d", RNG.nextInt(1_000_000));
                System.out.println("[mail] to " + email + ": your Renranex code is " + me.emailCode);
                return line("code", me.emailCode);
            }
            case "email_confirm":
                if (me.emailCode == null || !me.emailCode.equals(req(f, "code").trim()))
                    throw new Refused(403, "wrong code");
                me.verified = true; me.emailCode = null;
                return "";
            case "email_status": return line("email", me.email, "verified", me.verified);
            case "transfer": {
                Transfer t = new Transfer();
                t.id = randomHex(16); t.from = me.handle; t.to = other(req(f, "to")).handle;
                t.blob = req(f, "blob"); t.fileId = f.getOrDefault("file_id", "");
                t.name = f.get("name"); t.mime = f.get("mime");
                t.size = Long.parseLong(f.getOrDefault("size", "0"));
                t.createdAt = now();
                if (f.get("max_views") != null && !f.get("max_views").isEmpty()) {
                    t.maxViews = Integer.parseInt(f.get("max_views"));
                    if (t.maxViews < 1) throw new Refused(400, "max_views must be at least 1");
                }
                if (f.get("expires_at") != null && !f.get("expires_at").isEmpty()) {
                    try { t.expiresAt = OffsetDateTime.parse(f.get("expires_at")).toInstant().truncatedTo(ChronoUnit.SECONDS).toString(); }
                    catch (RuntimeException e) { throw new Refused(400, "expires_at is not RFC 3339"); }
                }
                transfers.put(t.id, t);
                return line("id", t.id, "created_at", t.createdAt);
            }
            case "inbox": case "sent": {
                StringBuilder b = new StringBuilder();
                for (Transfer t : transfers.values())
                    if (name.equals("sent") ? t.from.equals(me.handle) : t.to.equals(me.handle) && !t.dismissed)
                        b.append(fields(t, false));
                return b.toString();
            }
            case "open": case "claim": case "dismiss": {
                Transfer t = transfers.get(req(f, "id"));
                if (t == null || !t.to.equals(me.handle) || t.dismissed) throw new Refused(404, "no such transfer");
                if (name.equals("dismiss")) { t.dismissed = true; return ""; }
                if (name.equals("claim")) {
                    if (t.controlled()) throw new Refused(403, "a controlled transfer cannot be claimed");
                    t.claimed = true;
                    return fields(t, true);
                }
                if (t.expiresAt != null && Instant.now().isAfter(Instant.parse(t.expiresAt)))
                    throw new Refused(410, "transfer expired");
                if (t.maxViews != null && t.viewCount >= t.maxViews) throw new Refused(410, "no views left");
                t.viewCount++; t.lastOpenedAt = now();
                return fields(t, true).trim() + (t.maxViews == null ? "" : "&views_left=" + (t.maxViews - t.viewCount)) + "\n";
            }
            default: throw new Refused(404, "unknown call " + name);
        }
    }

    private String newSession(Account a) {
        String token = randomHex(32);
        sessions.put(token, a.handle);
        return line("token", token, "salt", a.salt);
    }
    private Account other(String handle) throws Refused {
        Account a = accounts.get(handle);
        if (a == null) throw new Refused(404, "no such user " + handle);
        return a;
    }
    private Request find(String from, String to) {
        for (Request r : requests) if (r.from.equals(from) && r.to.equals(to)) return r;
        return null;
    }
    private static String fields(Transfer t, boolean blob) {
        return line("id", t.id, "from", t.from, "to", t.to, "file_id", t.fileId, "name", t.name, "mime", t.mime,
                "size", t.size, "created_at", t.createdAt, "claimed", t.claimed, "controlled", t.controlled(),
                "max_views", t.maxViews, "expires_at", t.expiresAt, "view_count", t.viewCount,
                "last_opened_at", t.lastOpenedAt, "blob", blob ? t.blob : null);
    }

    /** One reply line of form-encoded fields; null values are left out. */
    private static String line(Object... kv) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            if (b.length() > 0) b.append('&');
            b.append(kv[i]).append('=').append(URLEncoder.encode(String.valueOf(kv[i + 1]), StandardCharsets.UTF_8));
        }
        return b.append('\n').toString();
    }
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String p : s.split("&")) {
            int i = p.indexOf('=');
            if (i < 0) continue;
            into.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
    }
    private static String req(Map<String, String> f, String k) throws Refused {
        String v = f.get(k);
        if (v == null) throw new Refused(400, "missing field " + k);
        return v;
    }
    private static String now() { return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString(); }
    private static String randomHex(int n) {
        byte[] b = new byte[n];
        RNG.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }
    private static String hash(String salt, String pw) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(d.digest((salt + ":" + pw).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) { throw new IllegalStateException(e); }
    }
}
