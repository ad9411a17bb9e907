// Replacement for the autobahn library's WebSocketConnection: a WebSocket client over Java-WebSocket, events on the main thread, reconnecting after drops.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

public class WebSocketConnection {
    private static final String TAG = "WebSocketConnection";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reconnectRunnable = this::reconnect;
    private URI uri;
    private WebSocketConnectionHandler handler;
    private WebSocketOptions options;
    private Client client;
    /** false after disconnect(): a close that the app asked for is not followed by a reconnect. */
    private boolean keepConnected;

    /**
     * Starts connecting to wsUri; the handler's onOpen follows, or onClose when it fails.
     * Throws when already connected or when the address is not a ws/wss URI.
     */
    public synchronized void connect(String wsUri, WebSocketConnectionHandler handler, WebSocketOptions options)
            throws WebSocketException {
        if (isConnected()) {
            throw new WebSocketException("already connected");
        }
        URI parsed;
        try {
            parsed = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSocket URI: " + wsUri, e);
        }
        if (!"ws".equals(parsed.getScheme()) && !"wss".equals(parsed.getScheme())) {
            throw new WebSocketException("unsupported scheme in WebSocket URI: " + wsUri);
        }
        this.uri = parsed;
        this.handler = handler;
        this.options = options == null ? new WebSocketOptions() : options;
        keepConnected = true;
        open();
    }

    public synchronized boolean isConnected() {
        return client != null && client.isOpen();
    }

    /** Closes the connection for good: no reconnect follows. */
    public synchronized void disconnect() {
        keepConnected = false;
        mainHandler.removeCallbacks(reconnectRunnable);
        if (client != null) {
            client.close();
        }
    }

    /** Connects again to the last address unless connected; false when there is none or already connected. */
    public synchronized boolean reconnect() {
        if (uri == null || isConnected()) {
            return false;
        }
        keepConnected = true;
        open();
        return true;
    }

    public synchronized void sendTextMessage(String payload) {
        if (isConnected()) {
            client.send(payload);
        } else {
            Log.w(TAG, "not connected, message dropped");
        }
    }

    private void open() {
        mainHandler.removeCallbacks(reconnectRunnable);
        if (client != null) {
            client.close();
        }
        client = new Client(uri);
        client.connect();
    }

    /** Runs an event on the main thread, unless the client that raised it has since been replaced. */
    private void deliver(Client source, Runnable event) {
        mainHandler.post(() -> {
            boolean current;
            synchronized (WebSocketConnection.this) {
                current = source == client;
            }
            if (current && handler != null) {
                event.run();
            }
        });
    }

    private void onClosed(Client source, int code, String reason) {
        deliver(source, () -> {
            handler.onClose(code, reason);
            synchronized (WebSocketConnection.this) {
                int interval = options.getReconnectInterval();
                if (keepConnected && interval > 0 && source == client) {
                    mainHandler.postDelayed(reconnectRunnable, interval);
                }
            }
        });
    }

    private class Client extends WebSocketClient {
        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            deliver(this, () -> handler.onOpen());
        }

        @Override
        public void onMessage(String message) {
            deliver(this, () -> handler.onTextMessage(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            onClosed(this, code, reason);
        }

        @Override
        public void onError(Exception ex) {
            Log.w(TAG, "WebSocket error: " + ex);
        }
    }
}
