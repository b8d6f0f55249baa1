/*
 * Stand-in for the identity API (guest tokens, guests, policies, consents), the DSP fan API
 * (api/v1/: fan profile, consents, settings, devices, user actions, account deletion, countries),
 * the OAuth authorize/token endpoints used for sign-in and sign-up, the tenant and subscription
 * configuration endpoints, and the terms page (HTML) the tenant configuration links. Everything the
 * app sends is kept in memory and read back.
 */
package stubs.backend;

import static stubs.backend.BackendStub.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import okhttp3.mockwebserver.MockResponse;

final class Accounts {
    static final long ACCESS_SECONDS = 3600, REFRESH_SECONDS = 14 * 86400, GUEST_SECONDS = 86400;

    private final BackendStub s;
    final Map<String, JsonObject> profiles = new LinkedHashMap<>();       // user id -> UserDto
    private final Map<String, String> passwords = new HashMap<>();       // user id -> password
    private final Map<String, String> usernames = new HashMap<>();       // lower-case user name -> id
    private final Set<String> newUsers = new HashSet<>();                // accounts signed up, their first token not yet issued
    final Set<String> deleted = new HashSet<>();
    final Map<String, JsonObject> guests = new LinkedHashMap<>();         // guest id -> state
    private final Map<String, Map<String, JsonObject>> consents = new HashMap<>(); // owner -> id -> ConsentStatusDto
    private final Map<String, JsonObject> policies = new HashMap<>();    // owner -> accepted version
    final Map<String, Map<String, JsonObject>> settings = new HashMap<>(); // user -> client|setting -> DSPSettingDto
    private final Map<String, List<JsonObject>> actions = new HashMap<>(); // user -> timeline results
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, JsonObject> codes = new HashMap<>();       // authorization codes
    final Map<String, byte[][]> avatars = new HashMap<>();               // user -> {bytes, content type}

    Accounts(BackendStub s) {
        this.s = s;
        for (JsonObject u : objects(s.data, "users")) addUser(u);
    }

    private void addUser(JsonObject u) {
        String id = str(u, "id");
        passwords.put(id, str(u, "password"));
        usernames.put(str(u, "username").toLowerCase(), id);
        profiles.put(id, obj("IdUser", id, "ContactEmail", str(u, "username"), "Country", str(u, "country"),
                "Language", str(u, "language"), "Name", str(u, "name"), "Surname", str(u, "surname"),
                "AvatarUrl", null, "BirthDate", str(u, "birthDate"), "Zip", str(u, "zip"), "City", str(u, "city"),
                "ExtendedProperties", new JsonArray(), "MobileNumber", str(u, "mobile")));
    }

    void routes() {
        // identity API
        s.route("GET", "/api/Token", (r, m) -> ok(guestToken()));
        s.route("GET", "/api/Policies", (r, m) -> caller(r) == null ? unauthorized() : ok(policyDto()));
        s.route("GET", "/api/Consents", (r, m) -> caller(r) == null ? unauthorized() : ok(consentList(r.q("language"))));
        s.route("POST", "/api/Guests/([^/]+)/policies", (r, m) -> caller(r) == null ? unauthorized()
                : ok(acceptPolicy(m.group(1), r.jsonObject())));
        s.route("GET", "/api/Guests/([^/]+)/policies", (r, m) -> caller(r) == null ? unauthorized()
                : ok(policyStatus(m.group(1))));
        s.route("GET", "/api/Authentication/CheckToken", (r, m) -> userId(r) == null ? unauthorized()
                : ok(obj("valid", true, "deviceId", r.q("deviceId"))));
        s.route("POST", "/api/Guests", (r, m) -> caller(r) == null ? unauthorized() : createGuest(r));
        s.route("PUT", "/api/Guests", (r, m) -> caller(r) == null ? unauthorized() : updateGuest(r));
        // DSP API
        s.route("POST", "/api/v1/guests/([^/]+)/Apps/([^/]+)/([^/]+)", (r, m) -> registerDevice(r, m.group(1), m.group(2), m.group(3), true));
        s.route("POST", "/api/v1/fan/me/Apps/([^/]+)/([^/]+)", (r, m) -> registerDevice(r, null, m.group(1), m.group(2), false));
        s.route("GET", "/api/v1/guests/([^/]+)", (r, m) -> guestConverted(r, m.group(1)));
        s.route("PUT", "/api/v1/fan/me/ConvertGuest", this::convertGuest);
        s.route("GET", "/api/v1/fan/me/consents", (r, m) -> withUser(r, u -> ok(consentStatus(u))));
        s.route("POST", "/api/v1/fan/me/consents", (r, m) -> withUser(r, u -> setConsents(u, r)));
        s.route("GET", "/api/v1/guests/([^/]+)/consents", (r, m) -> caller(r) == null ? unauthorized()
                : guests.containsKey(m.group(1)) ? ok(consentStatus(m.group(1))) : error(404, "Unknown guest"));
        s.route("GET", "/api/v1/countries", (r, m) -> ok(countries(r.q("language"))));
        s.route("GET", "/api/v1/fan/me/configuration/Global/([^/]+)/([^/]+)", (r, m) -> withUser(r, u -> ok(getSetting(u, m.group(1), m.group(2)))));
        s.route("POST", "/api/v1/fan/me/configuration/Global/([^/]+)/([^/]+)", (r, m) -> withUser(r, u -> putSetting(u, m.group(1), m.group(2), r)));
        s.route("PUT", "/api/v1/fan/me/configuration/Global/([^/]+)/([^/]+)", (r, m) -> withUser(r, u -> putSetting(u, m.group(1), m.group(2), r)));
        s.route("GET", "/api/v1/fan/me", (r, m) -> withUser(r, u -> ok(profiles.get(u))));
        s.route("PUT", "/api/v1/fan/me", (r, m) -> withUser(r, u -> updateProfile(u, r)));
        s.route("PUT", "/api/v1/fan/me/anonymize", (r, m) -> withUser(r, u -> deleteAccount(u)));
        s.route("GET", "/api/v1/fan/me/policies", (r, m) -> withUser(r, u -> ok(policyStatus(u))));
        s.route("POST", "/api/v1/fan/me/policies", (r, m) -> withUser(r, u -> {
            acceptPolicy(u, r.jsonObject());
            return okString("ok");
        }));
        s.route("PUT", "/api/v1/fan/me/Avatar", (r, m) -> withUser(r, u -> setAvatar(u, r)));
        s.route("POST", "/api/v1/useractions", (r, m) -> withUser(r, u -> addAction(u, r)));
        s.route("GET", "/api/v1/useractions/me/timeline", (r, m) -> withUser(r, u -> ok(timeline(u, r.q("idAction")))));
        // sign-in
        s.route("GET", "/([^/]+)/oauth2/v2\\.0/authorize", (r, m) -> loginPage(r.query, null));
        s.route("POST", "/([^/]+)/oauth2/v2\\.0/authorize", (r, m) -> authorize(r));
        s.route("POST", "/([^/]+)/oauth2/v2\\.0/token", (r, m) -> token(r));
        // configuration
        s.route("GET", "/api/v1/tenants/([^/]+)/config/([^/]+)", (r, m) -> ok(fill(s.data.get("tenantConfig"), r)));
        s.route("GET", "/api/v1/subscriptions/config", (r, m) -> ok(fill(s.data.get("subscriptionConfig"), r)));
        // the terms page the tenant configuration links (platform.dsp.termsURL)
        s.route("GET", "/legal/terms", (r, m) -> text(200, "text/html; charset=utf-8", str(s.data.getAsJsonObject("policy"), "terms")));
    }

    // ---------------------------------------------------------------- callers

    interface UserHandler { MockResponse handle(String userId) throws Exception; }

    /** Claims of the caller's valid token (user or guest), or null. */
    JsonObject caller(BackendStub.Req r) {
        JsonObject c = s.verify(r.bearer());
        if (c == null) return null;
        String typ = str(c, "typ");
        if ("guest".equals(typ)) return c;
        if ("access".equals(typ) && !deleted.contains(str(c, "sub"))) return c;
        return null;
    }

    /** The signed-in user's id from an access token, or null. */
    String userId(BackendStub.Req r) { return userIdOf(r.bearer()); }

    String userIdOf(String token) {
        JsonObject c = s.verify(stripBearer(token));
        if (c == null || !"access".equals(str(c, "typ"))) return null;
        String id = str(c, "sub");
        return profiles.containsKey(id) && !deleted.contains(id) ? id : null;
    }

    MockResponse withUser(BackendStub.Req r, UserHandler h) throws Exception {
        String u = userId(r);
        return u == null ? unauthorized() : h.handle(u);
    }

    static MockResponse unauthorized() { return error(401, "A valid access token is required"); }

    // ---------------------------------------------------------------- identity

    private JsonObject guestToken() {
        long exp = nowSeconds() + GUEST_SECONDS;
        return obj("access_token", s.sign(obj("typ", "guest", "sub", randomId("anon-"), "iat", nowSeconds(), "exp", exp)),
                "expires_on", exp);
    }

    /** The policy; its content (HTML) travels Base64-encoded, as the app's legal page decodes it. */
    private JsonObject policyDto() {
        JsonObject p = s.data.getAsJsonObject("policy");
        String content = Base64.getEncoder().encodeToString(str(p, "content").getBytes(StandardCharsets.UTF_8));
        return obj("policyBody", str(p, "body"), "policyContent", content,
                "major", num(p, "major", 1), "minor", num(p, "minor", 0));
    }

    private JsonArray consentList(String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(s.data, "consents"))
            out.add(obj("idConsent", str(c, "idConsent"), "title", localized(c, lang), "consentArea", str(c, "area"),
                    "lastModificationDate", "2024-01-01T00:00:00Z"));
        return out;
    }

    private JsonObject acceptPolicy(String owner, JsonObject summary) {
        long major = num(summary, "MajorVersionAccepted", num(summary, "majorVersionAccepted", 0));
        long minor = num(summary, "MinorVersionAccepted", num(summary, "minorVersionAccepted", 0));
        policies.put(owner, obj("major", major, "minor", minor, "country", str(summary, "countryCode"),
                "date", str(summary, "AcceptanceDate", Instant.now().toString())));
        return policyStatus(owner);
    }

    private JsonObject policyStatus(String owner) {
        JsonObject p = s.data.getAsJsonObject("policy"), a = policies.get(owner);
        boolean current = a != null && (num(a, "major", 0) > num(p, "major", 1)
                || num(a, "major", 0) == num(p, "major", 1) && num(a, "minor", 0) >= num(p, "minor", 0));
        return obj("IsActualVersion", current);
    }

    private MockResponse createGuest(BackendStub.Req r) {
        JsonObject body = r.jsonObject();
        String id = randomId("guest-");
        JsonObject g = obj("id", id, "identity", body.get("guest"), "createdAt", Instant.now().toString(), "convertedTo", null);
        guests.put(id, g);
        applyGuestBody(id, body);
        return okString(id);
    }

    private MockResponse updateGuest(BackendStub.Req r) {
        String id = r.q("guestId");
        if (id == null || !guests.containsKey(id)) return error(404, "Unknown guest " + id);
        JsonObject body = r.jsonObject();
        if (body.has("guest") && !body.get("guest").isJsonNull()) guests.get(id).add("identity", body.get("guest"));
        applyGuestBody(id, body);
        return ok(obj("id", id));
    }

    private void applyGuestBody(String guestId, JsonObject body) {
        for (JsonObject c : objects(body, "consents")) {
            String cid = anyCase(c, "idConsent");
            if (cid != null) consents.computeIfAbsent(guestId, k -> new LinkedHashMap<>()).put(cid,
                    obj("IdConsent", cid, "Consent", "true".equals(anyCase(c, "Consent")), "IdUser", guestId,
                            "LastModificationDate", Instant.now().toString()));
        }
        if (body.has("policy") && body.get("policy").isJsonObject()) acceptPolicy(guestId, body.getAsJsonObject("policy"));
        for (JsonObject a : objects(body, "userActions"))
            record(guestId, anyCase(a, "actionId"), "", anyCase(a, "contextData"));
    }

    // ---------------------------------------------------------------- DSP

    private MockResponse registerDevice(BackendStub.Req r, String guestId, String appId, String deviceId, boolean guest) {
        String owner;
        if (guest) {
            if (caller(r) == null) return unauthorized();
            if (!guests.containsKey(guestId)) return error(404, "Unknown guest " + guestId);
            owner = guestId;
        } else {
            owner = userId(r);
            if (owner == null) return unauthorized();
        }
        Map<String, String> f = r.form();
        devices.put(appId + "|" + deviceId, obj("owner", owner, "appId", appId, "deviceId", deviceId,
                "push", "true".equals(f.get("EnablePushNotifications")), "type", f.get("Type"),
                "platformVersion", f.get("PlatformVersion")));
        return okString(deviceId);
    }

    private MockResponse guestConverted(BackendStub.Req r, String guestId) {
        if (caller(r) == null) return unauthorized();
        JsonObject g = guests.get(guestId);
        if (g == null) return error(404, "Unknown guest " + guestId);
        return ok(obj("ConvertedToFan", str(g, "convertedTo") != null));
    }

    private MockResponse convertGuest(BackendStub.Req r, java.util.regex.Matcher m) {
        String u = userId(r);
        if (u == null) return unauthorized();
        JsonObject g = guests.get(r.q("idGuest"));
        if (g == null) return error(404, "Unknown guest " + r.q("idGuest"));
        if (str(g, "convertedTo") != null && !u.equals(str(g, "convertedTo"))) return error(409, "Guest already converted");
        g.addProperty("convertedTo", u);
        Map<String, JsonObject> gc = consents.get(str(g, "id"));
        if (gc != null && !consents.containsKey(u)) {
            Map<String, JsonObject> copy = new LinkedHashMap<>();
            gc.forEach((k, v) -> { JsonObject c = v.deepCopy(); c.addProperty("IdUser", u); copy.put(k, c); });
            consents.put(u, copy);
        }
        if (policies.containsKey(str(g, "id")) && !policies.containsKey(u)) policies.put(u, policies.get(str(g, "id")));
        return okString(u);
    }

    private JsonArray consentStatus(String owner) {
        JsonArray out = new JsonArray();
        consents.getOrDefault(owner, Map.of()).values().forEach(out::add);
        return out;
    }

    private MockResponse setConsents(String u, BackendStub.Req r) {
        JsonElement body = r.json();
        if (!body.isJsonArray()) return error(400, "A list of consents is expected");
        Map<String, JsonObject> mine = consents.computeIfAbsent(u, k -> new LinkedHashMap<>());
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            String id = anyCase(e.getAsJsonObject(), "IdConsent");
            if (id == null) return error(400, "IdConsent is required");
            mine.put(id, obj("IdConsent", id, "Consent", "true".equals(anyCase(e.getAsJsonObject(), "Consent")),
                    "IdUser", u, "LastModificationDate", Instant.now().toString()));
        }
        return ok(consentStatus(u));
    }

    private JsonArray countries(String lang) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(s.data, "countries"))
            out.add(obj("Language", lang == null ? "es" : lang, "CountryCode", str(c, "code"),
                    "Description", localized(c, lang), "Alias", c.get("alias")));
        return out;
    }

    private JsonArray getSetting(String u, String client, String setting) {
        JsonArray out = new JsonArray();
        JsonObject v = settings.getOrDefault(u, Map.of()).get(client + "|" + setting.toLowerCase());
        if (v != null) out.add(v);
        return out;
    }

    private MockResponse putSetting(String u, String client, String setting, BackendStub.Req r) {
        String value = r.form().get("AppConfiguration");
        if (value == null) return error(400, "AppConfiguration is required");
        settings.computeIfAbsent(u, k -> new LinkedHashMap<>()).put(client + "|" + setting.toLowerCase(),
                obj("IdUser", u, "IdClient", client, "Setting", setting, "AppConfiguration", value));
        return okString("ok");
    }

    /** Values of every stored setting with the given name (any client), for favourites. */
    List<String> settingValues(String u, String settingName) {
        List<String> out = new ArrayList<>();
        if (u == null) return out;
        settings.getOrDefault(u, Map.of()).forEach((k, v) -> {
            if (k.endsWith("|" + settingName.toLowerCase())) {
                try {
                    JsonElement e = com.google.gson.JsonParser.parseString(str(v, "AppConfiguration"));
                    if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
                    else out.add(e.getAsString());
                } catch (RuntimeException ignored) {
                    out.add(str(v, "AppConfiguration"));
                }
            }
        });
        return out;
    }

    private MockResponse updateProfile(String u, BackendStub.Req r) {
        JsonObject body = r.jsonObject(), p = profiles.get(u);
        if (body.size() == 0) return error(400, "A user body is expected");
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            // the avatar is set through /Avatar only (the app sends both at once)
            if (!e.getKey().equals("IdUser") && !e.getKey().equals("AvatarUrl") && !e.getValue().isJsonNull()) p.add(e.getKey(), e.getValue());
        return okString("ok");
    }

    private MockResponse deleteAccount(String u) {
        List<String> active = s.commerce.activeSubscriptionNames(u);
        if (!active.isEmpty()) {
            // the title carries the blocking subscriptions as a JSON list of {"NameSubscription": ...}
            JsonArray names = new JsonArray();
            for (String name : active) names.add(obj("NameSubscription", name));
            return json(412, obj("status", 412, "title", "The account has active subscriptions " + names));
        }
        deleted.add(u);
        consents.remove(u);
        policies.remove(u);
        settings.remove(u);
        actions.remove(u);
        avatars.remove(u);
        s.catalog.forgetFan(u);
        return okString("ok");
    }

    private MockResponse setAvatar(String u, BackendStub.Req r) {
        String ct = r.header("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) return error(400, "multipart body expected");
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").trim();
        String raw = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = raw.indexOf(boundary);
        int headEnd = start < 0 ? -1 : raw.indexOf("\r\n\r\n", start);
        int end = headEnd < 0 ? -1 : raw.indexOf("\r\n" + boundary, headEnd + 4);
        if (end < 0) return error(400, "no file part");
        String head = raw.substring(start, headEnd).toLowerCase();
        int ctPos = head.indexOf("content-type:");
        String type = ctPos < 0 ? "application/octet-stream" : head.substring(ctPos + 13).split("\r\n")[0].trim();
        byte[] bytes = raw.substring(headEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
        avatars.put(u, new byte[][] {bytes, type.getBytes(StandardCharsets.UTF_8)});
        String url = "/media/avatars/" + u + "?v=" + nowSeconds();
        profiles.get(u).addProperty("AvatarUrl", r.base() + url);
        return okString(r.base() + url);
    }

    private MockResponse addAction(String u, BackendStub.Req r) {
        JsonObject b = r.jsonObject();
        String id = anyCase(b, "ActionId");
        if (id == null) return error(400, "ActionId is required");
        record(u, id, anyCase(b, "ClientId"), anyCase(b, "ContextData"));
        return okString("ok");
    }

    private void record(String owner, String actionId, String client, String context) {
        if (actionId == null) return;
        long now = System.currentTimeMillis();
        actions.computeIfAbsent(owner, k -> new ArrayList<>()).add(obj("IdUser", owner, "IdTimeStamp", String.valueOf(now),
                "IdAction", actionId, "ContextData", context, "TimestampAction", Instant.ofEpochMilli(now).toString(), "client", client));
    }

    private JsonObject timeline(String u, String idAction) {
        JsonArray results = new JsonArray();
        List<JsonObject> list = new ArrayList<>(actions.getOrDefault(u, List.of()));
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject a = list.get(i);
            if (idAction == null || idAction.isEmpty() || idAction.equals(str(a, "IdAction"))) {
                JsonObject copy = a.deepCopy();
                copy.remove("client");
                results.add(copy);
            }
        }
        return obj("ContinuationToken", null, "ContinuationTokenB64", null, "HasMoreResults", false, "Results", results);
    }

    // ---------------------------------------------------------------- OAuth sign-in

    /** The sign-up policy (p) asks the page to create the account instead of signing in. */
    private boolean signUp(Map<String, String> params) {
        return str(s.data, "signUpPolicy").equalsIgnoreCase(params.getOrDefault("p", ""));
    }

    private MockResponse loginPage(Map<String, String> params, String message) {
        String title = signUp(params) ? "Create account" : "Sign in";
        StringBuilder h = new StringBuilder("<!doctype html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>");
        h.append("<h1>").append(title).append("</h1>");
        if (message != null) h.append("<p id=\"error\" role=\"alert\">").append(esc(message)).append("</p>");
        h.append("<form method=\"post\">");
        for (Map.Entry<String, String> e : params.entrySet())
            if (!e.getKey().equals("username") && !e.getKey().equals("password") && !e.getKey().equals("cancel"))
                h.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"").append(esc(e.getValue())).append("\">");
        h.append("<label>Email <input name=\"username\" type=\"email\" value=\"").append(esc(params.getOrDefault("username", "")))
                .append("\"></label><label>Password <input name=\"password\" type=\"password\"></label>")
                .append("<button type=\"submit\">").append(title).append("</button> <button name=\"cancel\" value=\"1\">Cancel</button></form></body></html>");
        return text(message == null ? 200 : 401, "text/html; charset=utf-8", h.toString());
    }

    private MockResponse authorize(BackendStub.Req r) {
        Map<String, String> f = new LinkedHashMap<>(r.query);
        f.putAll(r.form());
        String redirect = f.get("redirect_uri");
        if (redirect == null || redirect.isEmpty()) return error(400, "redirect_uri is required");
        String state = f.get("state");
        if (f.containsKey("cancel")) return redirect(redirect, "error", "access_denied", "error_description", "The user cancelled the sign-in", "state", state);
        if (!"code".equals(f.getOrDefault("response_type", "code"))) return redirect(redirect, "error", "unsupported_response_type", "state", state);
        String email = f.getOrDefault("username", "").trim(), password = f.getOrDefault("password", "");
        if (signUp(f) && usernames.containsKey(email.toLowerCase())) return loginPage(f, "An account with this email already exists.");
        if (signUp(f) && (!email.contains("@") || password.isEmpty())) return loginPage(f, "Enter your email and a password.");
        if (signUp(f)) {
            String id = randomId("fan-");
            addUser(obj("id", id, "username", email, "password", password));
            newUsers.add(id);
        }
        String user = checkPassword(email, password);
        if (user == null) return loginPage(f, "The email or password is not correct.");
        String code = randomId("code-");
        codes.put(code, obj("user", user, "redirect", redirect, "client", f.get("client_id"), "challenge", f.get("code_challenge"),
                "method", f.getOrDefault("code_challenge_method", "plain"), "nonce", f.get("nonce"), "exp", nowSeconds() + 600));
        return redirect(redirect, "code", code, "state", state);
    }

    private static MockResponse redirect(String uri, String... kv) {
        StringBuilder b = new StringBuilder(uri).append(uri.contains("?") ? '&' : '?');
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] == null) continue;
            b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8)).append('&');
        }
        b.setLength(b.length() - 1);
        return new MockResponse().setResponseCode(302).setHeader("Location", b.toString());
    }

    private String checkPassword(String username, String password) {
        if (username == null || password == null) return null;
        String id = usernames.get(username.trim().toLowerCase());
        if (id == null || deleted.contains(id)) return null;
        byte[] a = password.getBytes(StandardCharsets.UTF_8), b = passwords.get(id).getBytes(StandardCharsets.UTF_8);
        return MessageDigest.isEqual(a, b) ? id : null;
    }

    private MockResponse token(BackendStub.Req r) throws Exception {
        Map<String, String> f = r.form();
        String grant = f.getOrDefault("grant_type", "");
        String user;
        switch (grant) {
            case "password" -> {
                user = checkPassword(f.get("username"), f.get("password"));
                if (user == null) return oauthError("invalid_grant", "The username or password provided in the request are invalid.");
            }
            case "authorization_code" -> {
                JsonObject c = codes.remove(f.getOrDefault("code", ""));
                if (c == null || num(c, "exp", 0) < nowSeconds()) return oauthError("invalid_grant", "The authorization code is invalid or expired.");
                // A token request without redirect_uri passes this check, although OAuth 2.0
                // requires it to repeat the redirect_uri of the authorization request, which
                // authorize here always demands.
                String redirect = f.getOrDefault("redirect_uri", f.get("redirect_url"));
                if (redirect != null && !redirect.isEmpty() && !redirect.equals(str(c, "redirect")))
                    return oauthError("invalid_grant", "redirect_uri does not match the authorization request.");
                String challenge = str(c, "challenge");
                if (challenge != null && !challenge.isEmpty() && !pkceMatches(challenge, str(c, "method"), f.get("code_verifier")))
                    return oauthError("invalid_grant", "The code_verifier does not match the code_challenge.");
                user = str(c, "user");
                if (deleted.contains(user)) return oauthError("invalid_grant", "The account no longer exists.");
            }
            case "refresh_token" -> {
                JsonObject c = s.verify(f.get("refresh_token"));
                if (c == null || !"refresh".equals(str(c, "typ")) || deleted.contains(str(c, "sub")) || !profiles.containsKey(str(c, "sub")))
                    return oauthError("invalid_grant", "The refresh token is invalid or expired.");
                user = str(c, "sub");
            }
            default -> { return oauthError("unsupported_grant_type", "grant_type " + grant + " is not supported."); }
        }
        return ok(tokens(r, user, f));
    }

    private static boolean pkceMatches(String challenge, String method, String verifier) throws Exception {
        if (verifier == null) return false;
        if (!"S256".equalsIgnoreCase(method)) return challenge.equals(verifier);
        byte[] d = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
        return challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(d));
    }

    private static MockResponse oauthError(String code, String description) {
        return json(400, obj("error", code, "error_description", description));
    }

    private JsonObject tokens(BackendStub.Req r, String user, Map<String, String> f) {
        JsonObject p = profiles.get(user);
        long now = nowSeconds();
        String client = f.getOrDefault("client_id", "");
        JsonObject claims = obj("typ", "access", "sub", user, "oid", user, "aud", client, "iss", r.base() + "/",
                "idp", "localaccount", "newUser", newUsers.remove(user), "name", str(p, "Name"), "given_name", str(p, "Name"),
                "family_name", str(p, "Surname"), "emails", List.of(str(p, "ContactEmail")), "iat", now, "nbf", now,
                "exp", now + ACCESS_SECONDS, "scp", f.getOrDefault("scope", ""));
        String access = s.sign(claims);
        JsonObject id = claims.deepCopy();
        id.addProperty("typ", "id");
        String profileInfo = Base64.getUrlEncoder().withoutPadding().encodeToString(
                GSON.toJson(obj("ver", "1.0", "tid", str(s.data, "oauthTenant"), "oid", user,
                        "name", str(p, "Name"))).getBytes(StandardCharsets.UTF_8));
        return obj("access_token", access, "id_token", s.sign(id), "token_type", "Bearer", "not_before", now,
                "expires_in", ACCESS_SECONDS, "expires_on", now + ACCESS_SECONDS, "resource", client,
                "id_token_expires_in", ACCESS_SECONDS, "profile_info", profileInfo,
                "refresh_token", s.sign(obj("typ", "refresh", "sub", user, "jti", randomId(""), "exp", now + REFRESH_SECONDS)),
                "refresh_token_expires_in", REFRESH_SECONDS, "scope", f.getOrDefault("scope", ""));
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
