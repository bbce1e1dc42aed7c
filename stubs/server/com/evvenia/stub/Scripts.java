/*
 * Answers backend script calls by name: handle passes the script name and its trimmed form fields
 * to dispatch, which picks one handler, and each handler reads and changes the shared Store
 * (members, ledger, bids, markets, deposit ids, notifications, chat and uploads) and builds a Gson
 * JsonObject that always carries a "status". A rule that fails inside a handler throws Refused
 * holding a ready non-success reply, and handle returns that reply in place of the handler's
 * result, so a handler can stop at any check without unwinding its own state by hand. Bets from
 * the several betting scripts all go through bet, which charges the wallet through Store.book and
 * records one Bid per number. Calls must come in order where state links them: transectionId.php
 * issues an id that addMoney.php then accepts only once and only for the same member, and root
 * must be set before uploadImage for its image links to be complete.
 */
package com.evvenia.stub;

import com.evvenia.stub.Store.Bid;
import com.evvenia.stub.Store.ChatMessage;
import com.evvenia.stub.Store.Ledger;
import com.evvenia.stub.Store.Market;
import com.evvenia.stub.Store.Member;
import com.evvenia.stub.Store.Notification;
import com.evvenia.stub.Store.RouletteResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * The PHP scripts of the backend stand-in, one method per script of the app's ApiConfig. Every
 * reply is a JSON object with a "status"; list keys are arrays whenever the status is success.
 */
final class Scripts {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter CHART_DAY = DateTimeFormatter.ofPattern("EEE (dd MMM yy)", Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    private final Store store;
    /** "http://127.0.0.1:PORT/", used for uploaded image URLs. */
    String root = "";

    Scripts(Store store) {
        this.store = store;
    }

    /** Answers one script; p holds the form (or multipart text) fields. */
    JsonObject handle(String script, Map<String, String> p) {
        try {
            return dispatch(script, p);
        } catch (Refused r) {
            return r.reply;
        }
    }

    private JsonObject dispatch(String script, Map<String, String> p) {
        JsonObject seed = store.seed;
        switch (script) {
            case "otpVerificationRegistration.php": return otpRegistration(p);
            case "otpVerificationForgatePass.php": return otpForgotPassword(p);
            case "userRegistration.php": return register(p);
            case "userLogin.php": return login(p);
            case "UpdateMemberLoginStatus.php": return loginStatus(p);
            case "forgatePassword.php": return forgotPassword(p);
            case "change_password.php": return changePassword(p);
            case "passcode.php": return passcode(p);
            case "forgatePasscode.php": return forgotPasscode(p);
            case "sendNotficationDetails.php":
                store.tokens.put(get(p, "member_id"), get(p, "token"));
                return ok("Message", "Token saved");
            case "admin_details.php": return ok("admin Details", one(store.admin));
            case "offers.php": return put(ok(), seed.getAsJsonObject("offerTitle"));
            case "game.php": return ok("gameList", seed.get("gameList"));
            case "offerTable.php": return ok("Alloffercode", seed.get("offerTable"));
            case "getReferEarnDetail.php":
                return ok("ReferDetailList", one(put(obj("status", "success"), seed.getAsJsonObject("referDetail"))));
            case "membeProfileDetails.php": return profile(p);
            case "getMemberDetail.php": return memberDetail(p);
            case "fetchMemberPaymentDetails.php": return ok("member_payment_details", one(payment(need(p, "member_id"))));
            case "updateMemberPaymentDetails.php": return updatePayment(p);
            case "getMarketDetails.php": return marketList("main");
            case "getDelhiMarket.php": return put(marketList("delhi"), "DelhiRate", Store.str(seed, "delhiRate"));
            case "gameRate.php": return ok("gameRateList", seed.get("gameRates"));
            case "selectGame.php": return ok("tab_game_list", one(obj("market_game_id", "1", "game_name", "GAME")));
            case "bat_number_game.php": return numbers();
            case "getMarketChartList.php": return marketChart(p);
            case "openGame.php": return openGame(p);
            case "setBet.php": return setBet(p);
            case "jantari_betting.php": return jantari(p);
            case "sangamBat.php": return sangam(p);
            case "starLineMarketList.php": return starLineMarkets(p);
            case "starLineRate.php": return starLineRates(p);
            case "startLineChart.php": return starLineChart(p);
            case "startLineBid.php": return starLineBid(p);
            case "starLineBat.php": return starLineBat(p);
            case "starLineTrasectionHistory.php": return starLineHistory(p);
            case "rouletteGameList.php": return rouletteGames();
            case "roulettewinnumber.php": return rouletteWinningNumbers();
            case "GetRoulettBet.php": return rouletteWheel();
            case "rouletteBat.php": return rouletteBet(p);
            case "rouletteTrasectionHistory.php": return rouletteHistory(p);
            case "GetWalletTransactionHistory.php": return history(p, false, l -> true);
            case "transectionHistory.php": return history(p, true, l -> isBid(l, "main"));
            case "getdelhiBidHistory.php": return history(p, true, l -> isBid(l, "delhi"));
            case "GetWinningTransactionDetails.php": return history(p, true, l -> isWin(l) && !"delhi".equals(l.kind));
            case "getDelhiWinningHistory.php": return history(p, true, l -> isWin(l) && "delhi".equals(l.kind));
            case "transectionId.php": return transactionId(p);
            case "addMoney.php": return addMoney(p);
            case "withdrawalrequest.php": return withdraw(p);
            case "moneytransfer.php": return transfer(p);
            case "get_gameoffer_notification.php": return notifications(p);
            case "update_notification_read_status.php": return markRead(p);
            case "getNotificationList.php": return notificationList(p);
            case "sendMessage.php": return sendMessage(p);
            case "getMessages.php": return messages(p);
            default: return fail("failure", null);
        }
    }

    // ----- helpers ----------------------------------------------------------------------------

    /** Thrown to answer at once with a non-success reply. */
    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient JsonObject reply;

        Refused(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    /** Refuses with that status (and Message, when not null) unless the condition holds. */
    private static void check(boolean condition, String status, String message) {
        if (!condition) {
            throw new Refused(fail(status, message));
        }
    }

    /** Adds alternating keys and values (String, Number, Boolean or JsonElement; a JsonObject alone is merged). */
    static JsonObject put(JsonObject o, Object... kv) {
        if (kv.length == 1) {
            ((JsonObject) kv[0]).entrySet().forEach(e -> o.add(e.getKey(), e.getValue().deepCopy()));
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    static JsonObject ok(Object... kv) {
        return put(obj("status", "success"), kv);
    }

    static JsonObject fail(String status, String message) {
        return message == null ? obj("status", status) : obj("status", status, "Message", message);
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int amount(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Member member(Map<String, String> p, String key) {
        return store.members.get(get(p, key));
    }

    private Member need(Map<String, String> p, String key) {
        Member m = member(p, key);
        check(m != null, "failure", "Member not found");
        return m;
    }

    // ----- authentication ---------------------------------------------------------------------

    private boolean otpOk(Map<String, String> p) {
        return !p.containsKey("otp") || get(p, "otp").equals(Store.str(store.seed, "fixedOtp"));
    }

    private JsonObject otpRegistration(Map<String, String> p) {
        check(otpOk(p), "failure", "Invalid OTP");
        check(p.containsKey("otp") || store.memberByMobile(get(p, "mobileNum")) == null, "Failure",
                "Mobile number already exists");
        return ok();
    }

    private JsonObject otpForgotPassword(Map<String, String> p) {
        check(store.memberByMobile(get(p, "mobileNum")) != null, "failure", "This phone number is not registered");
        check(otpOk(p), "failure", "Invalid OTP");
        return ok();
    }

    private JsonObject register(Map<String, String> p) {
        String mobile = get(p, "mobileNum");
        check(!get(p, "name").isEmpty() && mobile.matches("\\d{10}") && get(p, "password").length() >= 6, "Failure",
                "Please enter a name, a 10-digit mobile and a password of 6+ characters");
        check(store.memberByMobile(mobile) == null, "Failure", "Mobile number already exists");
        int max = 1000;
        for (String id : store.members.keySet()) {
            max = Math.max(max, amount(id));
        }
        Member m = new Member(String.valueOf(max + 1), get(p, "name"), mobile, get(p, "password"),
                get(p, "member_passcode"), Store.str(store.seed, "registrationStatus"));
        m.email = get(p, "email");
        m.referId = get(p, "referid");
        store.members.put(m.id, m);
        int bonus = amount(Store.str(store.admin, "welcome_bonus"));
        if (bonus > 0) {
            store.book(m, "Add", bonus, "Welcome bonus", "bonus");
        }
        return ok("member_id", m.id, "MemberStatus", m.status, "Message", "Registration successful");
    }

    private JsonObject login(Map<String, String> p) {
        Member m = store.memberByMobile(get(p, "mobileNum"));
        check(m != null && m.password.equals(get(p, "password")), "failure", "Invalid mobile number or password");
        check(!m.status.equalsIgnoreCase("suspended") && !m.status.equalsIgnoreCase("banned"), "suspended",
                "Account has been suspended by admin");
        return ok("member_id", m.id, "name", m.name, "mobile", m.mobile);
    }

    /** UpdateStatusResponse shape: success (boolean), message, data. */
    private JsonObject loginStatus(Map<String, String> p) {
        Member m = member(p, "member_id");
        if (m == null) {
            return obj("status", "failure", "success", false, "message", "Member not found");
        }
        m.loginStatus = get(p, "status");
        m.lastLogin = Store.now().format(Store.TS);
        return ok("success", true, "message", "Login status updated", "data",
                obj("member_id", m.id, "current_login_status", m.loginStatus, "last_login", m.lastLogin));
    }

    private JsonObject forgotPassword(Map<String, String> p) {
        Member m = store.memberByMobile(get(p, "mobileNum"));
        check(m != null, "This mobile number is not registered", null);
        check(get(p, "password").length() >= 6, "Password must be at least 6 characters", null);
        m.password = get(p, "password");
        return ok();
    }

    private JsonObject changePassword(Map<String, String> p) {
        Member m = member(p, "member_id");
        check(m != null, "Member not found", null);
        check(m.password.equals(get(p, "member_password_old")), "Old password is incorrect", null);
        check(get(p, "new_password").length() >= 6, "New password must be at least 6 characters", null);
        m.password = get(p, "new_password");
        return ok("Message", "Password changed successfully");
    }

    private JsonObject passcode(Map<String, String> p) {
        Member m = member(p, "memberId");
        check(m != null && m.passcode.equals(get(p, "passcode")), "failure", "Wrong passcode");
        return ok();
    }

    private JsonObject forgotPasscode(Map<String, String> p) {
        Member m = member(p, "member_id");
        check(m != null && m.password.equals(get(p, "memberPassword")), "failure", "Wrong password");
        check(get(p, "member_passcode").matches("\\d{4}"), "failure", "Passcode must be 4 digits");
        m.passcode = get(p, "member_passcode");
        return ok("Message", "Passcode updated");
    }

    // ----- profile and payment details --------------------------------------------------------

    private static JsonObject payment(Member m) {
        JsonObject o = new JsonObject();
        m.payment.forEach(o::addProperty);
        return o;
    }

    private JsonObject profile(Map<String, String> p) {
        Member m = member(p, "member_id");
        if (m == null) {
            return put(fail("failure", "Member not found"), "profile_details", new JsonArray());
        }
        return ok("profile_details", one(put(obj("member_wallet_balance", String.valueOf(m.wallet),
                "member_transferstatus", m.transferStatus, "member_bettingstatus", m.bettingStatus,
                "member_name", m.name, "member_mobile", m.mobile, "member_status", m.status), payment(m))));
    }

    private JsonObject memberDetail(Map<String, String> p) {
        Member m = need(p, "member_id");
        return ok("MemberDetailList", one(put(obj("member_name", m.name, "member_username", m.mobile,
                "member_wallet_balance", String.valueOf(m.wallet)), payment(m))));
    }

    /** status "bank" sets the bank fields; paytmNo / phonepeNo / googlePay set one wallet number. */
    private JsonObject updatePayment(Map<String, String> p) {
        Member m = need(p, "member_id");
        String status = get(p, "status").toLowerCase(Locale.ROOT);
        if (status.equals("bank")) {
            for (String k : new String[] {"ac_holder_name", "account_no", "ifsc_code", "bank_name", "branch_name"}) {
                m.payment.put(k, get(p, k));
            }
            return fail("Banksuccess", "Bank details updated");
        }
        String key = null;
        String number = get(p, "mobileno");
        if (p.containsKey("mobileno")) {
            key = status.contains("paytm") ? "paytm_no" : status.contains("phone") ? "phone_pay_no"
                    : status.contains("google") || status.contains("gpay") ? "google_pay_no" : null;
        } else if (p.containsKey("google_pay_no") || p.containsKey("phone_pay_no")) {
            key = p.containsKey("google_pay_no") ? "google_pay_no" : "phone_pay_no";
            number = get(p, key);
        }
        check(key != null, "failure", "Unknown payment type");
        m.payment.put(key, number);
        return ok("Message", "Payment details updated");
    }

    // ----- markets, numbers, charts -----------------------------------------------------------

    private JsonObject marketList(String type) {
        JsonArray list = new JsonArray();
        for (Market mk : store.markets.values()) {
            if (mk.type.equals(type)) {
                String[] today = mk.results.get(LocalDate.now());
                list.add(obj("marketId", mk.id, "marketName", mk.name, "marketOpenTime", mk.openTime,
                        "marketCloseTime", mk.closeTime, "marketActiveStatus", mk.status,
                        "marketTodayOpenNumber", Store.marketNumber(today), "Duration", mk.duration,
                        "market_type", mk.type, "delhiNumber", Store.jodi(today)));
            }
        }
        return ok("marketList", list);
    }

    private JsonObject numbers() {
        JsonObject n = store.seed.getAsJsonObject("numbers");
        return ok("game_number_list", numberList(n, "single"), "singledigitlist", numberList(n, "single"),
                "doubledigitlist", numberList(n, "jodi"), "singlepanalist", numberList(n, "singlePana"),
                "doublepanalist", numberList(n, "doublePana"), "triplepanalist", numberList(n, "triplePana"));
    }

    private static JsonArray numberList(JsonObject numbers, String key) {
        JsonArray out = new JsonArray();
        numbers.getAsJsonArray(key).forEach(e -> out.add(obj("number", e.getAsString(), "isCheck", false)));
        return out;
    }

    /** Weeks (Mon-Sun) of declared results: open pana / jodi / close pana. */
    private JsonObject marketChart(Map<String, String> p) {
        Market mk = store.market(get(p, "market_id"), "main", "delhi");
        check(mk != null, "failure", "Market not found");
        TreeMap<LocalDate, JsonArray> weeks = new TreeMap<>();
        mk.results.forEach((day, r) -> {
            if (r[0] != null) {
                weeks.computeIfAbsent(day.minusDays(day.getDayOfWeek().getValue() - 1), k -> new JsonArray())
                        .add(obj("Date", day.format(CHART_DAY), "panelfirst", r[0], "panelsecond", Store.jodi(r),
                                "panelthird", r[1] == null ? "***" : r[1]));
            }
        });
        JsonArray list = new JsonArray();
        weeks.values().forEach(list::add);
        return ok("MarketChartList", list);
    }

    // ----- betting ----------------------------------------------------------------------------

    /** Shared bet placement: checks member, market, session, amounts and wallet, then books. */
    private JsonObject bet(String memberId, Market mk, Bid proto, Map<String, Integer> entries, String lowStatus) {
        Member m = store.members.get(memberId == null ? "" : memberId.trim());
        check(m != null, "failure", "Member not found");
        check("Active".equalsIgnoreCase(m.status) && "Active".equalsIgnoreCase(m.bettingStatus), "failure",
                "Betting is not allowed for this account");
        check(mk != null, "failure", "Market not found");
        check(isOpen(mk, proto), "closed", "Market Betting closed");
        check(!entries.isEmpty() && !entries.containsKey("") && entries.values().stream().allMatch(a -> a > 0),
                "failure", "Invalid bet");
        check(entries.values().stream().mapToInt(Integer::intValue).sum() <= m.wallet, lowStatus,
                "Insufficient wallet balance");
        entries.forEach((number, amount) -> {
            Bid b = proto.copy();
            b.memberId = m.id;
            b.marketId = mk.id;
            b.number = number;
            b.amount = amount;
            b.time = Store.now();
            Ledger l = store.book(m, "Sub", b.amount, Store.bidTitle(b), "bid");
            l.describe(b);
            b.txnId = l.txnId;
            store.bids.add(b);
        });
        return ok("Message", "Bet placed successfully", "newbalance", String.valueOf(m.wallet));
    }

    private boolean isOpen(Market mk, Bid proto) {
        String[] today = mk.results.get(LocalDate.now());
        return "Active".equalsIgnoreCase(mk.status) && (mk.isStarLine() ? today == null
                : "roulette".equals(mk.type) || Store.sessionOpen(today, proto.choice, proto.session));
    }

    /** A prototype bid on a main or delhi market (jodi and full sangam have no session). */
    private Bid marketBid(Market mk, String choice, String session, String clientGameName) {
        Bid b = new Bid(mk == null ? "" : mk.type, mk == null ? "" : mk.name, store.gameName("", choice, clientGameName),
                choice);
        b.session = "2".equals(b.choice) || "7".equals(b.choice) ? "" : session;
        return b;
    }

    /** number to amount, the last entry of a repeated number winning. */
    private static Map<String, Integer> entries(JsonObject j, String list, String numberKey, String amountKey) {
        Map<String, Integer> out = new LinkedHashMap<>();
        if (j.get(list) != null && j.get(list).isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                out.put(Store.str(o, numberKey).trim(), amount(Store.str(o, amountKey)));
            }
        }
        return out;
    }

    private static Map<String, Integer> single(String number, String amount) {
        Map<String, Integer> out = new LinkedHashMap<>();
        out.put(number, amount(amount));
        return out;
    }

    /** The JSON text of a bet field (JsonDeserializer.serializeJson output). */
    private static JsonObject json(Map<String, String> p, String key) {
        try {
            return new JsonParser().parse(get(p, key)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refused(fail("failure", "Invalid bet details"));
        }
    }

    private static String choice(JsonObject j) {
        return j.has("GamechoiceId") ? Store.str(j, "GamechoiceId") : Store.str(j, "GameId");
    }

    private JsonObject openGame(Map<String, String> p) {
        JsonObject j = json(p, "openGame_bet_datails");
        Market mk = store.market(Store.str(j, "MarketId"), "main", "delhi");
        Bid proto = marketBid(mk, choice(j), Store.str(j, "BetType"), Store.str(j, "GameName"));
        return bet(Store.str(j, "MemberId"), mk, proto, entries(j, "openGame", "number", "amount"), "failure");
    }

    private JsonObject setBet(Map<String, String> p) {
        Market mk = store.market(get(p, "market_id"), "main", "delhi");
        Bid proto = marketBid(mk, get(p, "choice_id"), get(p, "bet_type"), get(p, "game_name"));
        return bet(get(p, "member_id"), mk, proto, single(get(p, "bet_num"), get(p, "bet_amount")), "failure");
    }

    private JsonObject jantari(Map<String, String> p) {
        JsonObject j = json(p, "jantari_bet_details");
        Market mk = store.market(Store.str(j, "MarketId"), "main", "delhi");
        Bid proto = marketBid(mk, "2", "", Store.str(j, "GameName"));
        return bet(Store.str(j, "Memberid"), mk, proto, entries(j, "Lottries", "LottryNumber", "Lottryamount"), "failure");
    }

    /** Number stored as "one-second": Half Open digit-closePana, Half Close digit-openPana, Full open-close. */
    private JsonObject sangam(Map<String, String> p) {
        Market mk = store.market(get(p, "market_id"), "main", "delhi");
        String name = get(p, "game_name").toLowerCase(Locale.ROOT);
        String choice = name.contains("full") ? "7" : name.contains("half") ? "6" : get(p, "choice_id");
        Bid proto = marketBid(mk, choice, get(p, "bet_type"), get(p, "game_name"));
        String one = get(p, "bat_number_sangam_one");
        String second = get(p, "bat_number_sangam_second");
        String number = one.isEmpty() || second.isEmpty() ? "" : one + "-" + second;
        return bet(get(p, "member_id"), mk, proto, single(number, get(p, "bat_amount")), "Failure");
    }

    private Bid starLineProto(Market slot, String choice, String clientGameName, String time) {
        String type = slot == null ? "" : slot.type;
        Bid b = new Bid("starline", slot == null ? "" : slot.name,
                store.gameName(type, choice.isEmpty() ? "1" : choice, clientGameName), choice);
        b.starType = type;
        b.slotTime = time.isEmpty() && slot != null ? slot.openTime : time;
        return b;
    }

    private JsonObject starLineBid(Map<String, String> p) {
        JsonObject j = json(p, "star_line_bid");
        Market slot = store.market(Store.str(j, "MarketId"), "starline");
        Bid proto = starLineProto(slot, choice(j), Store.str(j, "GameName"), Store.str(j, "star_line_bat_time"));
        return bet(Store.str(j, "MemberId"), slot, proto, entries(j, "openGame", "number", "amount"), "failure");
    }

    /** The uncalled form variant: the slot is found by its time. */
    private JsonObject starLineBat(Map<String, String> p) {
        Market slot = slots("").stream().filter(s -> s.openTime.equalsIgnoreCase(get(p, "star_line_bat_time")))
                .findFirst().orElse(null);
        String choice = get(p, "choice_id").isEmpty() ? get(p, "game_id") : get(p, "choice_id");
        Bid proto = starLineProto(slot, choice, get(p, "game_name"), get(p, "star_line_bat_time"));
        return bet(get(p, "member_id"), slot, proto, single(get(p, "bet_num"), get(p, "bet_amount")), "failure");
    }

    private JsonObject rouletteBet(Map<String, String> p) {
        Market game = store.market(get(p, "gameid"), "roulette");
        check(get(p, "bat_number").matches("\\d"), "failure", "Pick a number from 0 to 9");
        Bid proto = new Bid("roulette", game == null ? "" : game.name, "Roulette", "1");
        proto.openTime = game == null ? "" : game.openTime;
        proto.closeTime = game == null ? "" : game.closeTime;
        Map<String, Integer> entry = single(get(p, "bat_number"), get(p, "bat_amount"));
        return bet(get(p, "member_id"), game, proto, entry, "LowWalletBalence");
    }

    // ----- star line and roulette reads -------------------------------------------------------

    private List<Market> slots(String type) {
        List<Market> out = new ArrayList<>();
        for (Market mk : store.markets.values()) {
            if (mk.isStarLine() && (type.isEmpty() || mk.type.equals(type))) {
                out.add(mk);
            }
        }
        return out;
    }

    private JsonObject starLineMarkets(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Market mk : slots(get(p, "Market_type"))) {
            String[] today = mk.results.get(LocalDate.now());
            list.add(obj("market_id", mk.id, "market_name", mk.name, "Duration", mk.duration, "active_status", mk.status,
                    "market_time", mk.openTime,
                    "winningNumberStarLine", Store.starLineNumber(today == null ? null : today[0]),
                    "market_date", LocalDate.now().format(DAY)));
        }
        return ok("starLineMarketList", list);
    }

    private JsonObject starLineRates(Map<String, String> p) {
        JsonObject all = store.seed.getAsJsonObject("starLineRates");
        String type = get(p, "Market_type");
        return all.has(type) ? ok("starLineRateList", all.get(type))
                : put(fail("failure", "Unknown market type"), "starLineRateList", new JsonArray());
    }

    /** One row per result date; one cell (pana and digit) per slot of the type. */
    private JsonObject starLineChart(Map<String, String> p) {
        List<Market> slots = slots(get(p, "Market_type"));
        TreeMap<LocalDate, JsonArray> rows = new TreeMap<>();
        slots.forEach(s -> s.results.keySet().forEach(d -> rows.put(d, new JsonArray())));
        JsonArray list = new JsonArray();
        rows.forEach((day, cells) -> {
            for (Market s : slots) {
                String[] r = s.results.get(day);
                cells.add(obj("Digit", r == null ? "*" : Store.digit(r[0]), "ResultColumn", r == null ? "***" : r[0]));
            }
            list.add(obj("title", day.format(DAY), "ResultRow", cells));
        });
        return ok("DelhiChartList", list);
    }

    private JsonObject rouletteGames() {
        JsonArray list = new JsonArray();
        for (Market mk : store.markets.values()) {
            if ("roulette".equals(mk.type)) {
                list.add(obj("gameOpenTime", mk.openTime, "gameCloseTime", mk.closeTime, "gameActiveStatus", mk.status,
                        "Duration", mk.duration, "gameid", Long.parseLong(mk.id)));
            }
        }
        return ok("routtetGameList", list);
    }

    private JsonObject rouletteWinningNumbers() {
        JsonArray list = new JsonArray();
        for (int i = store.rouletteResults.size() - 1; i >= 0; i--) {
            RouletteResult r = store.rouletteResults.get(i);
            list.add(obj("winning_date", r.time.format(DAY), "winning_time", r.time.format(CLOCK),
                    "winning_number", String.valueOf(r.number)));
        }
        return ok("winningNumber", list);
    }

    private JsonObject rouletteWheel() {
        List<RouletteResult> all = store.rouletteResults;
        return ok("roulettwinningbat", all.isEmpty() ? "0" : String.valueOf(all.get(all.size() - 1).number));
    }

    // ----- histories --------------------------------------------------------------------------

    private static boolean isBid(Ledger l, String kind) {
        return "bid".equals(l.category) && kind.equals(l.kind);
    }

    private static boolean isWin(Ledger l) {
        return "win".equals(l.category);
    }

    /** Accepts "yyyy-M-d" (padded or not) and "d-M-yyyy"; null when blank or unreadable. */
    private static LocalDate day(String s) {
        try {
            String[] f = s.trim().split("[-/]");
            int first = Integer.parseInt(f[0]);
            int last = Integer.parseInt(f[2]);
            return f[0].length() == 4 ? LocalDate.of(first, Integer.parseInt(f[1]), last)
                    : LocalDate.of(last, Integer.parseInt(f[1]), first);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Inclusive whole-day range from date_from / date_to; a missing bound is open. */
    private static boolean inRange(Map<String, String> p, LocalDate d) {
        LocalDate from = day(get(p, "date_from"));
        LocalDate to = day(get(p, "date_to"));
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    /** Ledger rows of the member, newest first; bid rows carry " - Won" / " - Lost" once settled. */
    private JsonObject history(Map<String, String> p, boolean dated, Predicate<Ledger> filter) {
        Member m = need(p, "member_id");
        JsonArray list = new JsonArray();
        for (int i = store.ledger.size() - 1; i >= 0; i--) {
            Ledger l = store.ledger.get(i);
            if (l.memberId.equals(m.id) && filter.test(l) && (!dated || inRange(p, l.time.toLocalDate()))) {
                String state = l.bid == null || !"bid".equals(l.category) || "pending".equals(l.bid.state) ? ""
                        : "won".equals(l.bid.state) ? " - Won" : " - Lost";
                list.add(obj("transaction_id", l.txnId, "transaction_type", l.type, "transaction_title", l.title + state,
                        "transaction_amount", String.valueOf(l.amount), "transaction_update_date", l.time.format(Store.TS),
                        "market_name", l.marketName, "game_name", l.gameName, "bat_number", l.number,
                        "SenderName", l.sender, "ReciverName", l.receiver));
            }
        }
        return ok("TransectionHistoryList", list);
    }

    private List<Bid> bidsOf(Member m, Predicate<Bid> filter) {
        List<Bid> out = new ArrayList<>();
        for (int i = store.bids.size() - 1; i >= 0; i--) {
            Bid b = store.bids.get(i);
            if (b.memberId.equals(m.id) && filter.test(b)) {
                out.add(b);
            }
        }
        return out;
    }

    private JsonObject starLineHistory(Map<String, String> p) {
        Member m = need(p, "member_id");
        String type = get(p, "Market_type");
        JsonArray list = new JsonArray();
        for (Bid b : bidsOf(m, b -> "starline".equals(b.kind) && (type.isEmpty() || type.equals(b.starType))
                && inRange(p, b.time.toLocalDate()))) {
            list.add(obj("transaction_id", b.txnId, "transaction_amount", String.valueOf(b.amount), "member_id", b.memberId,
                    "game_name", b.gameName + " (" + b.slotTime + ")", "bat_number", b.number,
                    "bat_date", b.time.format(Store.TS)));
        }
        return ok("starLineTransectionHistory", list);
    }

    private JsonObject rouletteHistory(Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (Bid b : bidsOf(need(p, "member_id"), b -> "roulette".equals(b.kind))) {
            list.add(obj("transaction_id", b.txnId, "transaction_amount", String.valueOf(b.amount), "member_id", b.memberId,
                    "game_name", b.gameName, "bat_number", b.number, "roulette_open_time", b.openTime,
                    "roulette_close_time", b.closeTime, "roulette_betting_date", b.time.format(Store.TS)));
        }
        return ok("rouletteTransectionHistory", list);
    }

    // ----- wallet -----------------------------------------------------------------------------

    private JsonObject transactionId(Map<String, String> p) {
        Member m = need(p, "member_id");
        String id = store.nextTxnId();
        store.depositIds.put(id, m.id);
        return ok("transection_id", id);
    }

    /** Credits at once, once per id issued by transectionId.php to that member. */
    private JsonObject addMoney(Map<String, String> p) {
        Member m = need(p, "member_id");
        int amount = amount(get(p, "amount"));
        check(amount > 0, "failure", "Invalid amount");
        check(m.id.equals(store.depositIds.get(get(p, "transection_id"))), "failure", "Unknown or used transaction id");
        store.depositIds.remove(get(p, "transection_id"));
        store.book(m, "Add", amount, "Deposit via " + get(p, "PaymentType"), "deposit").number = get(p, "transection_id");
        return ok("Message", "Add Money Request has been successfully sent", "newbalance", String.valueOf(m.wallet));
    }

    private JsonObject withdraw(Map<String, String> p) {
        Member m = need(p, "member_id");
        int amount = amount(get(p, "amount"));
        check("true".equalsIgnoreCase(Store.str(store.admin, "iswithdrwaltenable")), "failure", "Withdrawal is disabled");
        check(amount > 0, "failure", "Invalid amount");
        check(amount <= m.wallet, "Low Wallet Balance", "Insufficient Fund In Wallet");
        store.book(m, "Sub", amount, "Withdrawal request (Processing)", "withdraw");
        return put(fail("Processing", "Withdrawal request sent"), "newbalance", String.valueOf(m.wallet));
    }

    /** Failures answer a readable status text, which the app shows as is. */
    private JsonObject transfer(Map<String, String> p) {
        Member from = member(p, "member_id");
        Member to = store.memberByMobile(get(p, "mobile"));
        int amount = amount(get(p, "amount"));
        check(from != null, "Member not found", null);
        check("Active".equalsIgnoreCase(from.transferStatus) && "Active".equalsIgnoreCase(from.status),
                "Transfer is not allowed for your account", null);
        check(to != null, "No member is registered with this mobile number", null);
        check(to != from, "You cannot transfer points to yourself", null);
        check(!"suspended".equalsIgnoreCase(to.status) && !"banned".equalsIgnoreCase(to.status),
                "The receiver's account is not active", null);
        check(amount > 0, "Please enter a valid amount", null);
        check(amount <= from.wallet, "Insufficient wallet balance", null);
        Ledger out = store.book(from, "Sub", amount, "Points transferred to " + to.name + " (" + to.mobile + ")",
                "transfer");
        Ledger in = store.book(to, "Add", amount, "Points received from " + from.name + " (" + from.mobile + ")",
                "transfer");
        for (Ledger l : new Ledger[] {out, in}) {
            l.sender = from.name;
            l.receiver = to.name;
        }
        return ok("Message", "Points Transfer Successfully", "newbalance", String.valueOf(from.wallet));
    }

    // ----- notifications and chat -------------------------------------------------------------

    private List<Notification> newestFirst() {
        List<Notification> list = new ArrayList<>(store.notifications);
        list.sort(Comparator.comparing((Notification n) -> n.created).thenComparingInt(n -> n.id).reversed());
        return list;
    }

    private JsonObject notifications(Map<String, String> p) {
        Member m = member(p, "memberid");
        JsonArray data = new JsonArray();
        int unread = 0;
        for (Notification n : newestFirst()) {
            boolean read = m != null && m.readNotifications.contains(n.id);
            unread += read ? 0 : 1;
            data.add(obj("id", String.valueOf(n.id), "title", n.title, "message", n.message,
                    "created_at", n.created.format(Store.TS), "is_read", read ? "1" : "0"));
        }
        return ok("data", data, "NewNotificationCount", unread);
    }

    private JsonObject markRead(Map<String, String> p) {
        Member m = member(p, "member_id");
        int id = amount(get(p, "notification_id"));
        if (m == null || store.notifications.stream().noneMatch(n -> n.id == id)) {
            String text = "Unknown member or notification";
            return put(fail("failure", text), "success", false, "message", text);
        }
        m.readNotifications.add(id);
        return ok("Message", "Notification marked as read", "success", true, "message", "Notification marked as read");
    }

    private JsonObject notificationList(Map<String, String> p) {
        Member m = member(p, "memberid");
        JsonArray list = new JsonArray();
        int last = 0;
        for (Notification n : newestFirst()) {
            list.add(obj("notificationid", String.valueOf(n.id), "title", n.title, "cotent", n.message,
                    "profile_picture", "",
                    "created_time", n.created.format(Store.TS),
                    "seen_status", m != null && m.readNotifications.contains(n.id) ? "1" : "0"));
            last = n.id;
        }
        return ok("Notificationlist", list, "LastId", String.valueOf(last), "TotalRemainingrows", "0");
    }

    /** Appends a chat message in the member's room; userId "admin" for admin replies. */
    void addChat(Member m, String userId, String username, String type, String content) {
        store.chat.add(new ChatMessage(m.id, userId, username, type, content));
    }

    private JsonObject sendMessage(Map<String, String> p) {
        Member m = need(p, "member_id");
        check(!get(p, "message").isEmpty(), "failure", "Empty message");
        addChat(m, m.id, m.name, "text", get(p, "message"));
        return ok("Message", "Message sent");
    }

    /** UploadMessageImage.php: stores the file and posts an image message pointing at it. */
    JsonObject uploadImage(Map<String, String> p, byte[] data) {
        Member m = member(p, "member_id");
        if (m == null || data == null || data.length == 0) {
            return fail("failure", "Unknown member or no file");
        }
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        String name = (store.uploads.size() + 1) + (png ? ".png" : ".jpg");
        store.uploads.put(name, data);
        addChat(m, m.id, m.name, "image", root + "panel/api/uploads/" + name);
        return ok("Message", "Image uploaded");
    }

    /** The member's room, oldest first. */
    private JsonObject messages(Map<String, String> p) {
        Member m = need(p, "memberid");
        JsonArray list = new JsonArray();
        for (ChatMessage c : store.chat) {
            if (c.memberId.equals(m.id)) {
                list.add(obj("content", c.content, "room_id", c.memberId, "user_id", c.userId, "username", c.username,
                        "type", c.type, "timestamp", c.time.format(Store.TS)));
            }
        }
        return ok("MessageList", list);
    }
}
