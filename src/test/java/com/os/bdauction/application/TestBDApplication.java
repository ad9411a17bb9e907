package com.os.bdauction.application;

import android.view.WindowManagerGlobal;

import com.os.bdauction.AppTestSupport;
import com.os.bdauction.push.Push;
import com.os.bdauction.socket.SocketManager;
import com.os.bdauction.socket.SocketRequestQueue;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.utils.BusProvider;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import rx.subjects.PublishSubject;

/**
 * Robolectric creates this in place of BDApplication (a "Test" class beside the manifest's one):
 * it points the app at the backend stand-in before the app's runtime starts. Each test gets a new
 * application in the same JVM while the app's singletons live on, so after each test the state that
 * a new process would start without is reset (on a device the process ends with the app): the push
 * socket is stopped, and the request queue, which the application's onTerminate (run before this)
 * stopped, is registered with the bus again (it registers once, when it is made), SocketManager
 * forgets the push address (so it asks getPushServer again, which also stores the server's date that
 * the preview tab reads), the new-coupon count drops to 0, the push stream loses the test's
 * PushObservers and the test's windows are closed. A test does not start in the last three minutes
 * of a day, so that the dates it reads don't change under it.
 */
public class TestBDApplication extends BDApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        while (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 23 && Calendar.getInstance().get(Calendar.MINUTE) >= 57) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        AppTestSupport.backend();
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        SocketManager.Instance.stop();
        BusProvider.getDefault().register(SocketRequestQueue.getInstance());
        set(SocketManager.Instance, "socketUrl", null);
        set(null, "pushMessagePublishSubject", PublishSubject.create());
        NewCouponReceiver.Instance.resetNewCouponCount();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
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
