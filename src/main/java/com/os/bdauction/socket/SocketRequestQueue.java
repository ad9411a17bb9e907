/*
 * Keeps one WebSocket connection and matches JSON replies to requests by their flag. newRequest
 * adds the flag and client type to the params, sends the JSON if the socket is connected, and
 * stores the request with a 30-second timeout. A reply with a flag goes to the stored request,
 * which is then removed; a reply without a flag goes to the push receivers. When the socket opens
 * or the user logs in, a handshake carrying the token is sent, and on open every stored request
 * not yet sent is sent again. start connects, and stop disconnects and leaves the event bus.
 */
package com.os.bdauction.socket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.os.bdauction.bo.ServerPushBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.StaticHandler;
import com.os.bdauction.utils.UserInfoQueryHelper;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicate;
import com.squareup.otto.Subscribe;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketOptions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class SocketRequestQueue {

    /**
     * Created eagerly; its constructor registers it on the event bus, so the login and open events
     * reach it from the start.
     */
    public static final SocketRequestQueue Instance = new SocketRequestQueue();
    /**
     * Push receivers are tried in order, and the first one that returns true takes the message.
     */
    private final List<Predicate<WebSocketResponse>> mUpdateReceiver;
    /**
     * Pending requests keyed by flag; a new request with the same flag replaces the earlier entry.
     */
    private final Map<String, WebSocketRequest> webSocketRequestMap;
    /**
     * Holds the latest timeout for each flag, so a timeout left over from an earlier send can tell
     * it has been replaced.
     */
    private final Map<String, Runnable> timeoutMap = new HashMap<>();
    private final WebSocketConnection mWebSocketConnection;

    private SocketRequestQueue() {
        mUpdateReceiver = Arrays.<Predicate<WebSocketResponse>>asList(
                new ServerPushBo()
        );
        webSocketRequestMap = new HashMap<>();
        mWebSocketConnection = new WebSocketConnection();
        BusProvider.getDefault().register(this);
    }

    public static SocketRequestQueue getInstance() {
        return Instance;
    }

    public void start() {
        try {
            mWebSocketConnection.connect(
                    Api.socketRequestApi(),
                    socketConnectionHandler,
                    getOptions()
            );
        } catch (WebSocketException e) {
            // A connection setup error is rethrown unchecked, so it ends up in the caller of
            // start.
            throw new AssertionError(e);
        }
    }

    private WebSocketConnectionHandler socketConnectionHandler = new WebSocketConnectionHandler() {
        @Override
        public void onOpen() {
            super.onOpen();
            // Opening goes through the bus, and onSocketOpen below receives it there to handshake
            // and resend.
            BusProvider.getDefault().post(new WebSocketOpenEvent());
        }

        @Override
        public void onTextMessage(String payload) {
            super.onTextMessage(payload);
            onReceiveSocketResult(payload);
        }
    };

    public void stop() {
        if (mWebSocketConnection.isConnected()) {
            mWebSocketConnection.disconnect();
        }
        BusProvider.getDefault().unregister(this);
    }

    public void cancel(@NonNull WebSocketRequest socketRequest) {
    }

    /**
     * When disconnected, it asks for a reconnect and returns false without queueing the message;
     * the caller has to send it again.
     */
    public boolean sendMessage(String message) {
        if (!mWebSocketConnection.isConnected()) {
            mWebSocketConnection.reconnect();
            return false;
        } else {
            mWebSocketConnection.sendTextMessage(message);
            return true;
        }
    }

    private WebSocketOptions getOptions() {
        WebSocketOptions options = new WebSocketOptions();
        // Retries a lost connection every 2000 ms.
        options.setReconnectInterval(2000);
        return options;
    }

    public static WebSocketRequest newRequest(
            @NonNull String flag,
            @NonNull RequestManager.Params params,
            @NonNull WebSocketResponse.Listener listener,
            @Nullable WebSocketResponse.ErrorListener errorListener) {
        // The flag is the map key and is also matched against the flag in the reply, so it must
        // not be empty.
        Preconditions.checkArgument(!TextUtils.isEmpty(flag), "flag 不能为null 或者空字符串");

        params.put("flag", flag);
        params.addClientType();
        WebSocketRequest request = new WebSocketRequest(params.toJson(), listener, errorListener);
        getInstance().addRequestAndSend(flag, request);
        return request;
    }

    private void addRequestAndSend(final String flag, WebSocketRequest request) {
        Log.d("准备发送消息：", "request: " + request + " flag: " + flag);
        // A request that fails to send is still stored and timed, so onSocketOpen can resend it.
        request.hasSend = getInstance().sendMessage(request.message);
        if (!request.hasSend) {
            Log.d("发送消息失败：",
                    "flag: " + flag + " request: " + request + " error: " + ResultCode.SocketDisconnect
            );
        }
        webSocketRequestMap.put(flag, request);
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                // Only the most recent timeout for this flag acts; an earlier one, made obsolete
                // by a resend, finds a different Runnable in the map and does nothing.
                if (timeoutMap.get(flag) == this) {
                    timeoutMap.remove(flag);
                    requestOutTime(flag);
                }
            }
        };
        timeoutMap.put(flag, timeout);
        StaticHandler.delay(30L, TimeUnit.SECONDS, timeout);
    }

    private void requestOutTime(String flag) {
        WebSocketRequest request = webSocketRequestMap.remove(flag);
        if (request != null) {
            Log.d("移除超时请求:", "flag: " + flag);
            // If a reply has already removed the request, nothing is found here and no error
            // fires.
            request.onError(ResultCode.SocketOutTime);
        }
    }

    private void onReceiveSocketResult(String resultJson) {
        WebSocketResponse socketResult = null;
        try {
            socketResult = WebSocketResponse.parse(resultJson);
        } catch (JSONException e) {
            Log.e("解析json 失败", resultJson);
        }
        if (socketResult == null) {
            return;
        }
        Log.d("socketResult ", socketResult.toString());
        // A message without a flag answers no request, so it is treated as a server push.
        if (socketResult.flag == null) {
            boolean hasReceiver = false;
            for (Predicate<WebSocketResponse> p : mUpdateReceiver) {
                hasReceiver = p.apply(socketResult);
                if (hasReceiver) {
                    break;
                }
            }
            if (!hasReceiver) {
                Log.d("服务器推送消息 没有接收者 ：->", resultJson);
            }
            return;
        }
        // Removing the entry means a reply is delivered once; a second reply with the same flag is
        // only logged.
        WebSocketRequest socketRequest = webSocketRequestMap.remove(
                socketResult.flag
        );

        if (socketRequest != null) {
            socketRequest.onResponse(socketResult);
        } else {
            Log.d("无人接收的socketResponse ：->", resultJson);
        }
    }

    @Subscribe
    public void onUserLogin(UserInfoBo.UserLoginSuccessEvent event) {
        handshake();
    }

    @Subscribe
    public void onSocketOpen(WebSocketOpenEvent event) {
        handshake();

        // Replacing the value under an existing key does not change the key set, so resending
        // inside this loop keeps the iteration valid.
        for (String flag : webSocketRequestMap.keySet()) {
            WebSocketRequest request = webSocketRequestMap.get(flag);
            if (!request.hasSend) {
                Log.d("重新发送消息", "request: " + request + " flag: " + flag);
                addRequestAndSend(flag, request);
            }
        }
    }

    private void handshake() {
        // Sent only when the user is logged in. It runs on both login and socket open, so the
        // connection is tied to the token either way.
        if (UserInfoQueryHelper.isLogin()) {
            RequestManager.Params params = new RequestManager.Params();
            params.put("a", "handshake");
            params.addToken();
            sendMessage(params.toJson());
        }
    }

    public static class WebSocketOpenEvent {

    }
}
