/*
 * Sends the SDK's JSON POST requests and returns each answer to a callback on the main thread. The
 * public calls only build a body (a Map, or the List of play durations) and pass it with a server
 * path to post. post reads the user token and makes a main-looper Handler on the calling thread,
 * then gives request to YTSRuntime to run. request sends the body, checks the HTTP status and then
 * the answer's code, and converts data to the type that JsonCallback.getType reads from the
 * callback's generic superclass.
 */
package com.lordalia.stvgamesdk.plugin.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.DurationOfPlay;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupMsgBean;
import com.lordalia.stvgamesdk.plugin.module.im.netease.bean.GroupTagBean;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK server's calls. Each is a JSON POST to the configured server, made off the main thread;
 * the server answers {"code", "msg", "data"}, and data, or the failure, reaches the callback on
 * the main thread.
 */
public class Api {

    /**
     * Gson is thread-safe, so this one instance serves requests that run at the same time.
     */
    private static final Gson GSON = new Gson();

    public static void wxPhoneLoginNew(Map<String, String> params, JsonCallback<LoginResult> callback) {
        post("user/wxLogin", params, callback);
    }

    public static void gameDurationReported(List<DurationOfPlay> durationOfPlayList, JsonCallback<Object> callback) {
        post("game/durationReport", durationOfPlayList, callback);
    }

    public static void getImNeteaseGroup(int page, int size, JsonCallback<List<GroupTagBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        post("im/groups", params, callback);
    }

    public static void getImNeteasePollGroupMsg(String msgPoint, String groupId, String groupOwner, JsonCallback<List<GroupMsgBean>> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("msgPoint", msgPoint);
        params.put("groupId", groupId);
        params.put("groupOwner", groupOwner);
        post("im/pollGroupMsg", params, callback);
    }

    private static <T> void post(final String path, final Object body, final JsonCallback<T> callback) {
        // Bound to the main looper whatever thread calls post, so onResponse and onError both run
        // on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Read once here, before the background run, so the request carries the token as it stood
        // at call time.
        final String userTk = InitInfo.getUserTk(Launcher.activity);
        YTSRuntime.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // getType runs inside the try, so a callback whose direct superclass carries
                    // no type argument, which makes the cast in getType fail, ends in onError.
                    final T data = request(path, body, userTk, callback.getType());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(data);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static <T> T request(String path, Object body, String userTk, Type type) throws IOException {
        // serverUrl ends in a slash, so the path is appended directly: an address ending in '/'
        // plus 'im/groups' gives the endpoint.
        URL url = new URL(DatConfigManager.getInstance().getServerUrl() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("appId", Launcher.mAppId);
            connection.setRequestProperty("channel", Launcher.mChannel);
            connection.setRequestProperty("userTk", userTk);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes("UTF-8"));
            }
            // Only 200 counts as success; any other status, 201 and 204 included, fails before the
            // body is read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                JsonObject answer = JsonParser.parseReader(reader).getAsJsonObject();
                // A code other than 0 fails with the server's msg as the message; an answer
                // without code throws NullPointerException here.
                if (answer.get("code").getAsInt() != 0) {
                    throw new IOException(answer.get("msg").getAsString());
                }
                // An absent or JSON-null data field converts to null, which onResponse then
                // receives.
                return GSON.fromJson(answer.get("data"), type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
