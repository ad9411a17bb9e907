// Replacement for the autobahn library's WebSocketConnectionHandler: the connection's events, no-ops to override; called on the main thread.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    /** code is the WebSocket close code (1006 when the connection was lost or never made). */
    public void onClose(int code, String reason) {
    }
}
