/*
 * Stand-in for the API server's custom nickname/avatar endpoints of the spot (live) channel: it
 * keeps each user's custom nickname and avatar and answers get, set and reset from what it keeps.
 *
 * The user is the one its access_token was given to. The app sends no access_token with set, so
 * a request without one counts for the user who signed in last (the last /member/login with a
 * user name); a given token that the server doesn't know is refused. An uploaded avatar is kept
 * by its file name only, as {host, dir, filepath, filename}; its picture isn't served.
 */
package com.zenbefen.android.stub.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpotEndpoints {

    private static final Map<String, String> nicknames = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> avatars = new ConcurrentHashMap<>();

    public static void register() {
        ApiServer.handle("/spot/get_custom_nickname", request -> {
            String user = user(request);
            if (user == null) {
                return ApiServer.error("not signed in");
            }
            return reply(user).toString();
        });
        ApiServer.handle("/spot/set_custom_nickname", request -> {
            String user = user(request);
            if (user == null) {
                return ApiServer.error("not signed in");
            }
            nicknames.put(user, request.params.getOrDefault("custom_nickname", ""));
            String file = request.params.get("file");
            if (file != null && file.startsWith("file:")) {
                String name = file.substring(5, file.lastIndexOf(':'));
                avatars.put(user, new JSONObject().put("host", host()).put("dir", "spot/avatar/")
                        .put("filepath", user + "/").put("filename", name));
            }
            return reply(user).toString();
        });
        ApiServer.handle("/spot/reset_custom_nickname", request -> {
            String user = user(request);
            if (user == null) {
                return ApiServer.error("not signed in");
            }
            nicknames.remove(user);
            avatars.remove(user);
            return new JSONObject().put("ErrorCode", "0").toString();
        });
    }

    private static JSONObject reply(String user) throws JSONException {
        JSONObject avatar = avatars.get(user);
        return new JSONObject().put("ErrorCode", "0").put("custom_nickname", nicknames.getOrDefault(user, ""))
                .put("custom_avatar", avatar != null ? avatar : "");
    }

    /** The token's user; without a token, the user who signed in last. */
    private static String user(ApiServer.Request request) {
        if (request.params.containsKey("access_token")) {
            return ApiServer.user(request.params.get("access_token"));
        }
        List<ApiServer.Request> logins = ApiServer.received("/member/login");
        synchronized (logins) {
            for (int i = logins.size() - 1; i >= 0; i--) {
                String name = logins.get(i).params.get("user_name");
                if (name != null && !name.isEmpty()) {
                    return name;
                }
            }
        }
        return null;
    }

    private static String host() throws JSONException {
        try {
            String config = new String(Files.readAllBytes(new File(ApiServer.CONFIG).toPath()), StandardCharsets.UTF_8);
            return "http://127.0.0.1:" + new JSONObject(config).getInt("server_port") + "/";
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
