/*
 * Part of the stand-in for the app's API server: the column endpoints of the "columns" module.
 * column_edit keeps the column order posted as "column" (JSON [{id, is_dy}]); column_list answers
 * the columns of data.json in that order with the posted is_dy, followed by any column the post
 * left out, as data.json has it.
 */
package com.zenbefen.android.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColumnEndpoints {

    private static JSONArray posted;

    public static void register() {
        ApiServer.handle("/columns/column_edit", request -> {
            try {
                posted = new JSONArray(request.params.getOrDefault("column", ""));
            } catch (JSONException e) {
                return ApiServer.error("column is not a JSON array");
            }
            return new JSONObject().put("ErrorCode", "0").toString();
        });
        ApiServer.handle("/columns/column_list", request -> {
            Map<String, JSONObject> columns = new LinkedHashMap<>();
            JSONArray list = data().getJSONObject("/columns/column_list").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                columns.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
            }
            JSONArray out = new JSONArray();
            for (int i = 0; posted != null && i < posted.length(); i++) {
                JSONObject column = columns.remove(posted.getJSONObject(i).optString("id"));
                if (column != null) {
                    out.put(column.put("is_dy", posted.getJSONObject(i).optString("is_dy")));
                }
            }
            for (JSONObject column : columns.values()) {
                out.put(column);
            }
            return out.toString();
        });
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
