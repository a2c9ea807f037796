/*
 * Part of the API stand-in server (see ApiServer): the short-video endpoints with state of their
 * own. video_publish_list pages its list in data.json, and answers an error when a page has no
 * video (a column without videos, or past the last page). contribute_detail counts the clicks of
 * each video. The comment endpoints keep the comments
 * posted by a signed-in user; short-video comments wait for review (state "0"), comments through
 * the global endpoint are published at once (state "1").
 */
package com.zenbefen.android.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShortVideoEndpoints {

    private static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private static final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<>());

    static void register() {
        ApiServer.handle("/shortvideo/video_publish_list", request -> {
            JSONObject route = route("/shortvideo/video_publish_list");
            String page = ApiServer.page(route, route.getJSONArray("list"), request.params);
            return "[]".equals(page) ? ApiServer.error("暂无数据") : page;
        });
        ApiServer.handle("/shortvideo/contribute_detail", request -> {
            String id = request.params.getOrDefault("id", "");
            if (id.isEmpty()) {
                return ApiServer.error("no id");
            }
            int count = clicks.merge(id, 1, Integer::sum);
            return new JSONObject().put("id", id).put("click_num", String.valueOf(count)).toString();
        });
        ApiServer.handle("/shortvideo/addComment_url", request -> addComment(request, true));
        ApiServer.handle("/comment/addComment", request -> addComment(request, false));
    }

    private static JSONObject route(String path) throws JSONException {
        try {
            String data = new String(Files.readAllBytes(Paths.get(ApiServer.DATA)), StandardCharsets.UTF_8);
            return new JSONObject(data).getJSONObject("routes").getJSONObject(path);
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
    }

    /** The clicks counted for that video. */
    public static int clicks(String id) {
        return clicks.getOrDefault(id, 0);
    }

    /** The comments kept, oldest first. */
    public static List<JSONObject> comments() {
        synchronized (comments) {
            return new ArrayList<>(comments);
        }
    }

    private static String addComment(ApiServer.Request request, boolean examine) throws JSONException {
        String user = ApiServer.user(request.params.get("access_token"));
        if (user == null) {
            return new JSONObject().put("ErrorCode", "USER_NOT_LOGIN").put("ErrorText", "not signed in").toString();
        }
        String content = request.params.getOrDefault("content", "");
        if (content.trim().isEmpty()) {
            return ApiServer.error("no content");
        }
        JSONObject comment = new JSONObject()
                .put("id", String.valueOf(comments.size() + 1))
                .put("content_id", request.params.getOrDefault("content_id", ""))
                .put("fid", request.params.getOrDefault("fid", ""))
                .put("content", content)
                .put("user_name", user)
                .put("state", examine ? "0" : "1")
                .put("copywriting_credit", "0");
        comments.add(comment);
        return new JSONArray().put(comment).toString();
    }
}
