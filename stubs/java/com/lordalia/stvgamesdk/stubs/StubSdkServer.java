/*
 * Every route except /files/ goes through handle, which parses the JSON request body and looks up
 * the account for the userTk header. It wraps the route's result as data with code 0, or gives
 * code 1 and the message when the route throws IllegalArgumentException. The logins, the token map
 * and the reports are shared under the object's lock.
 */
package com.lordalia.stvgamesdk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK server, a sign-in service and an IM server that can't be had here. It runs
 * on the JDK's HTTP server on loopback and answers as Api expects, {"code", "msg", "data"}:
 * WeChat login (a code gives an account, the same code the same one), play-time reports (kept and
 * printed), the chat groups from a JSON data file read again on each request, the poll for newer
 * messages, and the images that the data file names, from the folder beside it.
 */
public class StubSdkServer {

    private final HttpServer server;
    private final File groupsFile;
    private final Map<String, JsonObject> accountsByCode = new HashMap<>();
    private final Map<String, String> accountsByToken = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    private interface Action {
        JsonElement answer(JsonElement body, String account, String baseUrl) throws IOException;
    }

    public StubSdkServer(int port, File groupsFile) throws IOException {
        this.groupsFile = groupsFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/wxLogin", exchange -> handle(exchange, this::wxLogin));
        server.createContext("/game/durationReport", exchange -> handle(exchange, this::durationReport));
        server.createContext("/im/groups", exchange -> handle(exchange, this::groups));
        server.createContext("/im/pollGroupMsg", exchange -> handle(exchange, this::poll));
        server.createContext("/files/", exchange -> {
            File file = new File(new File(groupsFile.getParentFile(), "files"),
                    new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<JsonObject> getReports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange, Action action) throws IOException {
        JsonObject answer = new JsonObject();
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            String account;
            synchronized (this) {
                account = accountsByToken.get(exchange.getRequestHeaders().getFirst("userTk"));
            }
            String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            answer.add("data", action.answer(JsonParser.parseReader(reader), account, baseUrl));
            answer.addProperty("code", 0);
        } catch (IllegalArgumentException e) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", e.getMessage());
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement wxLogin(JsonElement body, String account, String baseUrl) {
        JsonElement code = body.getAsJsonObject().get("code");
        if (code == null || code.isJsonNull() || code.getAsString().isEmpty()) {
            throw new IllegalArgumentException("微信授权码为空");
        }
        JsonObject result = accountsByCode.get(code.getAsString());
        if (result == null) {
            result = new JsonObject();
            result.addProperty("xyAccount", "xy" + (100001 + accountsByCode.size()));
            result.addProperty("userTk", UUID.randomUUID().toString());
            result.addProperty("loginType", 2);
            accountsByCode.put(code.getAsString(), result);
            accountsByToken.put(result.get("userTk").getAsString(), result.get("xyAccount").getAsString());
        }
        result = result.deepCopy();
        result.addProperty("loginTime", System.currentTimeMillis());
        return result;
    }

    private synchronized JsonElement durationReport(JsonElement body, String account, String baseUrl) {
        for (JsonElement record : body.getAsJsonArray()) {
            System.out.println("play time of " + account + ": " + record);
            reports.add(record.getAsJsonObject());
        }
        return JsonNull.INSTANCE;
    }

    private JsonElement groups(JsonElement body, String account, String baseUrl) throws IOException {
        int page = body.getAsJsonObject().get("page").getAsInt();
        int size = body.getAsJsonObject().get("size").getAsInt();
        JsonArray groups = readGroups();
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(groups.size(), page * size); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            group.add("groupMsg", messagesAfter(group, Long.MIN_VALUE, "", account, baseUrl));
            answer.add(group);
        }
        return answer;
    }

    private JsonElement poll(JsonElement body, String account, String baseUrl) throws IOException {
        JsonObject request = body.getAsJsonObject();
        String[] msgPoint = request.get("msgPoint").getAsString().split("_", 2);
        for (JsonElement group : readGroups()) {
            if (group.getAsJsonObject().get("groupId").getAsString().equals(request.get("groupId").getAsString())) {
                return messagesAfter(group.getAsJsonObject(), Long.parseLong(msgPoint[0]), msgPoint[1], account, baseUrl);
            }
        }
        throw new IllegalArgumentException("群不存在");
    }

    private JsonArray readGroups() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(groupsFile.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    /**
     * The group's messages after sendTime_msgId, oldest first, as the asking account sees them.
     */
    private static JsonArray messagesAfter(JsonObject group, long sendTime, String msgId, String account, String baseUrl) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : group.getAsJsonArray("groupMsg")) {
            JsonObject msg = element.getAsJsonObject();
            long time = msg.get("sendTime").getAsLong();
            if (time > sendTime || time == sendTime && msg.get("msgId").getAsString().compareTo(msgId) > 0) {
                msg.addProperty("isOneselfMsg", msg.get("account").getAsString().equals(account) ? 1 : 0);
                for (String file : new String[]{"icon", "fileUrl"}) {
                    if (msg.has(file)) {
                        msg.addProperty(file, baseUrl + msg.get(file).getAsString());
                    }
                }
                messages.add(msg);
            }
        }
        messages.sort(Comparator.comparingLong((JsonObject msg) -> msg.get("sendTime").getAsLong())
                .thenComparing(msg -> msg.get("msgId").getAsString()));
        JsonArray answer = new JsonArray();
        messages.forEach(answer::add);
        return answer;
    }
}
