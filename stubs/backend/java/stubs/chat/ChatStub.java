/*
 * Stand-in for the in-app messaging service the support chat talks to (its REST API under
 * embeddedservice/v1 and its server-sent event stream under eventrouter/v1/sse). It keeps each
 * conversation it is sent (participants, entries, attachments, form answers, delivery/read states)
 * and serves it back in the order it arrived. A support bot joins on the first message, sends a
 * form, and answers each message and form response, so the chat has a counterpart to talk to.
 * Runs on 127.0.0.1, on the port of chat.url in the app's settings file.
 */
package stubs.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ChatStub {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String API = "/embeddedservice/v1/";
    static final String BOT = "Support Bot";

    /** One conversation as the service keeps it. */
    static final class Conversation {
        final String id;
        final String owner;
        final JsonObject routingAttributes;
        final List<JsonObject> participants = new ArrayList<>();
        final List<JsonObject> entries = new ArrayList<>();
        final Map<String, Attachment> files = new LinkedHashMap<>();
        final Map<String, String> receipts = new LinkedHashMap<>();
        boolean botJoined;
        boolean closed;
        Conversation(String id, String owner, JsonObject routingAttributes) {
            this.id = id; this.owner = owner; this.routingAttributes = routingAttributes;
        }
    }

    record Attachment(String id, String name, String mimeType, byte[] bytes) {}

    record Event(long id, String owner, String type, JsonObject data) {}

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final int port;
    private int failNextSends;
    private long fileAnswerDelay;
    private long clock = System.currentTimeMillis();

    private ChatStub(int port) { this.port = port; }

    // ---------------------------------------------------------------- lifecycle

    /** Starts the stand-in on 127.0.0.1, on the port of chat.url in the app's settings file. */
    public static ChatStub start() throws IOException { return start(settingsPort()); }

    /** Starts the stand-in on 127.0.0.1 and the given port (0 picks a free port). */
    public static ChatStub start(int port) throws IOException {
        ChatStub stub = new ChatStub(port);
        stub.server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return stub.dispatch(request); }
        });
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        return stub;
    }

    public void stop() {
        try { server.shutdown(); } catch (IOException ignored) { /* already stopped */ }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    public static void main(String[] args) throws Exception {
        ChatStub stub = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        System.out.println("Chat stand-in listening on " + stub.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
        Thread.currentThread().join();
    }

    static int settingsPort() throws IOException {
        String url = System.getProperty("chat.url");
        if (url == null) {
            Properties p = new Properties();
            File f = new File(System.getProperty("stub.settings", "src/main/assets/settings.properties"));
            try (InputStream in = f.isFile() ? new FileInputStream(f) : ChatStub.class.getResourceAsStream("/assets/settings.properties")) {
                if (in == null) throw new IOException("settings.properties with chat.url not found");
                p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            url = p.getProperty("chat.url");
        }
        if (url == null) throw new IOException("chat.url is not set");
        URI uri = URI.create(url.trim());
        return uri.getPort() > 0 ? uri.getPort() : 80;
    }

    // ---------------------------------------------------------------- what tests can do

    /** The next n message or file sends answer 503, so the app shows them as failed. */
    public synchronized void failNextSends(int n) { failNextSends = n; }

    /** File sends are answered ms late, so the event stream tells of the file (delivered, read) before the answer. */
    public synchronized void answerFilesAfter(long ms) { fileAnswerDelay = ms; }

    /** The bot writes a text message into the conversation. */
    public synchronized void botSays(String conversationId, String text) {
        Conversation c = conversations.get(conversationId);
        if (c != null) addEntry(c, "Message", botSender(), textMessage(UUID.randomUUID().toString(), text, null));
    }

    /** The conversation as stored: participants and entries, oldest first. */
    public synchronized JsonObject conversation(String conversationId) {
        Conversation c = conversations.get(conversationId);
        return c == null ? null : conversationJson(c, true);
    }

    /** The bytes of the file fileId as the conversation received it, or null. */
    public synchronized byte[] file(String conversationId, String fileId) {
        Conversation c = conversations.get(conversationId);
        Attachment a = c == null ? null : c.files.get(fileId);
        return a == null ? null : a.bytes();
    }

    // ---------------------------------------------------------------- routing

    private MockResponse dispatch(RecordedRequest rr) {
        String path = rr.getRequestUrl().encodedPath();
        String method = rr.getMethod();
        try {
            if (path.equals("/eventrouter/v1/sse") && method.equals("GET")) return sse(rr);
            synchronized (this) {
                if (!path.startsWith(API)) return error(404, "No endpoint for " + path);
                String p = path.substring(API.length());
                if (p.equals("embedded-service-config")) return json(200, remoteConfig(rr));
                if (p.equals("businesshours")) return json(200, businessHours());
                if (p.equals("authorization/unauthenticated/access-token") && method.equals("POST")) return accessToken(rr);
                String owner = owner(rr);
                if (owner == null) return error(401, "Missing or unknown access token");
                // Device registration and typing indicators are answered and then dropped: nothing
                // is stored and no event goes to the stream.
                if (p.equals("registerDeviceCapabilities") && method.equals("POST")) return new MockResponse().setResponseCode(201);
                if (p.equals("conversations") && method.equals("GET")) return listConversations(owner);
                if (p.equals("conversations") && method.equals("POST")) return createConversation(owner, body(rr), null);
                Matcher m = Pattern.compile("conversations/([^/]+)(?:/(.+))?").matcher(p);
                if (!m.matches()) return error(404, "No endpoint for " + path);
                String id = m.group(1), sub = m.group(2);
                Conversation c = conversations.get(id);
                if (sub == null && method.equals("POST")) return createConversation(owner, body(rr), id);
                if (c == null || !c.owner.equals(owner)) return error(403, "Conversation " + id + " does not exist");
                if (sub == null && method.equals("GET")) return json(200, conversationJson(c, false));
                if (sub == null && method.equals("DELETE")) return close(c);
                if ("message".equals(sub) && method.equals("POST")) return message(c, body(rr));
                if ("file".equals(sub) && method.equals("POST")) return file(c, rr);
                if ("entries".equals(sub) && method.equals("GET")) return entries(c, rr);
                if ("transcript".equals(sub) && method.equals("GET")) return transcript(c);
                if ("acknowledge-entries".equals(sub) && method.equals("POST")) return acknowledge(c, body(rr));
                if ("typing".equals(sub) && method.equals("POST")) return new MockResponse().setResponseCode(202);
                if (sub.startsWith("files/") && method.equals("GET")) return download(c, sub.substring(6));
                return error(404, "No endpoint for " + path);
            }
        } catch (Exception e) {
            return error(500, e.toString());
        }
    }

    // ---------------------------------------------------------------- configuration and sign-in

    private JsonObject remoteConfig(RecordedRequest rr) {
        String name = rr.getRequestUrl().queryParameter("esConfigName");
        // Only the name comes from the request; the form fields, terms and attachment settings are
        // the same for every name.
        JsonObject cfg = obj("name", name == null ? "" : name, "deploymentType", "Mobile");
        JsonArray fields = new JsonArray();
        fields.add(formField("_firstName", "First name", 1, true));
        fields.add(formField("_email", "Email", 2, true));
        JsonObject form = obj("formType", "PreChat", "displayContext", "Conversation");
        form.add("formFields", fields);
        form.add("hiddenFormFields", new JsonArray());
        JsonArray forms = new JsonArray();
        forms.add(form);
        cfg.add("forms", forms);
        JsonObject terms = obj("isTermsAndConditionsEnabled", true, "isTermsAndConditionsRequired", true,
                "text", "I accept the [terms of use](" + baseUrl() + "terms)");
        cfg.add("termsAndConditions", terms);
        JsonObject lists = new JsonObject();
        lists.add("choiceList", new JsonArray());
        lists.add("choiceListValueDependencies", new JsonArray());
        cfg.add("choiceListConfiguration", lists);
        cfg.add("transcript", obj("allowTranscriptDownload", true));
        cfg.add("attachments", obj("endUserToAgent", true));
        JsonObject out = new JsonObject();
        out.add("embeddedServiceConfig", cfg);
        out.addProperty("timestamp", System.currentTimeMillis());
        return out;
    }

    private static JsonObject formField(String name, String label, int order, boolean required) {
        JsonObject f = obj("name", name, "order", order, "type", "Text", "required", required, "maxLength", 80);
        f.add("labels", obj("display", label));
        return f;
    }

    private static JsonObject businessHours() {
        // Support is always reported open, from an hour before the request until a day after it,
        // so the app never sees it closed.
        long now = System.currentTimeMillis();
        JsonArray hours = new JsonArray();
        hours.add(obj("startTime", now - 3_600_000L, "endTime", now + 24 * 3_600_000L));
        JsonObject info = obj("name", "Support", "isActive", true);
        info.add("businessHours", hours);
        JsonObject out = new JsonObject();
        out.add("businessHoursInfo", info);
        out.addProperty("timestamp", now);
        return out;
    }

    private MockResponse accessToken(RecordedRequest rr) {
        JsonObject body = body(rr);
        String subject = "v2/iamessage/UNAUTH/NA/uid:" + UUID.randomUUID();
        long now = System.currentTimeMillis() / 1000;
        String payload = GSON.toJson(obj("sub", subject, "orgId", str(body, "orgId"),
                "esDeveloperName", str(body, "esDeveloperName"), "iat", now, "exp", now + 86_400));
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The token is unsigned (alg none and a random third part), and its exp is never checked:
        // owner() only looks the token up in tokens, which never drops one, so a token stays
        // accepted while this instance runs.
        String jwt = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        tokens.put(jwt, subject);
        JsonObject out = obj("accessToken", jwt, "lastEventId", String.valueOf(lastEventId()));
        out.add("context", obj("endUserConsumerId", subject, "deviceId", UUID.randomUUID().toString()));
        return json(200, out);
    }

    private String owner(RecordedRequest rr) {
        String auth = rr.getHeader("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
    }

    // ---------------------------------------------------------------- conversations

    private MockResponse listConversations(String owner) {
        JsonArray list = new JsonArray();
        for (Conversation c : conversations.values()) if (c.owner.equals(owner)) list.add(conversationJson(c, false));
        JsonObject out = new JsonObject();
        out.add("conversations", list);
        return json(200, out);
    }

    private MockResponse createConversation(String owner, JsonObject body, String pathId) {
        String id = pathId != null ? pathId : str(body, "conversationId");
        if (id.isEmpty()) return error(400, "conversationId is required");
        Conversation c = conversations.get(id);
        if (c == null) {
            JsonObject routing = body.has("routingAttributes") && body.get("routingAttributes").isJsonObject()
                    ? body.getAsJsonObject("routingAttributes") : new JsonObject();
            c = new Conversation(id, owner, routing);
            conversations.put(id, c);
            JsonObject user = participant("EndUser", owner, str(routing, "_firstName"));
            c.participants.add(user);
            addEntry(c, "ParticipantChanged", user, participantChange(user, "Add"));
            addEntry(c, "RoutingResult", systemSender(), obj("routingType", "Initial", "failureType", "None",
                    "estimatedWaitTime", 0));
        }
        return json(201, conversationJson(c, false));
    }

    private MockResponse close(Conversation c) {
        c.closed = true;
        addEntry(c, "ParticipantChanged", botSender(), participantChange(botSender(), "Remove"));
        emit(c, "CONVERSATION_CLOSE_CONVERSATION", obj("conversationId", c.id));
        return json(200, conversationJson(c, false));
    }

    private MockResponse message(Conversation c, JsonObject body) {
        // The count is taken before any other check, so a refused send leaves no entry and no
        // event behind.
        if (failNextSends > 0) { failNextSends--; return error(503, "Service unavailable"); }
        if (c.closed) return error(409, "Conversation is closed");
        JsonObject message = body.has("message") ? body.getAsJsonObject("message") : body;
        String messageId = str(message, "id").isEmpty() ? UUID.randomUUID().toString() : str(message, "id");
        JsonObject entry = addEntry(c, "Message", userSender(c), message);
        entry.addProperty("identifier", messageId);
        botAnswers(c, message);
        JsonObject out = new JsonObject();
        JsonArray sent = new JsonArray();
        sent.add(entry);
        out.add("conversationEntries", sent);
        return json(202, out);
    }

    private MockResponse file(Conversation c, RecordedRequest rr) throws IOException {
        if (failNextSends > 0) { failNextSends--; return error(503, "Service unavailable"); }
        Multipart parts = Multipart.parse(rr);
        Attachment file = parts.file;
        if (file == null) return error(400, "No file part");
        c.files.put(file.id(), file);
        JsonObject text = parts.json.has("message") ? parts.json.getAsJsonObject("message") : new JsonObject();
        JsonObject att = obj("id", file.id(), "name", file.name(), "mimeType", file.mimeType(),
                "url", baseUrl() + API.substring(1) + "conversations/" + c.id + "/files/" + file.id());
        JsonArray atts = new JsonArray();
        atts.add(att);
        JsonObject content = obj("formatType", "Attachments");
        content.add("attachments", atts);
        if (text.has("staticContent")) content.add("text", text.getAsJsonObject("staticContent").get("text"));
        String messageId = str(text, "id").isEmpty() ? UUID.randomUUID().toString() : str(text, "id");
        JsonObject message = obj("id", messageId, "messageType", "StaticContentMessage");
        message.add("staticContent", content);
        JsonObject entry = addEntry(c, "Message", userSender(c), message);
        entry.addProperty("identifier", messageId);
        botAnswers(c, message);
        // Only the answer is held back; the entry and its delivery and read events were already
        // stored and emitted above.
        return json(202, entry).setHeadersDelay(fileAnswerDelay, TimeUnit.MILLISECONDS);
    }

    private MockResponse download(Conversation c, String fileId) {
        Attachment a = c.files.get(fileId);
        if (a == null) return error(404, "No file " + fileId);
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", a.mimeType())
                .setHeader("Content-Disposition", "attachment; filename=\"" + a.name() + "\"")
                .setBody(new Buffer().write(a.bytes()));
    }

    private MockResponse entries(Conversation c, RecordedRequest rr) {
        String limitArg = rr.getRequestUrl().queryParameter("limit");
        String sinceArg = rr.getRequestUrl().queryParameter("startTimestamp");
        boolean fromEnd = "FromEnd".equals(rr.getRequestUrl().queryParameter("direction"));
        int limit = limitArg == null ? Integer.MAX_VALUE : Integer.parseInt(limitArg);
        long since = sinceArg == null ? (fromEnd ? Long.MAX_VALUE : Long.MIN_VALUE) : Long.parseLong(sinceArg);
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject e : c.entries) {
            long t = e.get("transcriptedTimestamp").getAsLong();
            if (fromEnd ? t < since : t > since) picked.add(e);
        }
        if (picked.size() > limit) picked = fromEnd ? picked.subList(picked.size() - limit, picked.size()) : picked.subList(0, limit);
        JsonArray list = new JsonArray();
        for (JsonObject e : picked) list.add(withStatus(c, e));
        JsonObject out = new JsonObject();
        out.add("conversationEntries", list);
        return json(200, out);
    }

    private MockResponse acknowledge(Conversation c, JsonObject body) {
        JsonArray acks = body.has("acks") ? body.getAsJsonArray("acks") : new JsonArray();
        for (JsonElement el : acks) {
            JsonObject ack = el.getAsJsonObject();
            String entryId = str(ack, "conversationEntryId");
            String type = str(ack, "type");
            c.receipts.put(entryId, "Read".equals(type) ? "Read" : "Delivered");
            emit(c, "Read".equals(type) ? "CONVERSATION_READ_ACKNOWLEDGEMENT" : "CONVERSATION_DELIVERY_ACKNOWLEDGEMENT",
                    obj("conversationId", c.id, "acknowledgementTimestamp", tick(), "conversationEntryId", entryId));
        }
        return new MockResponse().setResponseCode(202);
    }

    private MockResponse transcript(Conversation c) {
        List<String> lines = new ArrayList<>();
        lines.add("Conversation " + c.id);
        for (JsonObject e : c.entries) {
            if (!"Message".equals(str(e, "entryType"))) continue;
            JsonObject payload = e.getAsJsonObject("entryPayload");
            JsonObject content = payload.has("staticContent") ? payload.getAsJsonObject("staticContent") : null;
            // Entries other than messages are left out, and a message without text shows only its
            // type in brackets, such as [FormMessage].
            String text = content != null && content.has("text") ? content.get("text").getAsString() : "[" + str(payload, "messageType") + "]";
            lines.add(str(e, "senderDisplayName") + ": " + text);
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/pdf")
                .setHeader("Content-Disposition", "attachment; filename=\"transcript-" + c.id + ".pdf\"")
                .setBody(new Buffer().write(Pdf.of(lines)));
    }

    // ---------------------------------------------------------------- the bot

    private void botAnswers(Conversation c, JsonObject message) {
        JsonObject bot = botSender();
        String myEntry = c.entries.get(c.entries.size() - 1).get("identifier").getAsString();
        // The bot marks the user's message Read itself, straight away, so its status turns Read
        // without any acknowledgement from the app.
        c.receipts.put(myEntry, "Read");
        emit(c, "CONVERSATION_DELIVERY_ACKNOWLEDGEMENT", obj("conversationId", c.id, "acknowledgementTimestamp", tick(), "conversationEntryId", myEntry));
        if (!c.botJoined) {
            c.botJoined = true;
            c.participants.add(bot);
            addEntry(c, "ParticipantChanged", bot, participantChange(bot, "Add"));
        }
        emit(c, "CONVERSATION_READ_ACKNOWLEDGEMENT", obj("conversationId", c.id, "acknowledgementTimestamp", tick(), "conversationEntryId", myEntry));
        String type = str(message, "messageType");
        if (type.startsWith("FormResponse")) {
            // The service's result for the answers: the same entry again, now a records result (the app stops its spinner).
            JsonObject result = obj("resultType", "FormRecordsResult");
            result.add("recordResults", new JsonArray());
            JsonObject format = obj("formatType", "Result");
            format.add("result", result);
            JsonObject done = obj("id", str(message, "id"), "messageType", "FormResponseMessage");
            done.add("formResponse", format);
            addEntry(c, "Message", userSender(c), done).addProperty("identifier", myEntry);
        }
        // Form and choice answers get their JSON echoed back, the first user message gets a
        // greeting plus the form, and any other message gets the same fixed reply.
        if (type.startsWith("FormResponse") || type.startsWith("ChoicesResponse")) {
            addEntry(c, "Message", bot, textMessage(UUID.randomUUID().toString(), "Thanks, we got your answers: " + answers(message), message));
        } else if (countFrom(c, "EndUser") == 1) {
            addEntry(c, "Message", bot, textMessage(UUID.randomUUID().toString(), "Hi " + str(c.routingAttributes, "_firstName") + ", an agent will be with you shortly.", message));
            addEntry(c, "Message", bot, form());
        } else {
            addEntry(c, "Message", bot, textMessage(UUID.randomUUID().toString(), "We have received your message.", message));
        }
    }

    private static String answers(JsonObject message) {
        JsonElement content = message.has("formResponse") ? message.get("formResponse")
                : message.has("choicesResponse") ? message.get("choicesResponse") : message;
        return GSON.toJson(content);
    }

    private static int countFrom(Conversation c, String role) {
        int n = 0;
        for (JsonObject e : c.entries) {
            if ("Message".equals(str(e, "entryType")) && role.equals(str(e.getAsJsonObject("sender"), "role"))) n++;
        }
        return n;
    }

    /** A two-page form in the shape the app reads: a topic to pick, then optional details. */
    private static JsonObject form() {
        JsonArray options = new JsonArray();
        for (String[] o : new String[][] {{"billing", "Billing"}, {"video", "Video playback"}, {"account", "My account"}}) {
            JsonObject item = obj("optionId", o[0], "itemType", "TitleOptionItem");
            item.add("titleItem", title(o[1]));
            options.add(item);
        }
        JsonObject select = obj("inputType", "SelectInput", "id", "topic", "required", true);
        select.add("label", title("What is it about?"));
        select.add("optionItems", options);
        JsonObject text = obj("inputType", "TextInput", "id", "details", "required", false,
                "textInputType", "Multiline", "maximumCharacterCount", 500);
        text.add("label", title("Tell us more"));
        JsonObject first = obj("sectionType", "SingleInputSection", "nextSectionInputId", "details");
        first.add("input", select);
        JsonObject last = obj("sectionType", "SingleInputSection", "submitForm", true);
        last.add("input", text);
        JsonArray sections = new JsonArray();
        sections.add(first);
        sections.add(last);
        JsonObject formContent = obj("formatType", "Inputs");
        formContent.add("formTitle", title("Your issue"));
        formContent.add("message", title("Tell us about your issue"));
        formContent.add("sections", sections);
        JsonObject message = obj("id", UUID.randomUUID().toString(), "messageType", "FormMessage");
        message.add("form", formContent);
        return message;
    }

    private static JsonObject title(String text) { return obj("itemType", "TitleItem", "title", text); }

    // ---------------------------------------------------------------- entries and events

    private JsonObject addEntry(Conversation c, String entryType, JsonObject sender, JsonObject payload) {
        long t = tick();
        JsonObject entry = obj("identifier", UUID.randomUUID().toString(), "conversationId", c.id,
                "entryType", entryType, "clientTimestamp", t, "transcriptedTimestamp", t,
                "senderDisplayName", str(sender, "displayName"));
        entry.add("sender", sender);
        entry.add("entryPayload", payload);
        c.entries.add(entry);
        String event = switch (entryType) {
            case "ParticipantChanged" -> "CONVERSATION_PARTICIPANT_CHANGED";
            case "RoutingResult" -> "CONVERSATION_ROUTING_RESULT";
            default -> "CONVERSATION_MESSAGE";
        };
        JsonObject data = obj("conversationId", c.id);
        data.add("conversationEntry", entry);
        emit(c, event, data);
        return entry;
    }

    private void emit(Conversation c, String type, JsonObject data) {
        events.add(new Event(events.size() + 1L, c.owner, type, data));
        notifyAll();
    }

    private long lastEventId() { return events.size(); }

    /**
     * Each timestamp is at least one ms after the last, so no two entries share one, and a
     * startTimestamp taken from an entry in entries() returns exactly the entries on one side of
     * it.
     */
    private synchronized long tick() { clock = Math.max(clock + 1, System.currentTimeMillis()); return clock; }

    private JsonObject withStatus(Conversation c, JsonObject e) {
        JsonObject copy = e.deepCopy();
        String receipt = c.receipts.get(str(e, "identifier"));
        copy.addProperty("status", receipt == null ? "Sent" : receipt);
        return copy;
    }

    /** Server-sent events: waits up to 10 s for events after Last-Event-ID, sends them, and ends; the client reconnects. */
    private MockResponse sse(RecordedRequest rr) throws InterruptedException {
        String owner;
        List<Event> out = new ArrayList<>();
        synchronized (this) {
            owner = owner(rr);
            if (owner == null) return error(401, "Missing or unknown access token");
            String last = rr.getHeader("Last-Event-ID");
            // Without Last-Event-ID the client gets only events stored after it connects; nothing
            // from earlier is replayed.
            long after = last == null || last.isBlank() ? lastEventId() : Long.parseLong(last.trim());
            long deadline = System.currentTimeMillis() + 10_000;
            while (true) {
                for (Event e : events) if (e.id() > after && e.owner().equals(owner)) out.add(e);
                long left = deadline - System.currentTimeMillis();
                if (!out.isEmpty() || left <= 0) break;
                wait(left);
            }
        }
        StringBuilder body = new StringBuilder("retry: 1000\n\n");
        if (out.isEmpty()) body.append(": ping\n\n");
        for (Event e : out) {
            body.append("id: ").append(e.id()).append('\n').append("event: ").append(e.type()).append('\n')
                    .append("data: ").append(GSON.toJson(e.data())).append("\n\n");
        }
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/event-stream")
                .setHeader("Cache-Control", "no-cache").setBody(body.toString());
    }

    // ---------------------------------------------------------------- JSON helpers

    private JsonObject conversationJson(Conversation c, boolean withEntries) {
        JsonObject o = obj("conversationId", c.id, "closed", c.closed);
        JsonArray ps = new JsonArray();
        c.participants.forEach(ps::add);
        o.add("participants", ps);
        o.add("routingAttributes", c.routingAttributes);
        if (withEntries) {
            JsonArray es = new JsonArray();
            for (JsonObject e : c.entries) es.add(withStatus(c, e));
            o.add("conversationEntries", es);
        }
        return o;
    }

    private static JsonObject participant(String role, String subject, String displayName) {
        return obj("role", role, "appType", "iamessage", "subject", subject,
                "displayName", displayName == null || displayName.isEmpty() ? role : displayName);
    }

    private JsonObject userSender(Conversation c) { return c.participants.get(0); }

    private static JsonObject botSender() { return participant("Chatbot", "bot:support", BOT); }

    private static JsonObject systemSender() { return participant("System", "system", "System"); }

    private static JsonObject participantChange(JsonObject who, String operation) {
        JsonObject op = obj("operation", operation, "displayName", str(who, "displayName"));
        op.add("participant", who);
        JsonArray ops = new JsonArray();
        ops.add(op);
        JsonObject o = new JsonObject();
        o.add("entries", ops);
        return o;
    }

    private static JsonObject textMessage(String id, String text, JsonObject inReplyTo) {
        JsonObject m = obj("id", id, "messageType", "StaticContentMessage");
        m.add("staticContent", obj("formatType", "Text", "text", text));
        if (inReplyTo != null && inReplyTo.has("id")) m.add("inReplyToMessageId", inReplyTo.get("id"));
        return m;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number n) o.addProperty((String) kv[i], n);
            else if (v instanceof Boolean b) o.addProperty((String) kv[i], b);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static JsonObject body(RecordedRequest rr) {
        String text = rr.getBody().clone().readUtf8();
        if (text.isBlank()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(GSON.toJson(body));
    }

    private static MockResponse error(int code, String message) {
        return json(code, obj("code", code, "message", message));
    }

    // ---------------------------------------------------------------- multipart and PDF

    /** A multipart/form-data body: its file part and its JSON part (the message that goes with the file). */
    static final class Multipart {
        Attachment file;
        JsonObject json = new JsonObject();

        static Multipart parse(RecordedRequest rr) throws IOException {
            Multipart mp = new Multipart();
            String type = rr.getHeader("Content-Type");
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
            if (!b.find()) return mp;
            byte[] all = rr.getBody().clone().readByteArray();
            byte[] sep = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(all, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 2 <= all.length && all[start] == '-' && all[start + 1] == '-') break;
                int headersEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(all, sep, headersEnd + 4);
                if (headersEnd < 0 || next < 0) break;
                String headers = new String(all, start, headersEnd - start, StandardCharsets.ISO_8859_1);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(all, headersEnd + 4, Math.max(0, next - 2 - (headersEnd + 4)));
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
                if (fn.find()) {
                    // The file gets a fresh id here, whatever the client sent, and a body with
                    // several file parts keeps only the last.
                    mp.file = new Attachment(UUID.randomUUID().toString(), fn.group(1),
                            ct.find() ? ct.group(1).trim() : "application/octet-stream", content.toByteArray());
                } else {
                    String text = content.toString(StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) mp.json = JsonParser.parseString(text).getAsJsonObject();
                }
                pos = next;
            }
            return mp;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** A one-page PDF with the given lines, for the transcript. */
    static final class Pdf {
        static byte[] of(List<String> lines) {
            StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 14 TL\n");
            for (String l : lines) {
                // Non-ASCII characters print as '?', and lines sit 14 points apart starting at y
                // 800 with no page break, so about 57 lines fit; a longer transcript runs off the
                // bottom of its one page.
                text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                        .replaceAll("[^\\x20-\\x7e]", "?")).append(") Tj T*\n");
            }
            text.append("ET");
            String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
            };
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objs.length; i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
            for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
            pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        }
    }
}
