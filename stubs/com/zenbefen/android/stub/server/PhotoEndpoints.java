/*
 * Part of the stand-in for the app's API server: the photo set endpoints with state. Likes
 * ("/photos/praise") and favourites ("/photos/favor", op "add" or "del") are kept per signed-in
 * user (found by the access_token the app sends) and content id, and the set's detail (the sets of
 * data.json's "/photos/detail") gives them back as is_praise and is_favor. A like or favourite
 * without a signed-in user is refused.
 */
package com.zenbefen.android.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PhotoEndpoints {

    private static final Set<String> praised = ConcurrentHashMap.newKeySet();
    private static final Set<String> favored = ConcurrentHashMap.newKeySet();

    public static void register() {
        ApiServer.handle("/photos/detail", request -> {
            JSONObject route = ApiServer.route(request.path);
            JSONArray sets = new JSONArray(ApiServer.page(route, route.getJSONArray("list"), request.params));
            String user = ApiServer.user(request.params.get("access_token"));
            for (int i = 0; i < sets.length(); i++) {
                String key = user + "/" + sets.getJSONObject(i).optString("id");
                sets.getJSONObject(i).put("is_praise", praised.contains(key) ? "1" : "0")
                        .put("is_favor", favored.contains(key) ? "1" : "0");
            }
            return sets.toString();
        });
        ApiServer.handle("/photos/praise", request -> keep(request, praised, true));
        ApiServer.handle("/photos/favor", request -> keep(request, favored, !"del".equals(request.params.get("op"))));
    }

    private static String keep(ApiServer.Request request, Set<String> kept, boolean add) throws JSONException {
        String user = ApiServer.user(request.params.get("access_token"));
        if (user == null) {
            return ApiServer.error("not signed in");
        }
        String key = user + "/" + request.params.getOrDefault("content_id", "");
        if (add) {
            kept.add(key);
        } else {
            kept.remove(key);
        }
        return new JSONObject().put("ErrorCode", "0").toString();
    }
}
