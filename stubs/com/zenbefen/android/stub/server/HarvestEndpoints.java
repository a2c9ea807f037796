/*
 * Part of the stand-in for the app's API server: the endpoints of the harvest (subscription)
 * modules, "harvest" and "harvestlist". The sites and their contents come from data.json
 * ("/harvest/getSubscribeIndex" and "/harvest/getContents"); each signed-in user (found by the
 * access_token the app sends) starts subscribed to the sites marked is_subscribe "1" there, and
 * the subscriptions posted to "subscribe" are kept per user. Lists are paged by offset and count
 * (20 when not given).
 */
package com.zenbefen.android.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class HarvestEndpoints {

    private static final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();

    public static void register() {
        for (String sign : new String[]{"/harvest/", "/harvestlist/"}) {
            ApiServer.handle(sign + "getSubscribeIndex", request -> {
                Set<String> mine = subscriptions(request);
                String sortId = request.params.getOrDefault("sort_id", "");
                JSONArray out = new JSONArray();
                JSONArray sites = sites();
                for (int i = 0; i < sites.length(); i++) {
                    JSONObject site = sites.getJSONObject(i);
                    if (sortId.isEmpty() || sortId.equals(site.optString("sort_id"))) {
                        out.put(site.put("is_subscribe", mine != null && mine.contains(site.getString("site_id")) ? "1" : "0"));
                    }
                }
                return page(out, request, "");
            });
            ApiServer.handle(sign + "getHarMySubscribe", request -> {
                Set<String> mine = subscriptions(request);
                if (mine == null) {
                    return ApiServer.error("not signed in");
                }
                JSONArray out = new JSONArray();
                for (String siteId : mine) {
                    JSONObject site = find(sites(), "site_id", siteId);
                    if (site != null) {
                        out.put(site.put("is_subscribe", "1"));
                    }
                }
                return page(out, request, "");
            });
            ApiServer.handle(sign + "subscribe", request -> {
                Set<String> mine = subscriptions(request);
                String siteId = request.params.getOrDefault("site_id", "");
                if (mine == null) {
                    return ApiServer.error("not signed in");
                }
                if (find(sites(), "site_id", siteId) == null) {
                    return ApiServer.error("no such site");
                }
                if ("1".equals(request.params.get("is_subscribe"))) {
                    mine.add(siteId);
                } else {
                    mine.remove(siteId);
                }
                return new JSONObject().put("ErrorCode", "0").toString();
            });
        }
        ApiServer.handle("/harvest/getMySubscribeContent", request -> {
            Set<String> mine = subscriptions(request);
            if (mine == null) {
                return ApiServer.error("not signed in");
            }
            return page(contents(mine, ""), request, "data");
        });
        ApiServer.handle("/harvest/getContents", request ->
                page(contents(null, request.params.getOrDefault("site_id", "")), request, ""));
    }

    /** The user's subscribed site ids, in the order subscribed; null for no signed-in user. */
    private static Set<String> subscriptions(ApiServer.Request request) throws JSONException {
        String user = ApiServer.user(request.params.get("access_token"));
        if (user == null) {
            return null;
        }
        Set<String> mine = subscriptions.get(user);
        if (mine == null) {
            mine = new CopyOnWriteArraySet<>();
            JSONArray sites = sites();
            for (int i = 0; i < sites.length(); i++) {
                if ("1".equals(sites.getJSONObject(i).optString("is_subscribe"))) {
                    mine.add(sites.getJSONObject(i).getString("site_id"));
                }
            }
            subscriptions.putIfAbsent(user, mine);
        }
        return subscriptions.get(user);
    }

    /** The contents of the sites in siteIds, or of the one site siteId. */
    private static JSONArray contents(Set<String> siteIds, String siteId) throws JSONException {
        JSONArray all = data().getJSONObject("/harvest/getContents").getJSONArray("list");
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            String site = all.getJSONObject(i).optString("site_id");
            if (siteIds != null ? siteIds.contains(site) : site.equals(siteId)) {
                out.put(all.getJSONObject(i));
            }
        }
        return out;
    }

    private static String page(JSONArray list, ApiServer.Request request, String wrap) throws JSONException {
        Map<String, String> params = new HashMap<>(request.params);
        params.putIfAbsent("count", "20");
        return ApiServer.page(new JSONObject().put("wrap", wrap), list, params);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.getJSONObject(i).optString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray sites() throws JSONException {
        return data().getJSONObject("/harvest/getSubscribeIndex").getJSONArray("list");
    }

    private static JSONObject data() throws JSONException {
        try {
            String text = new String(Files.readAllBytes(new File(ApiServer.DATA).toPath()), StandardCharsets.UTF_8);
            return new JSONObject(text).getJSONObject("routes");
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
