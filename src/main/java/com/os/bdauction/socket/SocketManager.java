/*
 * Keeps one push WebSocket connection open for the app and routes its messages. start registers on
 * the event bus, connects, and begins a 30-second heartbeat; initSocket fetches the server URL
 * over HTTP when none is cached, then connection opens the socket with a timed signature. When the
 * socket opens, an event is posted back to this same object, which then sends the login handshake;
 * a user login event sends it too. Incoming text is split into PushMessage objects and offered to
 * the receivers in list order. The close, request-error and connect-error paths all reschedule
 * initSocket through one shared runnable, cancelling any pending copy first so retries do not pile
 * up.
 */
package com.os.bdauction.socket;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.os.bdauction.bo.ServerTimeBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.socket.pushreceiver.AuctionUpdateReceiver;
import com.os.bdauction.socket.pushreceiver.BidResultReceiver;
import com.os.bdauction.socket.pushreceiver.ClearFinishedAuctionReceiver;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.socket.pushreceiver.PushReceiver;
import com.os.bdauction.socket.pushreceiver.ThirdPartyPayResultReceiver;
import com.os.bdauction.socket.pushreceiver.UserAuctionBalanceReceiver;
import com.os.bdauction.socket.pushreceiver.UserRebateReceiver;
import com.os.bdauction.socket.pushreceiver.UserStatusChangeReceiver;
import com.os.bdauction.utils.BDDateFormat;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.EncryAndDecry;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.StaticHandler;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.squareup.otto.Subscribe;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketOptions;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket管理类
 */
public enum SocketManager {
    Instance;


    /**
     * For an enum constant without its own body this is the enum's simple name.
     */
    public static final String TAG = Instance.getClass().getSimpleName();


    private final WebSocketConnection mWebSocketConnection = new WebSocketConnection();

    /**
     * Set when the socket opens and cleared by stop; onClose reconnects only while it is true, so
     * a stopped manager stays closed.
     */
    private Boolean isUse = false;
    private Object lock = new Object();
    /**
     * Time of the last text received or sent; the heartbeat measures idle time from it.
     */
    private long lastMessage = System.currentTimeMillis();
    /**
     * Shared reconnect task; callers cancel it before delaying it, so at most one retry is queued.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Instance.initSocket();
        }
    };

    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends an empty frame only after more than 30 s without traffic, then reschedules
            // itself every time, so it keeps running until stop cancels it.
            if (System.currentTimeMillis() - lastMessage > 30 * 1000) {
                sendMessage("");
            }
            StaticHandler.delay(30 * 1000, TimeUnit.MILLISECONDS, heartBeatRunnable);
        }
    };

    /**
     * Null until getPushServer answers; reset to null after a connect error, so the next attempt
     * looks the URL up again.
     */
    private String socketUrl = null;
    //socket事件处理
    private WebSocketConnectionHandler socketConnectionHandler = new WebSocketConnectionHandler() {
        @SuppressLint("LongLogTag")
        @Override
        public void onOpen() {
            super.onOpen();
            onSocketOpen();
            Log.d(TAG, "socket连接成功");
            synchronized (lock) {

                isUse = true;
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onTextMessage(String payload) {
            super.onTextMessage(payload);
            onReceiveSocketResult(payload);
            // Stamped after the message is handled, so it counts even for payloads that fail to
            // parse.
            lastMessage = System.currentTimeMillis();
        }

        @Override
        public void onClose(int code, String reason) {
            super.onClose(code, reason);
            Log.d(TAG, "socket关闭连接了");
            if (isUse) {
                StaticHandler.cancel(runnable);
                // Waits 1.1 s before calling initSocket again.
                StaticHandler.delay(1100, TimeUnit.MILLISECONDS, runnable);
            }
        }
    };

    /**
     * Order matters: deliverPushMessage stops at the first receiver that accepts a message, so an
     * earlier receiver can take a message before a later one sees it.
     */
    private final List<PushReceiver> mUpdateReceiver = Arrays.asList(
            NewCouponReceiver.Instance
            //刷新拍品
            , AuctionUpdateReceiver.Instance
            , ClearFinishedAuctionReceiver.Instance,
            UserStatusChangeReceiver.Instance,
            UserRebateReceiver.Instance,
            ThirdPartyPayResultReceiver.Instance,
            BidResultReceiver.Instance,
            UserAuctionBalanceReceiver.Instance)
            ;

    private void onSocketOpen() {
        BusProvider.getDefault().post(new WebSocketOpenEvent());
    }

    /**
     * Registers on the bus before connecting, so the open event posted by onSocketOpen reaches
     * onWebSocketOpenEvent.
     */
    public void start() {
        BusProvider.getDefault().register(this);
        initSocket();
        StaticHandler.delay(30 * 1000, TimeUnit.MILLISECONDS, heartBeatRunnable);
    }

    /**
     * 初始化socket
     */
    private void initSocket() {
        if (!TextUtils.isEmpty(socketUrl)) {
            connection();
        } else {
            // On success the URL and server time are stored, the time as an hour string in
            // preferences, and the socket connects; on failure the whole init is retried after 2
            // s.
            RequestManager.newRequest("getPushServer", String.class,
                    new RequestParams(), (OSResponse<String> response) -> {
                                socketUrl = response.getObj();
                                long systime = response.getSystime();
                                SharedPreferencesUtils.savePreference("serverTime", ServerTimeBo.subTimeStr(BDDateFormat.formatDateHour(systime).toString()));
                                connection();
                            },
                    (VolleyError volleyError) -> {
                                StaticHandler.cancel(runnable);
                                StaticHandler.delay(2 * 1000, TimeUnit.MILLISECONDS, runnable);
                            });


        }
    }

    @SuppressLint("LongLogTag")
    private void connection() {
        try {

            //私有算法 时间戳拼接指定字符串，然后加密

            String time = String.valueOf(System.currentTimeMillis());
            // The signature is the MD5 of the millisecond timestamp joined with a fixed string;
            // both time and sign are sent in the query string.
            String sign = EncryAndDecry.getMd5String(time + "SIGN_SECRET_PLACEHOLDER");
            // Skipped when already connected, so repeated calls do not open a second connection.
            if (!mWebSocketConnection.isConnected()) {
                mWebSocketConnection.connect(socketUrl + "?time=" + time + "&sign=" + sign, socketConnectionHandler, getOptions());
            }

        } catch (Exception e) {
            Log.e(TAG, "socket出错", e);
            // Forces a fresh URL lookup on the retry one second later.
            socketUrl = null;
            StaticHandler.cancel(runnable);
            StaticHandler.delay(1 * 1000, TimeUnit.MILLISECONDS, runnable);
        }
    }

    /**
     * Cancels both timers, disconnects, clears isUse and unregisters from the bus, so later login
     * events no longer trigger a handshake.
     */
    public void stop() {
        StaticHandler.cancel(heartBeatRunnable);
        StaticHandler.cancel(runnable);
        if (mWebSocketConnection.isConnected())
            mWebSocketConnection.disconnect();
        synchronized (lock) {
            isUse = false;
        }
        BusProvider.getDefault().unregister(this);

    }

    private WebSocketOptions getOptions() {
        WebSocketOptions options = new WebSocketOptions();
        // Sets the library's own reconnect interval to one second.
        options.setReconnectInterval(1 * 1000);
        return options;
    }

    /**
     * 接收socket消息
     */
    @SuppressLint("LongLogTag")
    private void onReceiveSocketResult(String payload) {
        Log.d(TAG, "onReceiveSocketResult() called with: payload = [" + payload + "]");
        try {

            // The payload must be a JSON array; an element that is not an object aborts the rest
            // of the array, while elements lacking code or failing PushMessage.parse are skipped
            // one by one.
            JSONArray jsonArray = new JSONArray(payload);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String message = object.toString();

                if (!object.has(PushMessage.CODE)) {
                    Log.e(TAG, "服务器返回消息不合法，不处理了");
                    continue;
                }
                PushMessage response = parsePushMessage(message);
                if (response == null) {
                    continue;
                }
                // The whole payload is passed only so it can be logged when no receiver takes the
                // message.
                deliverPushMessage(payload, response);
            }

        } catch (JSONException e) {
            Log.e(TAG, "解析服务器推送消息失败：" + payload, e);
        }
    }

    @Nullable
    private PushMessage parsePushMessage(String payload) {
        try {
            return PushMessage.parse(payload);
        } catch (JSONException e) {
            Log.e(TAG, payload, e);
            return null;
        }
    }

    private void deliverPushMessage(String payload, PushMessage response) {
        boolean handle = false;
        for (PushReceiver handler : mUpdateReceiver) {
            // The assignment inside the test records whether this receiver accepted the message;
            // the loop stops at the first one that does.
            if (handle = handler.apply(response)) {
                break;
            }
        }

        if (!handle) {
            Log.d("服务器推送消息 没有接收者 ：->", payload);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onUserLogin(UserInfoBo.UserLoginSuccessEvent event) {
        handshake();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onWebSocketOpenEvent(WebSocketOpenEvent event) {
        handshake();
    }

    /**
     * Does nothing when logged out; otherwise sends the login frame and, if the socket was not
     * connected, tries once more one second later.
     */
    private void handshake() {
        if (UserInfoBo.isLogin()) {
            String loginMsg = String.format(LOGIN, UserInfoBo.getUserId(), UserInfoBo.getUserToken());
            if (!sendMessage(loginMsg)) {
                StaticHandler.delay(1 * 1000, TimeUnit.MILLISECONDS,
                        () -> sendMessage(loginMsg));
            }
        }
    }


    /**
     * For example uid 42 and token abc give {"a":"login","attrs":{"uid":42,"token":"abc"}}; the %d
     * conversion needs an integer-typed user id, or String.format throws.
     */
    public static final String LOGIN = "{\"a\":\"login\",\"attrs\":{\"uid\":%d,\"token\":\"%s\"}}";

    @SuppressLint("LongLogTag")
    private boolean sendMessage(String loginMsg) {
        // Sends are serialised on the connection object; when disconnected it starts initSocket
        // and returns false so the caller can retry.
        synchronized (mWebSocketConnection) {
            if (!mWebSocketConnection.isConnected()) {
                initSocket();
                return false;
            }

            try {
                mWebSocketConnection.sendTextMessage(loginMsg);
            } catch (NullPointerException e) {
                Log.e(TAG, "sendMessage: error", e);
            }
            lastMessage = System.currentTimeMillis();
            return true;
        }
    }
}
