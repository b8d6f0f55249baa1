/*
 * Stand-in for the content backend the app's BackendApi calls: pages and their containers, my
 * channel, sports, competitions, clubs, teams, program types, linear channels, video stream URIs,
 * related videos, the search schema and search itself, custom routes and continue-watching
 * positions. Items are built from data.json; live windows are relative to server start.
 */
package stubs.backend;

import static stubs.backend.BackendStub.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import okhttp3.mockwebserver.MockResponse;

final class Catalog {
    private final BackendStub s;
    private final Map<String, Map<String, JsonObject>> watching = new HashMap<>(); // fan -> video -> position

    Catalog(BackendStub s) { this.s = s; }

    void routes() {
        s.route("GET", "/api/pages/mychannel/([^/]+)", (r, m) -> ok(myChannel(r, m.group(1))));
        s.route("GET", "/api/mychannel/products/([^/]+)(?:/([^/]+))?", (r, m) -> ok(channelPage("Suscripción",
                videos(r, null, v -> strings(v, "products").contains(m.group(1)) && inCategory(v, m.group(2))))));
        s.route("GET", "/api/mychannel/fans/([^/]+)/ppv", (r, m) -> ok(channelPage("Eventos",
                videos(r, m.group(1), v -> s.commerce.ppvVideoIds(m.group(1)).contains(str(v, "id"))))));
        s.route("GET", "/api/linearChannels", (r, m) -> ok(channels(r)));
        s.route("GET", "/api/competitions/([^/]+)/metadata", (r, m) -> {
            JsonObject c = byId(s.data, "competitions", m.group(1));
            return c == null ? error(404, "Unknown competition " + m.group(1)) : ok(competition(r, c));
        });
        s.route("GET", "/api/competitions/([^/]+)", (r, m) -> competitions(r, m.group(1)));
        s.route("GET", "/api/sports", (r, m) -> ok(sports(r)));
        s.route("GET", "/api/clubs", (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : objects(s.data, "teams")) if (bool(t, "club")) out.add(team(r, t));
            return ok(out);
        });
        s.route("GET", "/api/teams/([^/]+)/([^/]+)", (r, m) -> {
            JsonObject c = byId(s.data, "competitions", m.group(1)), t = byId(s.data, "teams", m.group(2));
            if (c == null || t == null || !strings(c, "teams").contains(m.group(2))) return error(404, "Unknown team " + m.group(2) + " in " + m.group(1));
            return ok(team(r, t));
        });
        s.route("GET", "/api/programTypes", (r, m) -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : objects(s.data, "programTypes"))
                out.add(obj("id", str(p, "id"), "tag", str(p, "tag"), "complete", bool(p, "complete"), "spotlighted", bool(p, "spotlighted"), "name", names(p)));
            return ok(out);
        });
        s.route("GET", "/api/pages/([^/]+)/videos", (r, m) -> page(r, m.group(1)));
        s.route("GET", "/api/search/schema", (r, m) -> {
            String id = r.q("id") == null ? "default" : r.q("id");
            JsonObject schemas = s.data.getAsJsonObject("searchSchemas");
            if (!schemas.has(id)) return error(404, "Unknown search schema " + id);
            JsonArray sub = new JsonArray();
            for (String p : strings(schemas, id)) sub.add(obj("path", p));
            return ok(obj("id", id, "language", "es", "type", "SEARCH", "pageType", "SEARCH", "subPages", sub));
        });
        s.route("GET", "/api/videos", (r, m) -> ok(videos(r, null, filter(r.query))));
        s.route("GET", "/api/videos/([^/]+)/uris", (r, m) -> uris(r, m.group(1)));
        s.route("GET", "/api/videos/([^/]+)/configuration/([^/]+)", (r, m) -> {
            JsonObject v = video(m.group(1));
            if (v == null) return videoNotFound(m.group(1));
            return ok(obj("projectNumber", "", "region", "", "liveConfigId", bool(v, "live") ? str(v, "id") : null,
                    "customAssetKey", str(v, "id") + "-" + m.group(2), "networkCode", "", "oAuthToken", ""));
        });
        s.route("GET", "/api/videos/related/([^/]+)", (r, m) -> {
            JsonObject v = video(m.group(1));
            if (v == null) return videoNotFound(m.group(1));
            String comp = str(v, "competition"), sport = str(v, "sport");
            List<JsonObject> related = new ArrayList<>(videoList(r, null, x -> !str(x, "id").equals(str(v, "id"))
                    && (!comp.isEmpty() && comp.equals(str(x, "competition")) || sport.equals(str(x, "sport")))));
            return ok(related.subList(0, Math.min(10, related.size())));
        });
        s.route("GET", "/api/fans/([^/]+)/continueWatching", (r, m) -> continueWatching(r, m.group(1)));
        s.route("POST", "/api/fans/([^/]+)/continueWatching", (r, m) -> saveWatching(r, m.group(1)));
        s.route("GET", "/api/fans/([^/]+)/recommended", (r, m) -> ok(recommended(r, m.group(1))));
    }

    void forgetFan(String fan) { watching.remove(fan); }

    // ---------------------------------------------------------------- videos

    JsonObject video(String id) { return byId(s.data, "videos", id); }

    long start(JsonObject v) { return s.startMillis + num(v, "startMin", 0) * 60_000L; }

    long end(JsonObject v) { return start(v) + num(v, "durationMin", 0) * 60_000L; }

    boolean liveEnded(JsonObject v) { return bool(v, "live") && end(v) < System.currentTimeMillis(); }

    /** ItemDto for a video, with the fan's continue-watching position when there is one. */
    JsonObject item(BackendStub.Req r, JsonObject v, String fan) {
        String id = str(v, "id");
        boolean live = bool(v, "live");
        JsonObject sport = byId(s.data, "sports", str(v, "sport")), comp = byId(s.data, "competitions", str(v, "competition"));
        JsonObject pt = byId(s.data, "programTypes", str(v, "programType"));
        JsonArray tags = new JsonArray();
        if (sport != null) tags.add(obj("id", str(sport, "id"), "code", str(sport, "code"), "category", 1, "categoryName", "SPORT"));
        if (comp != null) tags.add(obj("id", str(comp, "id"), "code", str(comp, "code"), "category", 2, "categoryName", "COMPETITION"));
        for (String t : strings(v, "teams")) {
            JsonObject team = byId(s.data, "teams", t);
            if (team != null) tags.add(obj("id", t, "code", str(team, "slug"), "category", 3, "categoryName", "TEAM"));
        }
        JsonArray subs = subscriptions(v);
        Map<String, JsonObject> w = fan == null ? null : watching.get(fan);
        JsonObject cw = w == null ? null : w.get(id);
        return obj("id", id, "thumbnail", r.base() + "/media/img/" + id + ".png", "type", "VIDEO",
                "videoType", live ? "LIVE" : "VOD", "path", "/videos/" + id, "tags", tags,
                "title", str(v, "title"), "description", str(v, "description"), "metaTitle", str(v, "title"),
                "metaDescription", str(v, "description"), "metaKeywords", keywords(v),
                "publishingDate", start(v), "airDate", start(v), "programType", pt == null ? null : str(pt, "es"),
                "durationSeconds", num(v, "durationMin", 0) * 60,
                "liveDuration", live ? obj("start", start(v), "end", end(v)) : null,
                "layout", obj("tagInfo", sport == null ? null : str(sport, "es"), "sport", sport == null ? null : str(sport, "code"),
                        "competition", comp == null ? null : str(comp, "code"), "matchday", str(v, "matchday"),
                        "season", "2024-2025", "programType", pt == null ? null : str(pt, "es"), "shape", "landscape",
                        "subscriptions", subs),
                "subscriptions", subs,
                "continueWatching", cw == null ? null : cw.deepCopy());
    }

    private JsonArray subscriptions(JsonObject v) {
        JsonArray subs = new JsonArray();
        List<String> ids = new ArrayList<>(strings(v, "products"));
        if (str(v, "ppvProduct") != null) ids.add(str(v, "ppvProduct"));
        for (String pid : ids) {
            JsonObject p = byId(s.data, "products", pid);
            if (p == null) continue;
            JsonArray inApp = new JsonArray();
            for (JsonObject plan : objects(p, "plans")) inApp.add(obj("sku", str(plan, "sku"), "type", "google", "pesoC", str(plan, "weight")));
            subs.add(obj("id", pid, "name", str(p, "en"), "inApp", inApp));
        }
        return subs;
    }

    private String keywords(JsonObject v) {
        List<String> k = new ArrayList<>();
        for (String t : strings(v, "teams")) { JsonObject team = byId(s.data, "teams", t); if (team != null) k.add(str(team, "name")); }
        JsonObject comp = byId(s.data, "competitions", str(v, "competition"));
        if (comp != null) { k.add(str(comp, "es")); k.add(str(comp, "en")); }
        JsonObject sport = byId(s.data, "sports", str(v, "sport"));
        if (sport != null) { k.add(str(sport, "es")); k.add(str(sport, "en")); }
        return String.join(", ", k);
    }

    List<JsonObject> videoList(BackendStub.Req r, String fan, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : objects(s.data, "videos")) if (p.test(v)) out.add(item(r, v, fan));
        return out;
    }

    JsonArray videos(BackendStub.Req r, String fan, Predicate<JsonObject> p) { return arr(videoList(r, fan, p)); }

    private boolean inCategory(JsonObject v, String category) {
        if (category == null || category.isEmpty() || category.startsWith("cat-")) return true;
        return category.equals(str(v, "competition")) || category.equals(str(v, "sport")) || strings(v, "teams").contains(category);
    }

    /** Filter from a page's filter object or the /api/videos query: text, live, sport, competition, team, programType. */
    Predicate<JsonObject> filter(Map<String, String> f) {
        String text = f.get("text") == null ? f.get("q") : f.get("text");
        List<String> words = new ArrayList<>();
        if (text != null) for (String w : fold(text).split("\\s+")) if (!w.isEmpty()) words.add(w);
        return v -> {
            if (f.get("live") != null) {
                boolean wantLive = Boolean.parseBoolean(f.get("live"));
                if (wantLive != bool(v, "live") || wantLive && liveEnded(v)) return false;
            }
            if (f.get("sport") != null && !f.get("sport").equals(str(v, "sport"))) return false;
            if (f.get("competition") != null && !f.get("competition").equals(str(v, "competition"))) return false;
            if (f.get("programType") != null && !f.get("programType").equals(str(v, "programType"))) return false;
            if (f.get("team") != null && !strings(v, "teams").contains(f.get("team"))) return false;
            String hay = fold(str(v, "title") + " " + str(v, "description") + " " + keywords(v));
            for (String w : words) if (!hay.contains(w)) return false;
            return true;
        };
    }

    private static String fold(String t) {
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static MockResponse videoNotFound(String id) {
        return json(404, obj("status", 404, "title", "Not Found", "detail", "Video " + id + " does not exist", "type", null, "video", null));
    }

    private MockResponse uris(BackendStub.Req r, String id) {
        JsonObject v = video(id);
        if (v == null) return videoNotFound(id);
        JsonObject claims = s.verify(r.bearer());
        String user = s.accounts.userId(r);
        if (bool(v, "registeredOnly") && user == null)
            return json(403, obj("type", "Registered", "detail", "Sign in to watch this video", "video", item(r, v, null)));
        if (!strings(v, "products").isEmpty() || str(v, "ppvProduct") != null) {
            if (!s.commerce.entitled(user, v))
                return json(402, obj("type", null, "detail", "A subscription or purchase is required", "video", item(r, v, user)));
        }
        String owner = user != null ? user : claims != null ? str(claims, "sub") : "anonymous";
        String hls = r.base() + "/media/hls/" + id + (strings(v, "audio").size() > 1 ? "/master.m3u8" : bool(v, "live") ? "/live.m3u8" : "/vod.m3u8");
        String authToken = s.sign(obj("typ", "nagra-content", "sub", owner, "vid", id, "exp", nowSeconds() + 6 * 3600,
                "contentRights", arr(List.of(obj("sessionControl", obj("groups", arr(List.of(obj("groupId", "fans"))))))))); // session-controlled content
        JsonElement widevine = v.has("widevine") ? fill(v.get("widevine"), r) : null; // the video's DRM licence, when it has one
        return ok(obj("uris", obj("sources", obj("hls", hls, "dash", null, "defaultUrl", hls, "hlsv3", hls),
                "drm", widevine != null, "drmMetadata", obj("widevine", widevine, "authToken", authToken),
                "ssai", false, "dash", null, "hls", null)));
    }

    // ---------------------------------------------------------------- pages

    private MockResponse page(BackendStub.Req r, String id) {
        String fan = fanOf(r);
        JsonObject p = byId(s.data, "pages", id);
        if (p != null) {
            JsonArray sub = new JsonArray();
            for (JsonObject sp : objects(p, "subPages")) sub.add(subPage(r, sp, fan, 0, 0));
            JsonObject page = subPage(r, p, fan, 0, 0); // a page's own items (the lives page's schedule) come from its filter
            page.add("subPages", sub);
            return ok(obj("page", page, "video", null));
        }
        for (JsonObject parent : objects(s.data, "pages"))
            for (JsonObject sp : objects(parent, "subPages"))
                if (id.equals(str(sp, "id"))) {
                    int pageNumber = r.q("pageNumber") == null ? 0 : Integer.parseInt(r.q("pageNumber"));
                    int pageSize = r.q("pageSize") == null ? 0 : Integer.parseInt(r.q("pageSize"));
                    return ok(obj("page", subPage(r, sp, fan, pageNumber, pageSize), "video", null));
                }
        JsonObject v = video(id);
        if (v != null) return ok(obj("page", null, "video", item(r, v, fan)));
        return error(404, "Unknown page " + id);
    }

    private JsonObject subPage(BackendStub.Req r, JsonObject sp, String fan, int pageNumber, int pageSize) {
        JsonObject page = pageDto(sp, pageSize > 0);
        List<JsonObject> items = new ArrayList<>();
        if (sp.has("filter")) {
            Map<String, String> f = new LinkedHashMap<>();
            sp.getAsJsonObject("filter").entrySet().forEach(e -> f.put(e.getKey(), e.getValue().getAsString()));
            items = videoList(r, fan, filter(f));
        }
        if ("CONTINUEWATCHING".equals(str(sp, "pageType"))) items = watched(r, fan);
        if (pageSize > 0) {
            int from = Math.max(0, (Math.max(pageNumber, 1) - 1) * pageSize);
            items = from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + pageSize));
        }
        page.add("items", arr(items));
        page.addProperty("customRoute", str(sp, "customRoute"));
        return page;
    }

    private JsonObject pageDto(JsonObject p, boolean pagination) {
        return obj("id", str(p, "id"), "language", "es", "thumbnail", null, "highlighted", bool(p, "highlighted"), "type", "PAGE",
                "pageType", str(p, "pageType", "CONTAINER"), "path", str(p, "path", "/" + str(p, "id")), "title", str(p, "title"),
                "description", str(p, "title"), "metaTitle", str(p, "title"), "metaDescription", str(p, "title"),
                "metaKeywords", "", "subPages", new JsonArray(), "items", new JsonArray(), "customRoute", null,
                "pagination", pagination, "overlay", false, "display", true, "labelPosition", "bottom");
    }

    private JsonObject myChannel(BackendStub.Req r, String lang) {
        JsonObject mc = s.data.getAsJsonObject("myChannel");
        return obj("description", str(mc, "title"), "language", lang, "pageType", "MYCHANNEL", "pagination", false,
                "path", str(mc, "path"), "sections", mc.get("sections"), "thumbnail", null, "title", str(mc, "title"), "type", "PAGE");
    }

    private static JsonObject channelPage(String title, JsonArray items) {
        return obj("title", title, "pagination", false, "items", items);
    }

    private JsonArray channels(BackendStub.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(s.data, "channels")) {
            JsonArray events = new JsonArray();
            for (String vid : strings(c, "videos")) {
                JsonObject v = video(vid);
                if (v == null) continue;
                events.add(obj("id", vid, "title", str(v, "title"), "description", str(v, "description"),
                        "thumbnail", r.base() + "/media/img/" + vid + ".png", "startDate", start(v), "endDate", end(v),
                        "layout", obj("sport", str(byId(s.data, "sports", str(v, "sport")), "code"))));
            }
            out.add(obj("id", str(c, "id"), "liveChannelId", str(c, "liveChannelId"), "name", str(c, "name"), "events", events));
        }
        return out;
    }

    // ---------------------------------------------------------------- sports, competitions, teams

    private String fanOf(BackendStub.Req r) { return s.accounts.userId(r); }

    private JsonObject names(JsonObject o) {
        return obj("es", str(o, "es"), "en", str(o, "en"), "de", null, "fr", null, "it", null, "pt", null, "ru", null, "id", null, "th", null, "tr", null);
    }

    /** "favourite" on a sport or competition: it can be followed (the app offers those to pick); a user's picks are DSP settings. */
    private static boolean followable(JsonObject o) { return !o.has("favourite") || bool(o, "favourite"); }

    private JsonArray sports(BackendStub.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject sp : objects(s.data, "sports"))
            out.add(obj("id", str(sp, "id"), "code", str(sp, "code"), "name", names(sp), "favourite", followable(sp)));
        return out;
    }

    private MockResponse competitions(BackendStub.Req r, String id) {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects(s.data, "competitions")) {
            JsonObject sport = byId(s.data, "sports", str(c, "sportId"));
            if (id.equals(str(c, "id")) || id.equals(str(c, "sportId")) || "all".equals(id)
                    || sport != null && id.equals(str(sport, "code"))) out.add(competition(r, c));
        }
        return out.isEmpty() && byId(s.data, "sports", id) == null && !"all".equals(id) ? error(404, "Unknown sport or competition " + id) : ok(out);
    }

    private JsonObject competition(BackendStub.Req r, JsonObject c) {
        JsonArray teams = new JsonArray();
        for (String t : strings(c, "teams")) {
            JsonObject team = byId(s.data, "teams", t);
            if (team != null) teams.add(team(r, team));
        }
        return obj("id", str(c, "id"), "sportId", str(c, "sportId"), "code", str(c, "code"),
                "logoUrl", r.base() + "/media/img/" + str(c, "id") + ".png", "favourite", followable(c), "name", names(c), "teams", teams);
    }

    private JsonObject team(BackendStub.Req r, JsonObject t) {
        return obj("id", str(t, "id"), "name", str(t, "name"), "shortName", str(t, "shortName"),
                "logoUrl", r.base() + "/media/img/" + str(t, "id") + ".png", "slug", str(t, "slug"));
    }

    private JsonArray recommended(BackendStub.Req r, String fan) {
        List<String> teams = s.accounts.settingValues(fan, "favouriteTeamIds"), sports = s.accounts.settingValues(fan, "favouriteSportIds");
        return videos(r, fan, v -> !liveEnded(v) && (strings(v, "teams").stream().anyMatch(teams::contains) || sports.contains(str(v, "sport"))));
    }

    // ---------------------------------------------------------------- continue watching

    private MockResponse continueWatching(BackendStub.Req r, String fan) {
        String user = s.accounts.userId(r);
        if (user != null && !user.equals(fan)) return error(403, "Continue watching of another fan");
        List<JsonObject> items = watched(r, fan);
        return ok(obj("items", arr(items), "thumbnail", items.isEmpty() ? "" : r.base() + "/media/img/" + str(items.get(0), "id") + ".png"));
    }

    /** The fan's videos with a saved position, the latest seen first (the home's continue-watching row lists them too). */
    private List<JsonObject> watched(BackendStub.Req r, String fan) {
        List<Map.Entry<String, JsonObject>> entries = new ArrayList<>(watching.getOrDefault(fan, Map.of()).entrySet());
        Collections.reverse(entries);
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : entries) {
            JsonObject v = video(e.getKey());
            if (v != null) items.add(item(r, v, fan));
        }
        return items;
    }

    private MockResponse saveWatching(BackendStub.Req r, String fan) {
        String user = s.accounts.userId(r);
        if (user != null && !user.equals(fan)) return error(403, "Continue watching of another fan");
        JsonObject b = r.jsonObject();
        String vid = str(b, "videoId");
        if (vid == null || str(b, "eventType") == null) return error(400, "videoId and eventType are required");
        JsonObject v = video(vid);
        if (v == null) return videoNotFound(vid);
        String event = str(b, "eventType").toLowerCase(Locale.ROOT);
        Map<String, JsonObject> mine = watching.computeIfAbsent(fan, k -> new LinkedHashMap<>());
        long timeshift = num(b, "timeshift", 0);
        if (event.contains("end") || event.contains("complete") || event.contains("finish")
                || !bool(v, "live") && timeshift >= num(v, "durationMin", 0) * 60L) {
            mine.remove(vid);
        } else {
            mine.remove(vid); // put back last: the list runs by when each was seen
            mine.put(vid, obj("lastViewed", timeshift, "timeshift", timeshift, "videoType", str(b, "videoType", bool(v, "live") ? "LIVE" : "VOD")));
        }
        return empty(200); // the app reads a body (Response<Unit>): a 204 comes back without one
    }
}
