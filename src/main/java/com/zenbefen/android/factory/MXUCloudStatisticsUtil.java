package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cloud statistics client, reached by name from StatisticsCloudAccess: sends each event as one
 * JSON text message over a WebSocket to cloudUrl. Events sent while the socket is opening are
 * queued and flushed once it opens; a socket that opens after its disconnect is closed.
 */
public class MXUCloudStatisticsUtil {

    private static final String TAG = "MXUCloudStatisticsUtil";

    /**
     * Keyed weakly by context, so a context nothing else holds drops its clients. Inside, one
     * client per url string.
     */
    private static final Map<Context, Map<String, MXUCloudStatisticsUtil>> instances = new WeakHashMap<>();

    private final URI cloudUri;
    private final List<String> pending = new ArrayList<>();
    private WebSocketClient client;

    private MXUCloudStatisticsUtil(URI cloudUri) {
        this.cloudUri = cloudUri;
    }

    /**
     * One client per context and url; null when there is no url.
     */
    public static synchronized MXUCloudStatisticsUtil getInstance(Context context, String cloudUrl) {
        if (TextUtils.isEmpty(cloudUrl)) {
            return null;
        }
        // The same url string returns the same client. Two different strings for the same address
        // get separate clients and separate sockets.
        Map<String, MXUCloudStatisticsUtil> byUrl = instances.computeIfAbsent(context, c -> new HashMap<>());
        MXUCloudStatisticsUtil util = byUrl.get(cloudUrl);
        if (util == null) {
            util = new MXUCloudStatisticsUtil(URI.create(cloudUrl));
            byUrl.put(cloudUrl, util);
        }
        return util;
    }

    /**
     * Opens the socket in the background, unless one is already open or opening.
     */
    public synchronized void connect() {
        // isClosed is false while the socket is still opening, so a second connect during the
        // handshake keeps that client. Only a missing or closed client is replaced.
        if (client != null && !client.isClosed()) {
            return;
        }
        client = new WebSocketClient(cloudUri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // Runs on the socket's own thread. flush locks this util, so it waits for any
                // running sendEvent or disconnect.
                flush(this);
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtil.i(TAG, "closed: " + code + " " + reason);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.e(TAG, String.valueOf(e));
            }
        };
        client.connect();
    }

    public synchronized void disconnect() {
        if (client != null) {
            client.close();
            client = null;
        }
        // Events queued for a dropped socket must not go out on a later one.
        pending.clear();
    }

    /**
     * Sends now when open, queues while the socket is opening, and drops the event when there is
     * no connection (never connected, failed or disconnected).
     */
    public synchronized void sendEvent(String json) {
        if (client == null || client.isClosed()) {
            LogUtil.i(TAG, "not connected, event dropped");
        } else if (client.isOpen()) {
            client.send(json);
        } else {
            // Neither closed nor open means still opening. The event waits here for flush.
            pending.add(json);
        }
    }

    private synchronized void flush(WebSocketClient opened) {
        // Compared by identity with the current client.
        if (opened != client) {
            // disconnected (or replaced) while it was opening
            opened.close();
            return;
        }
        for (String json : pending) {
            opened.send(json);
        }
        pending.clear();
    }
}
