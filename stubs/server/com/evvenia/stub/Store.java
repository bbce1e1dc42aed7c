/*
 * Holds all server state in memory, built once from a JSON seed: the constructor copies the admin
 * and update objects and turns the members, markets, star-line slots, roulette games, roulette
 * results and notifications arrays into maps and lists. Markets, slots and roulette games share
 * one map keyed by id and are told apart by type. Every wallet change goes through book, which
 * adds a ledger row with a TXN id from a per-instance counter and moves the member's balance.
 * Settlement derives single digits, jodis and display numbers from panas, and decides a bid with
 * marketOutcome or starLineOutcome. settle then credits a winner the amount times the seed rate
 * divided by ten.
 */
package com.evvenia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * In-memory state of the backend stand-in: the seed configuration plus everything the app and
 * the admin hooks change (members, bids, ledger, notifications, chat), and result settlement.
 * Not thread-safe; callers lock on the instance.
 */
final class Store {
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] PAYMENT_KEYS = {"ac_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name",
        "paytm_no", "google_pay_no", "phone_pay_no"};

    /** A registered player. */
    static final class Member {
        final String id;
        String name, mobile, password, passcode, status, bettingStatus = "Active", transferStatus = "Active";
        String email = "", referId = "", loginStatus = "Offline", lastLogin = "";
        int wallet;
        final Map<String, String> payment = new LinkedHashMap<>();
        final Set<Integer> readNotifications = new HashSet<>();

        Member(String id, String name, String mobile, String password, String passcode, String status) {
            this.id = id;
            this.name = name;
            this.mobile = mobile;
            this.password = password;
            this.passcode = passcode;
            this.status = status;
            for (String k : PAYMENT_KEYS) {
                payment.put(k, "");
            }
        }
    }

    /** A main or delhi market, a star-line slot (type = its star-line type) or a roulette game. */
    static final class Market {
        final String id, name, openTime, closeTime, type;
        final long duration;
        String status;
        /** Date to {openPana, closePana} for markets, {pana} for slots. */
        final TreeMap<LocalDate, String[]> results = new TreeMap<>();

        Market(String id, String name, String openTime, String closeTime, String status, String type, JsonObject o) {
            this.id = id;
            this.name = name;
            this.openTime = openTime;
            this.closeTime = closeTime;
            this.status = status;
            this.type = type;
            this.duration = o.has("Duration") ? o.get("Duration").getAsLong() : 0;
        }

        boolean isStarLine() {
            return type.startsWith("starline");
        }
    }

    /** One bet on one number. kind: main, delhi, starline or roulette. */
    static final class Bid {
        final String kind, marketName, gameName, choice;
        String txnId, memberId, marketId, number, session = "", starType = "", slotTime = "", openTime = "";
        String closeTime = "", state = "pending";
        int amount, win;
        LocalDateTime time;

        Bid(String kind, String marketName, String gameName, String choice) {
            this.kind = kind;
            this.marketName = marketName;
            this.gameName = gameName;
            this.choice = choice.isEmpty() ? "1" : choice;
        }

        Bid copy() {
            Bid b = new Bid(kind, marketName, gameName, choice);
            b.session = session;
            b.starType = starType;
            b.slotTime = slotTime;
            b.openTime = openTime;
            b.closeTime = closeTime;
            return b;
        }
    }

    /** One wallet movement. category: bid, win, deposit, withdraw, transfer or bonus. */
    static final class Ledger {
        final String txnId, memberId, type, title, category;
        final int amount;
        final LocalDateTime time = now();
        String kind = "", marketName = "", gameName = "", number = "", sender = "", receiver = "";
        Bid bid;

        Ledger(String txnId, String memberId, String type, int amount, String title, String category) {
            this.txnId = txnId;
            this.memberId = memberId;
            this.type = type;
            this.amount = amount;
            this.title = title;
            this.category = category;
        }

        /** Copies the bid's kind, market, game and number onto this row. */
        void describe(Bid b) {
            kind = b.kind;
            marketName = b.marketName;
            gameName = b.gameName;
            number = b.number;
            bid = b;
        }
    }

    static final class Notification {
        final int id;
        final String title, message;
        final LocalDateTime created;

        Notification(int id, String title, String message, LocalDateTime created) {
            this.id = id;
            this.title = title;
            this.message = message;
            this.created = created;
        }
    }

    /** A chat message in the room of memberId; userId is the member id, or "admin". */
    static final class ChatMessage {
        final String memberId, userId, username, type, content;
        final LocalDateTime time = now();

        ChatMessage(String memberId, String userId, String username, String type, String content) {
            this.memberId = memberId;
            this.userId = userId;
            this.username = username;
            this.type = type;
            this.content = content;
        }
    }

    static final class RouletteResult {
        final String gameId;
        final int number;
        final LocalDateTime time;

        RouletteResult(String gameId, int number, LocalDateTime time) {
            this.gameId = gameId;
            this.number = number;
            this.time = time;
        }
    }

    final JsonObject seed;
    final JsonObject admin;
    final JsonObject update;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Market> markets = new LinkedHashMap<>();
    final List<Bid> bids = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<ChatMessage> chat = new ArrayList<>();
    final List<RouletteResult> rouletteResults = new ArrayList<>();
    final Map<String, String> depositIds = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private int seq;

    Store(JsonObject seed) {
        this.seed = seed;
        this.admin = seed.getAsJsonObject("admin").deepCopy();
        this.update = seed.getAsJsonObject("update").deepCopy();
        for (JsonObject o : objects("members")) {
            Member m = new Member(str(o, "member_id"), str(o, "name"), str(o, "mobile"), str(o, "password"),
                    str(o, "passcode"), str(o, "status"));
            m.bettingStatus = str(o, "betting_status");
            m.transferStatus = str(o, "transfer_status");
            m.wallet = o.get("wallet").getAsInt();
            o.getAsJsonObject("payment").entrySet().forEach(e -> m.payment.put(e.getKey(), e.getValue().getAsString()));
            members.put(m.id, m);
        }
        for (JsonObject o : objects("markets")) {
            Market mk = add(new Market(str(o, "marketId"), str(o, "marketName"), str(o, "marketOpenTime"),
                    str(o, "marketCloseTime"), str(o, "marketActiveStatus"), str(o, "market_type"), o));
            o.getAsJsonArray("results").forEach(r -> mk.results.put(LocalDate.parse(str(r.getAsJsonObject(), "date")),
                    new String[] {opt(r.getAsJsonObject(), "open"), opt(r.getAsJsonObject(), "close")}));
        }
        for (JsonObject o : objects("starLine")) {
            Market mk = add(new Market(str(o, "market_id"), str(o, "market_name"), str(o, "market_time"), "",
                    str(o, "active_status"), str(o, "market_type"), o));
            o.getAsJsonArray("results").forEach(r -> mk.results.put(LocalDate.parse(str(r.getAsJsonObject(), "date")),
                    new String[] {str(r.getAsJsonObject(), "pana")}));
        }
        for (JsonObject o : objects("roulette")) {
            add(new Market(str(o, "gameid"), "Roulette " + str(o, "gameOpenTime"), str(o, "gameOpenTime"),
                    str(o, "gameCloseTime"), str(o, "gameActiveStatus"), "roulette", o));
        }
        for (JsonObject o : objects("rouletteResults")) {
            rouletteResults.add(new RouletteResult(str(o, "gameid"), o.get("number").getAsInt(),
                    LocalDateTime.parse(str(o, "time"), TS)));
        }
        for (JsonObject o : objects("notifications")) {
            notifications.add(new Notification(o.get("id").getAsInt(), str(o, "title"), str(o, "message"),
                    LocalDateTime.parse(str(o, "created_at"), TS)));
        }
    }

    private List<JsonObject> objects(String key) {
        List<JsonObject> out = new ArrayList<>();
        seed.getAsJsonArray(key).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private Market add(Market mk) {
        markets.put(mk.id, mk);
        return mk;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String opt(JsonObject o, String key) {
        return str(o, key).isEmpty() ? null : str(o, key);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
    }

    String nextTxnId() {
        return "TXN" + now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq);
    }

    Member memberByMobile(String mobile) {
        String wanted = mobile == null ? "" : mobile.trim();
        return members.values().stream().filter(m -> m.mobile.equals(wanted)).findFirst().orElse(null);
    }

    /** The market, slot or game with that id if its kind is one of kinds ("starline" = any slot). */
    Market market(String id, String... kinds) {
        Market mk = markets.get(id == null ? "" : id.trim());
        for (String k : kinds) {
            if (mk != null && (k.equals(mk.type) || (k.equals("starline") && mk.isStarLine()))) {
                return mk;
            }
        }
        return null;
    }

    /** Adds a ledger row, changing the wallet: "Add" credits, "Sub" debits. */
    Ledger book(Member m, String type, int amount, String title, String category) {
        Ledger l = new Ledger(nextTxnId(), m.id, type, amount, title, category);
        m.wallet += "Add".equals(type) ? amount : -amount;
        ledger.add(l);
        return l;
    }

    // ----- game rates -------------------------------------------------------------------------

    /** The rate entry of a choice: game rates for markets, the type's star-line rates for slots. */
    JsonObject rate(String starType, String choice) {
        JsonObject all = seed.getAsJsonObject("starLineRates");
        JsonElement list = starType.isEmpty() ? seed.get("gameRates") : all.get(starType);
        if (list != null) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (str(e.getAsJsonObject(), "choiceId").equals(choice)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    String gameName(String starType, String choice, String fallback) {
        String name = str(rate(starType, choice), "gameName");
        return name.isEmpty() ? fallback : name;
    }

    /** Payout for a 10-point stake. */
    int payout(Bid b) {
        if ("roulette".equals(b.kind)) {
            return Integer.parseInt(str(seed, "rouletteRate"));
        }
        JsonObject r = rate(b.starType, b.choice);
        String value = str(r, r.has("gameAmount") ? "gameAmount" : "gameRate").replaceAll("[^0-9]", "");
        return value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    // ----- results and settlement -------------------------------------------------------------

    static String digit(String pana) {
        int sum = 0;
        for (char c : pana.toCharArray()) {
            sum += Character.isDigit(c) ? c - '0' : 0;
        }
        return String.valueOf(sum % 10);
    }

    /** "123-6" style for a pana, "***-*" when none. */
    static String starLineNumber(String pana) {
        return pana == null ? "***-*" : pana + "-" + digit(pana);
    }

    /** "123-45-678" style, partial "123-6*-***" after the open result, "***-**-***" before. */
    static String marketNumber(String[] r) {
        if (r == null || r[0] == null) {
            return "***-**-***";
        }
        return r[0] + "-" + digit(r[0]) + (r[1] == null ? "*-***" : digit(r[1]) + "-" + r[1]);
    }

    /** The jodi ("45"), "4*" after the open result, "**" before. */
    static String jodi(String[] r) {
        return r == null || r[0] == null ? "**" : digit(r[0]) + (r[1] == null ? "*" : digit(r[1]));
    }

    /**
     * Whether a new bid is still accepted given today's result: nothing once the close result is
     * out; after the open result only Close-session single digit, panas and half sangam.
     */
    static boolean sessionOpen(String[] today, String choice, String session) {
        if (today == null || today[0] == null) {
            return true;
        }
        return today[1] == null && "Close".equalsIgnoreCase(session) && List.of("1", "3", "4", "5", "6").contains(choice);
    }

    /** Won (true), lost (false) or not decidable yet (null) for a main/delhi bid. */
    static Boolean marketOutcome(Bid b, String open, String close) {
        boolean closeSession = "Close".equalsIgnoreCase(b.session);
        if (List.of("1", "3", "4", "5").contains(b.choice)) {
            String pana = closeSession ? close : open;
            return pana == null ? null : ("1".equals(b.choice) ? digit(pana) : pana).equals(b.number);
        }
        if (open == null || close == null) {
            return null;
        }
        switch (b.choice) {
            case "2": return (digit(open) + digit(close)).equals(b.number);
            case "6": return b.number.equals(closeSession ? digit(close) + "-" + open : digit(open) + "-" + close);
            case "7": return b.number.equals(open + "-" + close);
            default: return false;
        }
    }

    /** Won (true) or lost (false) for a star-line bid given the slot's pana. */
    static boolean starLineOutcome(Bid b, String pana) {
        return ("1".equals(b.choice) ? digit(pana) : pana).equals(b.number);
    }

    /** Marks the bid, credits a winner amount * rate / 10 with an "Add" row of category win. */
    void settle(Bid b, boolean won) {
        b.state = won ? "won" : "lost";
        Member m = members.get(b.memberId);
        if (won && m != null) {
            b.win = b.amount * payout(b) / 10;
            book(m, "Add", b.win, "Win: " + bidTitle(b), "win").describe(b);
        }
    }

    static String bidTitle(Bid b) {
        if ("roulette".equals(b.kind)) {
            return b.marketName + " - " + b.closeTime;
        }
        return b.marketName + " " + b.gameName + (b.session.isEmpty() ? "" : " (" + b.session + ")");
    }
}
