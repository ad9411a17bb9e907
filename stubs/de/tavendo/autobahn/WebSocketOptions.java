// Replacement for the autobahn library's WebSocketOptions: connection settings (the reconnect interval).
package de.tavendo.autobahn;

public class WebSocketOptions {
    private int reconnectInterval;

    /** Milliseconds to wait before reconnecting after the connection drops; 0 turns reconnecting off. */
    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }
}
