package com.os.bdauction.application;

import com.os.bdauction.AppTestSupport;
import com.os.bdauction.push.Push;
import com.os.bdauction.socket.SocketManager;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.utils.BusProvider;

import java.lang.reflect.Field;

import rx.subjects.PublishSubject;

/**
 * Robolectric creates this in place of BDApplication (a "Test" class beside the manifest's one):
 * it points the app at the backend stand-in before the app's runtime starts. Each test gets a new
 * application in the same JVM while the app's singletons live on, so the state that a new process
 * would start without is reset first (on a device the process ends with the app): both sockets are
 * stopped (the request queue registers with the bus once, when it is made), SocketManager forgets
 * the push address (so it asks getPushServer again, which also stores the server's date that the
 * preview tab reads), the new-coupon count drops to 0, and the push stream loses the previous
 * applications' PushObservers.
 */
public class TestBDApplication extends BDApplication {
    @Override
    public void onCreate() {
        AppTestSupport.backend();
        if (BDApplication.getApplication() != null) {
            SocketManager.Instance.stop();
            SocketRequestQueue.getInstance().stop();
            BusProvider.getDefault().register(SocketRequestQueue.getInstance());
            set(SocketManager.Instance, "socketUrl", null);
            set(null, "pushMessagePublishSubject", PublishSubject.create());
            NewCouponReceiver.Instance.resetNewCouponCount();
        }
        super.onCreate();
    }

    private static void set(Object target, String name, Object value) {
        try {
            Field field = (target == null ? Push.class : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
