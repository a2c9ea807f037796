// Stand-in for the cloud statistics WebSocket endpoint of the API server (the one
// MXUCloudStatisticsUtil connects to): a Java-WebSocket server on 127.0.0.1 that keeps every text
// message it receives, in order, for a run or a test to read back.
package com.zenbefen.android.stub.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CloudSocketServer extends WebSocketServer {

    private final List<String> messages = new ArrayList<>();
    private final CountDownLatch bound = new CountDownLatch(1);

    /**
     * @param port the port to listen on, 0 for any free one (see getPort once started)
     */
    public CloudSocketServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    /**
     * Starts listening and waits, up to 10 s, until the port is bound.
     */
    @Override
    public void start() {
        // Unlike Java-WebSocket's start(), which returns at once, this blocks until onStart or a
        // server-level error; an interrupt ends the wait early.
        super.start();
        try {
            if (!bound.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("cloud socket server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void stop() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The text messages received so far, oldest first.
     */
    public List<String> messages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    @Override
    public void onStart() {
        bound.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer message) {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        // An error with no connection is the server's own (e.g. the port is taken).
        if (conn == null) {
            bound.countDown();
        }
    }
}
