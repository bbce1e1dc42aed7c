package com.evvenia.stub;

import com.evvenia.stub.Store.Bid;
import com.evvenia.stub.Store.Market;
import com.evvenia.stub.Store.Member;
import com.evvenia.stub.Store.Notification;
import com.evvenia.stub.Store.RouletteResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's PHP backend, used by the tests and the start command. It serves every
 * script of {@code com.evvenia.Connection.ApiConfig} under {@code /panel/api/} from an in-memory
 * state loaded from the classpath resource {@code /backend-seed.json}, the update-check JSON
 * under {@code /admin/ApkVersionCheck.json}, and offers the hooks the real admin panel would
 * provide (declaring results, notifications, chat replies, member status, admin settings).
 * Every reply is HTTP 200 with a JSON object, unless a test has set another status for a script
 * ({@link #failWith}).
 */
public final class BackendStub {
    private static final String API = "/panel/api/";
    private static final String UPDATE = "/admin/ApkVersionCheck.json";

    private final Store store;
    private final Scripts scripts;
    private final HttpServer server;
    private final ExecutorService executor;
    private int updateChecks;
    private final Map<String, Integer> statuses = new HashMap<>();
    private final Map<String, Integer> served = new HashMap<>();

    private BackendStub(Store store) throws IOException {
        this.store = store;
        this.scripts = new Scripts(store);
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::serve);
        server.setExecutor(executor);
        scripts.root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Loads a fresh state from /backend-seed.json and serves it on 127.0.0.1, a free port. */
    public static BackendStub start() {
        try (InputStream in = BackendStub.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend-seed.json is not on the classpath");
            }
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            BackendStub stub = new BackendStub(new Store(seed));
            stub.server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("backend stub could not start", e);
        }
    }

    /** The app's AppConfig.BASE_URL for this server. */
    public String baseUrl() {
        return scripts.root.substring(0, scripts.root.length() - 1) + API;
    }

    /** The update-check JSON (GET). */
    public String updateCheckUrl() {
        return scripts.root + UPDATE.substring(1);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ----- HTTP -------------------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        String path = ex.getRequestURI().getPath();
        String script = path.substring(path.lastIndexOf('/') + 1);
        int status;
        synchronized (store) {
            status = statuses.getOrDefault(script, 200);
        }
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                if (status != 200) {
                    out = Scripts.fail("failure", "HTTP " + status).toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals(UPDATE)) {
                    updateChecks++;
                    out = store.update.toString().getBytes(StandardCharsets.UTF_8);
                } else if (store.uploads.containsKey(path.replace(API + "uploads/", ""))) {
                    out = store.uploads.get(path.replace(API + "uploads/", ""));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else if (path.startsWith(API)) {
                    out = call(path.substring(API.length()), ex, body).toString().getBytes(StandardCharsets.UTF_8);
                } else {
                    out = Scripts.fail("failure", null).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            out = Scripts.fail("failure", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        synchronized (store) {
            served.merge(script, 1, Integer::sum);
        }
    }

    private JsonObject call(String script, HttpExchange ex, byte[] body) {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.toLowerCase().startsWith("multipart/form-data")) {
            byte[] file = parseMultipart(contentType, body, params);
            if (script.equals("UploadMessageImage.php")) {
                return scripts.uploadImage(params, file);
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return scripts.handle(script, params);
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Puts the text parts into params; returns the bytes of the first part with a filename, or null. */
    private static byte[] parseMultipart(String contentType, byte[] body, Map<String, String> params) {
        byte[] file = null;
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1").trim();
        // ISO-8859-1 maps bytes 1:1 to chars, so the file bytes survive the round trip.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            byte[] content = part.substring(split + 4).replaceFirst("\r\n\\z", "").getBytes(StandardCharsets.ISO_8859_1);
            if (!part.substring(0, split).contains("filename=")) {
                params.put(name.group(1), new String(content, StandardCharsets.UTF_8).trim());
            } else if (file == null) {
                file = content;
            }
        }
        return file;
    }

    // ----- admin-panel hooks ------------------------------------------------------------------

    private Market market(String id, String... kinds) {
        Market mk = store.market(id, kinds);
        if (mk == null) {
            throw new IllegalArgumentException("no such market/slot/game: " + id);
        }
        return mk;
    }

    private Member memberByMobile(String mobile) {
        Member m = store.memberByMobile(mobile);
        if (m == null) {
            throw new IllegalArgumentException("no member with mobile " + mobile);
        }
        return m;
    }

    /**
     * Declares (part of) a main or delhi market result for a day (yyyy-MM-dd) and settles the
     * pending bids of that market placed on that day that the result decides. Either pana may be
     * null to leave it undeclared; a second call can add the close pana.
     */
    public void declareMarketResult(String marketId, String date, String openPana, String closePana) {
        synchronized (store) {
            Market mk = market(marketId, "main", "delhi");
            LocalDate day = LocalDate.parse(date);
            String[] r = mk.results.computeIfAbsent(day, k -> new String[2]);
            r[0] = openPana != null ? openPana : r[0];
            r[1] = closePana != null ? closePana : r[1];
            for (Bid b : store.bids) {
                if ("pending".equals(b.state) && b.marketId.equals(mk.id) && b.time.toLocalDate().equals(day)) {
                    Boolean won = Store.marketOutcome(b, r[0], r[1]);
                    if (won != null) {
                        store.settle(b, won);
                    }
                }
            }
        }
    }

    /** Declares a star-line slot's pana for a day and settles that slot's bids of that day. */
    public void declareStarLineResult(String marketId, String date, String pana) {
        synchronized (store) {
            Market slot = market(marketId, "starline");
            LocalDate day = LocalDate.parse(date);
            slot.results.put(day, new String[] {pana});
            for (Bid b : store.bids) {
                if ("pending".equals(b.state) && b.marketId.equals(slot.id) && b.time.toLocalDate().equals(day)) {
                    store.settle(b, Store.starLineOutcome(b, pana));
                }
            }
        }
    }

    /** Declares the roulette number (0-9) for every game and settles all pending roulette bids. */
    public void declareRouletteResult(int number) {
        declareRouletteResult(null, number);
    }

    /** Declares the roulette number (0-9) of one game (null: all games) and settles its bids. */
    public void declareRouletteResult(String gameId, int number) {
        if (number < 0 || number > 9) {
            throw new IllegalArgumentException("roulette number must be 0-9");
        }
        synchronized (store) {
            if (gameId != null) {
                market(gameId, "roulette");
            }
            store.rouletteResults.add(new RouletteResult(gameId == null ? "" : gameId, number, Store.now()));
            for (Bid b : store.bids) {
                boolean inGame = "roulette".equals(b.kind) && (gameId == null || gameId.equals(b.marketId));
                if ("pending".equals(b.state) && inGame) {
                    store.settle(b, b.number.equals(String.valueOf(number)));
                }
            }
        }
    }

    /** Adds a notification for all members (unread for everyone); returns its id. */
    public int addNotification(String title, String htmlMessage) {
        synchronized (store) {
            int id = store.notifications.stream().mapToInt(n -> n.id).max().orElse(0) + 1;
            store.notifications.add(new Notification(id, title, htmlMessage, Store.now()));
            return id;
        }
    }

    /** A chat message from the admin into the member's room (user_id "admin", username "Admin"). */
    public void adminReply(String memberId, String text) {
        synchronized (store) {
            Member m = store.members.get(memberId);
            if (m == null) {
                throw new IllegalArgumentException("no member " + memberId);
            }
            scripts.addChat(m, "admin", "Admin", "text", text);
        }
    }

    /** Sets member_status, e.g. "Active", "Pending", "suspended" or "banned". */
    public void setMemberStatus(String mobile, String status) {
        synchronized (store) {
            memberByMobile(mobile).status = status;
        }
    }

    /** Sets member_bettingstatus, e.g. "Active" or "Inactive" (bets are refused unless Active). */
    public void setBettingStatus(String mobile, String status) {
        synchronized (store) {
            memberByMobile(mobile).bettingStatus = status;
        }
    }

    /** Sets member_transferstatus, e.g. "Active" or "Inactive". */
    public void setTransferStatus(String mobile, String status) {
        synchronized (store) {
            memberByMobile(mobile).transferStatus = status;
        }
    }

    /** Sets marketActiveStatus / active_status / gameActiveStatus of a market, slot or roulette game. */
    public void setMarketStatus(String marketId, String status) {
        synchronized (store) {
            market(marketId, "main", "delhi", "starline", "roulette").status = status;
        }
    }

    /**
     * Overrides an admin_details field: Booleans stay JSON booleans (iswithdrwaltenable), null
     * removes the key, anything else is stored as a string (limits stay integer strings).
     */
    public void setAdmin(String key, Object value) {
        synchronized (store) {
            if (value == null) {
                store.admin.remove(key);
            } else {
                store.admin.add(key, value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                        : new JsonPrimitive(String.valueOf(value)));
            }
        }
    }

    /**
     * Answers the script (its file name, e.g. "userLogin.php" or "ApkVersionCheck.json") with this
     * HTTP status from now on, as a failing server would, without running it; 200 answers normally
     * again.
     */
    public void failWith(String script, int status) {
        synchronized (store) {
            statuses.put(script, status);
        }
    }

    /** How many replies to the script (its file name) have been sent in full. */
    public int served(String script) {
        synchronized (store) {
            return served.getOrDefault(script, 0);
        }
    }

    /** How many times the update check was fetched. */
    public int updateChecks() {
        synchronized (store) {
            return updateChecks;
        }
    }

    /** Sets latest_version_code of the update check (above 1.0 gives the soft update dialog). */
    public void setLatestVersion(double latest) {
        synchronized (store) {
            store.update.addProperty("latest_version_code", latest);
        }
    }

    // ----- read helpers -----------------------------------------------------------------------

    public int walletOf(String mobile) {
        synchronized (store) {
            return memberByMobile(mobile).wallet;
        }
    }

    /** The member id of that mobile, or null when nobody has it. */
    public String memberIdOf(String mobile) {
        synchronized (store) {
            Member m = store.memberByMobile(mobile);
            return m == null ? null : m.id;
        }
    }

    /** The referid sent with that mobile's registration ("" for seeded members). */
    public String referIdOf(String mobile) {
        synchronized (store) {
            return memberByMobile(mobile).referId;
        }
    }

    /** The last status sent to UpdateMemberLoginStatus.php ("Offline" before any). */
    public String loginStatusOf(String mobile) {
        synchronized (store) {
            return memberByMobile(mobile).loginStatus;
        }
    }

    /** The last token sent to sendNotficationDetails.php for that member id, or null. */
    public String tokenOf(String memberId) {
        synchronized (store) {
            return store.tokens.get(memberId);
        }
    }
}
