/*
 * Holds one outgoing socket message and its listeners. The queue calls onResponse or onError, and
 * each of these passes on to its listener only when the request was not cancelled and the object
 * given to bind is still reachable.
 */
package com.os.bdauction.socket;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.os.bdauction.enums.ResultCode;
import com.simpleguava.base.Preconditions;

import java.lang.ref.WeakReference;

public class WebSocketRequest {

    /**
     * Only a weak reference, so a bound screen can still be collected; if bind is never called,
     * this stays null and no callback fires.
     */
    private volatile WeakReference<Object> weakBind;
    /**
     * The queue sets this from sendMessage's result; false means the request waits to be resent
     * when the socket opens.
     */
    volatile boolean hasSend = false;
    private volatile boolean cancel = false;
    final String message;
    private final WebSocketResponse.Listener responseListener;
    private final WebSocketResponse.ErrorListener errorListener;

    WebSocketRequest(@NonNull String message,
                     @NonNull WebSocketResponse.Listener responseListener,
                     @Nullable WebSocketResponse.ErrorListener errorListener) {
        this.message = Preconditions.checkNotNull(message);
        this.responseListener = Preconditions.checkNotNull(responseListener);
        this.errorListener = errorListener;
    }

    protected final void onResponse(WebSocketResponse response) {
        if (!cancel && isBindObjAlive()) {
            responseListener.onResponse(response);
        }
    }

    protected final void onError(ResultCode error) {
        // The error listener is optional, so a timeout on a request without one is dropped
        // silently.
        if (!cancel && isBindObjAlive() && errorListener != null) {
            errorListener.onError(error, error.reason.toString());
        }
    }

    public void cancel() {
        cancel = true;
    }

    private boolean isBindObjAlive() {
        return weakBind != null && weakBind.get() != null;
    }

    public WebSocketRequest bind(Object o) {
        this.weakBind = new WeakReference<>(Preconditions.checkNotNull(o));
        return this;
    }

    @Override
    public String toString() {
        return "WebSocketRequest{" +
                "hasSend=" + hasSend +
                ", message='" + message + '\'' +
                '}';
    }
}
