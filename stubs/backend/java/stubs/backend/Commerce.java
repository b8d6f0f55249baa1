/*
 * Stand-in for the subscription API (products, purchased products, cToken, documents, free
 * trials, POST /api/subscriptions/app), the purchase WebSocket that confirms a recorded store
 * purchase (SignalR-style JSON protocol), the Nagra session manager (setup/heartbeat/teardown with
 * a concurrent-session limit) and the analytics intake. A purchase exists only once the app has
 * posted a store purchase for a signed-in fan; nothing is granted otherwise.
 */
package stubs.backend;

import static stubs.backend.BackendStub.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Commerce {
    static final String RS = "\u001e";
    private static final long DAY = 86_400_000L;

    private final BackendStub s;
    private final List<JsonObject> purchases = new ArrayList<>();
    private final Map<String, List<JsonObject>> unconfirmed = new HashMap<>();  // user -> purchases to confirm
    private final Map<String, Set<WebSocket>> sockets = new HashMap<>();        // user -> handshaken sockets
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();     // Nagra session id -> session
    final List<JsonObject> metrics = new ArrayList<>();
    boolean holdConfirmations;                                                  // set by a test: nothing is confirmed

    Commerce(BackendStub s) { this.s = s; }

    void routes() {
        s.route("GET", "/api/products/available-v1", (r, m) -> ok(products(r, null)));
        s.route("GET", "/api/fans/me/products-available-v1", (r, m) -> withUser(r, u -> ok(products(r, u))));
        s.route("GET", "/api/fans/me/products", (r, m) -> withUser(r, u -> ok(purchased(u))));
        s.route("GET", "/api/fans/me/ctoken", (r, m) -> cToken(r));
        s.route("GET", "/api/fans/me/documents", (r, m) -> withUser(r, u -> ok(documents(u))));
        s.route("GET", "/api/fans/me/documents/detail", (r, m) -> withUser(r, u -> invoice(u, r.q("id"))));
        s.route("GET", "/api/fans/me/free-trial/([^/]+)", (r, m) -> withUser(r, u -> freeTrial(u, m.group(1))));
        s.route("POST", "/api/subscriptions/app", (r, m) -> withUser(r, u -> recordPurchase(u, r)));
        s.route("GET", "/hubs/purchases", (r, m) -> purchaseSocket(r));
        s.route("POST", "(?:/[^/]+)*/ssm/v1/sessions/(setup|heartbeat|teardown)", (r, m) -> nagra(r, m.group(1)));
        // The event SDK's project settings (report interval and cache time, in seconds as the SDK reads them); its user and transaction posts.
        s.route("GET", "/api/metrics/project-settings", (r, m) -> ok(obj("status", 200, "body", obj("message", "OK",
                "data", obj("session_report_interval", 60, "container_refresh_duration", 3600)))));
        for (String method : new String[] {"POST", "PUT"}) {
            s.route(method, "/api/metrics/(users|users/identify|transactions)", (r, m) -> {
                metrics.add(r.jsonObject());
                return ok(obj("status", 200));
            });
        }
        s.route("POST", "/api/metrics", (r, m) -> {
            metrics.add(r.jsonObject());
            if (metrics.size() > 500) metrics.remove(0);
            return ok(obj("status", 200)); // the event SDK reads the status of its posts; the app's own events ignore the body
        });
    }

    private MockResponse withUser(BackendStub.Req r, Accounts.UserHandler h) throws Exception {
        return s.accounts.withUser(r, h);
    }

    // ---------------------------------------------------------------- products

    private JsonArray products(BackendStub.Req r, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : objects(s.data, "products")) {
            if (bool(p, "hidden")) continue;
            if (user != null && active(user).stream().anyMatch(x -> str(p, "id").equals(str(x, "productId")))) continue;
            out.add(product(r, p));
        }
        return out;
    }

    private JsonObject product(BackendStub.Req r, JsonObject p) {
        JsonArray plans = new JsonArray(), inApp = new JsonArray(), cats = new JsonArray();
        double min = Double.MAX_VALUE;
        for (JsonObject plan : objects(p, "plans")) {
            plans.add(ratePlan(plan));
            inApp.add(obj("sku", str(plan, "sku"), "type", "google", "pesoC", str(plan, "weight")));
            min = Math.min(min, plan.get("price").getAsDouble());
        }
        for (JsonObject c : objects(p, "categories"))
            cats.add(obj("id", str(c, "id"), "type", str(c, "type"), "parentCategoryType", str(c, "parentType"), "parentCategoryId", str(c, "parentId")));
        String logo = r.base() + "/media/img/" + str(p, "id") + ".png";
        return obj("id", str(p, "id"), "sku", str(p, "sku"), "name", str(p, "en"), "effectiveStartDate", "2024-01-01",
                "effectiveEndDate", "2099-12-31", "productRatePlans", plans, "inApp", inApp, "categories", cats,
                "categoryType", str(p, "categoryType", str(p, "kind")), "level", num(p, "level", 1), "names", obj("es", str(p, "es"), "en", str(p, "en")),
                "descriptions", obj("es", str(p, "descEs"), "en", str(p, "descEn")), "offers", null, "logo", logo,
                "label", "", "icons", "", "availability", obj("settings", List.of(obj("countries", List.of("ww"), "categories", cats))),
                "products", new JsonArray(), "mainProductId", str(p, "id"), "minPrice", min == Double.MAX_VALUE ? 0 : min,
                "logos", obj("es", logo, "en", logo), "hidden", false);
    }

    private static JsonObject ratePlan(JsonObject plan) {
        boolean oneTime = bool(plan, "oneTime");
        JsonObject charge = obj("id", str(plan, "id") + "-charge", "name", str(plan, "name"), "type", oneTime ? "OneTime" : "Recurring",
                "model", "FlatFee", "billingPeriod", str(plan, "period"),
                "pricing", obj("currency", str(plan, "currency"), "price", plan.get("price"), "tiers", "", "includedUnits", "",
                        "overagePrice", "", "discountPercentage", "0", "discountAmount", ""),
                "upToPeriods", "", "upToPeriodsType", "");
        return obj("id", str(plan, "id"), "status", "Active", "name", str(plan, "name"), "description", str(plan, "name"),
                "effectiveStartDate", "2024-01-01", "effectiveEndDate", "2099-12-31", "contractEffective", "2024-01-01",
                "promotionCodeC", "", "periodoGratuitoC", num(plan, "freeDays", 0), "productRatePlanCharge", charge,
                "productRatePlanCharges", List.of(charge), "pesoC", num(plan, "weight", 0),
                "ratePlanTypeC", oneTime ? "SinglePayment" : "Standard", "sku", str(plan, "sku"), "isInstallment", false);
    }

    // ---------------------------------------------------------------- purchases

    List<JsonObject> active(String user) {
        List<JsonObject> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject p : purchases) if (str(p, "userId").equals(user) && num(p, "end", 0) > now) out.add(p);
        return out;
    }

    List<String> activeSubscriptionNames(String user) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : active(user)) if ("SUBSCRIPTION".equals(str(p, "kind"))) out.add(str(p, "productName"));
        return out;
    }

    Set<String> ppvVideoIds(String user) {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject p : active(user)) if ("VIDEO".equals(str(p, "kind"))) out.add(str(p, "categoryId"));
        return out;
    }

    /** True when the fan has an active subscription to one of the video's products or bought it as pay-per-view. */
    boolean entitled(String user, JsonObject video) {
        if (user == null) return false;
        List<String> products = strings(video, "products");
        for (JsonObject p : active(user)) {
            if ("SUBSCRIPTION".equals(str(p, "kind")) && products.contains(str(p, "productId"))) return true;
            if ("VIDEO".equals(str(p, "kind")) && str(video, "id").equals(str(p, "categoryId"))) return true;
        }
        return false;
    }

    private JsonArray purchased(String user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : active(user)) {
            JsonObject product = byId(s.data, "products", str(p, "productId")), plan = null;
            for (JsonObject x : objects(product, "plans")) if (str(x, "id").equals(str(p, "planId"))) plan = x;
            JsonArray cats = new JsonArray();
            cats.add(obj("id", str(p, "categoryId"), "type", str(p, "kind"), "parentCategoryType", null, "parentCategoryId", null));
            out.add(obj("id", str(p, "productId"), "sku", str(p, "sku"), "name", str(p, "productName"),
                    "effectiveStartDate", iso(num(p, "start", 0)), "effectiveEndDate", iso(num(p, "end", 0)),
                    "nextRenewalDate", "SUBSCRIPTION".equals(str(p, "kind")) ? iso(num(p, "end", 0)) : null,
                    "paymentProvider", "GOOGLE", "productRatePlan", plan == null ? null : ratePlan(plan),
                    "productRatePlans", plan == null ? new JsonArray() : List.of(ratePlan(plan)), "categories", cats,
                    "availability", obj("settings", List.of(obj("countries", List.of("ww"), "categories", cats)))));
        }
        return out;
    }

    private MockResponse cToken(BackendStub.Req r) {
        JsonObject caller = s.accounts.caller(r);
        if (caller == null) return Accounts.unauthorized();
        String user = s.accounts.userId(r);
        Set<String> prd = new LinkedHashSet<>();
        JsonArray cats = new JsonArray();
        if (user != null) for (JsonObject p : active(user)) {
            prd.add(str(p, "productId"));
            cats.add(obj("id", str(p, "categoryId"), "productId", str(p, "productId"), "type", str(p, "kind")));
        }
        String country = user != null ? str(s.accounts.profiles.get(user), "Country") : r.header("x-country-code");
        long exp = nowSeconds() + Accounts.ACCESS_SECONDS;
        return okString(s.sign(obj("typ", "ctoken", "sub", user == null ? str(caller, "sub") : user, "prd", arr(prd),
                "categories", cats, "co", country == null ? "" : country, "isu", "0", "exp", exp)));
    }

    private JsonArray documents(String user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : purchases)
            if (str(p, "userId").equals(user))
                out.add(obj("id", str(p, "documentId"), "documentDate", iso(num(p, "start", 0)), "amount", str(p, "amount"),
                        "status", "Paid", "currency", str(p, "currency"), "categoryId", str(p, "categoryId"),
                        "categoryName", str(p, "categoryName"), "categoryType", str(p, "kind")));
        return out;
    }

    private MockResponse invoice(String user, String id) {
        for (JsonObject p : purchases)
            if (str(p, "userId").equals(user) && str(p, "documentId").equals(id))
                return text(200, "application/pdf", Media.pdf("Invoice " + id + ": " + str(p, "productName") + " "
                        + str(p, "amount") + " " + str(p, "currency") + " on " + iso(num(p, "start", 0))));
        return error(404, "Unknown document " + id);
    }

    private MockResponse freeTrial(String user, String productId) {
        JsonObject product = byId(s.data, "products", productId);
        if (product == null) return error(404, "Unknown product " + productId);
        boolean hasTrial = objects(product, "plans").stream().anyMatch(pl -> num(pl, "freeDays", 0) > 0);
        boolean bought = purchases.stream().anyMatch(p -> str(p, "userId").equals(user) && productId.equals(str(p, "productId")));
        return ok(obj("eligible", hasTrial && !bought));
    }

    private MockResponse recordPurchase(String user, BackendStub.Req r) {
        JsonObject b = r.jsonObject();
        String txn = anyCase(b, "transactionId", "purchaseToken");
        String sku = anyCase(b, "sku", "productId");
        if (txn == null || txn.isBlank()) return text(400, "text/plain", "A store purchase token (transactionId) is required");
        if (sku == null || sku.isBlank()) return text(400, "text/plain", "The purchased sku is required");
        for (JsonObject p : purchases)
            if (str(p, "transactionId").equals(txn)) {
                if (!str(p, "userId").equals(user)) return text(409, "text/plain", "This store purchase belongs to another fan");
                queueConfirmation(user, p);
                return text(200, "text/plain", "true");
            }
        JsonObject product = null, plan = null;
        for (JsonObject p : objects(s.data, "products"))
            for (JsonObject pl : objects(p, "plans"))
                if (plan == null && (sku.equals(str(pl, "sku")) || sku.equals(str(p, "sku")))) { product = p; plan = pl; }
        if (product == null) return text(400, "text/plain", "Unknown sku " + sku);
        final String productId = str(product, "id");
        String kind = str(product, "kind");
        String categoryId = anyCase(b, "categoryId");
        List<String> productCats = new ArrayList<>();
        for (JsonObject c : objects(product, "categories")) productCats.add(str(c, "id"));
        if ("VIDEO".equals(kind)) {
            if (categoryId == null || categoryId.isBlank()) categoryId = productCats.get(0);
            if (!productCats.contains(categoryId)) return text(400, "text/plain", "Product " + str(product, "id") + " does not sell video " + categoryId);
        } else if ("TEAM".equals(str(product, "categoryType"))) {
            if (!productCats.contains(categoryId)) return text(400, "text/plain", "Product " + productId + " is not sold for team " + categoryId);
        } else if (categoryId == null || categoryId.isBlank() || !productCats.contains(categoryId)) {
            categoryId = productCats.isEmpty() ? str(product, "id") : productCats.get(0);
        }
        long now = System.currentTimeMillis(), end;
        if ("VIDEO".equals(kind)) {
            JsonObject v = s.catalog.video(categoryId);
            end = v == null ? now + 2 * DAY : Math.max(now, s.catalog.end(v)) + DAY;
        } else {
            String trial = anyCase(b, "freeTrialId");
            boolean trialOk = trial != null && !trial.isBlank() && num(plan, "freeDays", 0) > 0
                    && purchases.stream().noneMatch(p -> str(p, "userId").equals(user) && productId.equals(str(p, "productId")));
            long period = "Annual".equalsIgnoreCase(str(plan, "period")) ? 365 * DAY : 30 * DAY;
            end = now + period + (trialOk ? num(plan, "freeDays", 0) * DAY : 0);
        }
        String amount = anyCase(b, "amount");
        JsonObject rec = obj("transactionId", txn, "userId", user, "productId", str(product, "id"), "productName", str(product, "en"),
                "planId", str(plan, "id"), "sku", sku, "kind", kind, "categoryId", categoryId,
                "categoryName", anyCase(b, "categoryName") == null ? str(product, "en") : anyCase(b, "categoryName"),
                "amount", amount == null ? plan.get("price").getAsString() : amount,
                "currency", anyCase(b, "currency") == null || "-".equals(anyCase(b, "currency")) ? str(plan, "currency") : anyCase(b, "currency"),
                "productGroupId", anyCase(b, "productGroupId"), "start", now, "end", end, "documentId", randomId("doc-"));
        purchases.add(rec);
        queueConfirmation(user, rec);
        return text(200, "text/plain", "true");
    }

    // ---------------------------------------------------------------- purchase WebSocket

    private void queueConfirmation(String user, JsonObject purchase) {
        unconfirmed.computeIfAbsent(user, k -> new ArrayList<>()).add(purchase);
        deliver(user);
    }

    private void deliver(String user) {
        Set<WebSocket> open = sockets.get(user);
        List<JsonObject> pending = unconfirmed.get(user);
        if (holdConfirmations || open == null || open.isEmpty() || pending == null || pending.isEmpty()) return;
        for (JsonObject p : pending) {
            String msg = GSON.toJson(obj("type", 1, "target", "SubscriptionResult", "arguments", List.of(obj("result",
                    obj("success", true, "message", "Purchase " + str(p, "transactionId") + " of " + str(p, "productName") + " confirmed"))),
                    "detail", null)) + RS;
            for (WebSocket ws : open) ws.send(msg);
        }
        pending.clear();
    }

    private MockResponse purchaseSocket(BackendStub.Req r) {
        String user = s.accounts.userIdOf(r.q("access_token"));
        if (user == null) return Accounts.unauthorized();
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onMessage(WebSocket ws, String text) {
                synchronized (s.lock) {
                    for (String frame : text.split(RS)) {
                        if (frame.isBlank()) continue;
                        // The handshake is recognised only by the substrings "protocol" and "json"
                        // anywhere in the frame, and its version is never read. A SignalR server
                        // parses the handshake as JSON and checks both the protocol name and the
                        // version. Frames other than the handshake and pings, including a client's
                        // close message (type 7), are ignored here.
                        if (frame.contains("\"protocol\"")) {
                            boolean json = frame.contains("\"json\"");
                            ws.send((json ? "{}" : "{\"error\":\"Only the json protocol is supported\"}") + RS);
                            if (!json) { ws.close(1002, "unsupported protocol"); return; }
                            sockets.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(ws);
                            deliver(user);
                        } else if (frame.contains("\"type\":6")) {
                            ws.send("{\"type\":6}" + RS);
                        }
                    }
                }
            }
            @Override public void onClosing(WebSocket ws, int code, String reason) { drop(ws); ws.close(1000, null); }
            @Override public void onClosed(WebSocket ws, int code, String reason) { drop(ws); }
            @Override public void onFailure(WebSocket ws, Throwable t, Response response) { drop(ws); }
            private void drop(WebSocket ws) {
                synchronized (s.lock) { Set<WebSocket> set = sockets.get(user); if (set != null) set.remove(ws); }
            }
        });
    }

    // ---------------------------------------------------------------- Nagra session manager

    private MockResponse nagra(BackendStub.Req r, String op) {
        JsonObject cfg = s.data.getAsJsonObject("nagra");
        long max = num(cfg, "maxSessions", 1), ttl = num(cfg, "sessionSeconds", 120);
        long now = nowSeconds();
        sessions.values().removeIf(x -> num(x, "expires", 0) < now);
        JsonObject claims = s.verify(stripBearer(r.header("nv-authorizations")));
        if ("setup".equals(op)) {
            if (claims == null || !"nagra-content".equals(str(claims, "typ")))
                return json(401, obj("errorCode", 1001, "message", "Invalid content token"));
            String owner = str(claims, "sub");
            long count = sessions.values().stream().filter(x -> owner.equals(str(x, "owner"))).count();
            if (count >= max)
                return json(400, obj("errorCode", 1007, "message", "Limit of " + max + " concurrent sessions exceeded"));
            String sid = randomId("ses-");
            sessions.put(sid, obj("owner", owner, "video", str(claims, "vid"), "expires", now + ttl));
            return ok(obj("sessionToken", s.sign(obj("typ", "nagra-session", "sid", sid, "sub", owner, "exp", now + ttl))));
        }
        JsonObject session = claims == null || !"nagra-session".equals(str(claims, "typ")) ? null : sessions.get(str(claims, "sid"));
        if (session == null) return json(404, obj("errorCode", 1003, "message", "Session not found or expired"));
        if ("teardown".equals(op)) {
            sessions.remove(str(claims, "sid"));
            return ok(obj("sessionToken", null));
        }
        session.addProperty("expires", now + ttl);
        return ok(obj("sessionToken", s.sign(obj("typ", "nagra-session", "sid", str(claims, "sid"), "sub", str(session, "owner"), "exp", now + ttl))));
    }

    static String iso(long millis) { return Instant.ofEpochMilli(millis).toString(); }
}
