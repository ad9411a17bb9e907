// Backend stand-in: the websocket of the app's server; it takes the app's connections and pushes frames to them.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class PushSocket extends WebSocketServer {
    private final BackendServer server;
    private final CountDownLatch started = new CountDownLatch(1);

    PushSocket(BackendServer server, int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket did not start");
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        // SocketManager signs its address with ?time=..&sign=..; any sign is taken.
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        if (message.trim().isEmpty()) return; // heartbeat
        JSONObject m = JSON.parseObject(message);
        String a = m.getString("a");
        JSONObject attrs = m.containsKey("attrs") ? m.getJSONObject("attrs") : m;
        if ("login".equals(a) || "handshake".equals(a)) {
            conn.setAttachment(attrs.getString("token"));
        } else if (a != null && m.containsKey("flag")) {
            // The old request queue's requests: {"a": route, "flag": f, params...}, answered with the flag.
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) params.put(e.getKey(), String.valueOf(e.getValue()));
            JSONObject reply = server.answer(a, params);
            Object body = reply.containsKey("list") ? reply.remove("list") : reply.remove("obj");
            if (body instanceof JSONObject && ((JSONObject) body).containsKey("auctionDetail"))
                body = ((JSONObject) body).get("auctionDetail");
            reply.put("obj", new JSONObject(true).fluentPut("flag", m.getString("flag")).fluentPut(a, body));
            conn.send(JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }

    boolean hasLogin(String token) {
        for (WebSocket conn : getConnections()) if (token != null && token.equals(conn.getAttachment())) return true;
        return false;
    }

    /** Sends every connection one frame [{code, message, systime, obj: {type: payload}}]; receivers pick theirs by uid. */
    void push(String type, Object payload) {
        JSONObject frame = new JSONObject(true).fluentPut("code", 0).fluentPut("message", "ok")
                .fluentPut("systime", System.currentTimeMillis()).fluentPut("obj", new JSONObject().fluentPut(type, payload));
        broadcast(JSON.toJSONString(new JSONArray().fluentAdd(frame), SerializerFeature.DisableCircularReferenceDetect));
    }
}
