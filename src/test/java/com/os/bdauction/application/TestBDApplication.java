package com.os.bdauction.application;

import com.os.bdauction.AppTestSupport;
import com.os.bdauction.socket.SocketManager;

/**
 * Robolectric creates this in place of BDApplication (a "Test" class beside the manifest's one):
 * it points the app at the backend stand-in before the app's runtime starts. Each test gets a new
 * application in the same JVM while the app's singletons live on, so the socket that the previous
 * test's application started is stopped first (on a device the process ends with the app).
 */
public class TestBDApplication extends BDApplication {
    @Override
    public void onCreate() {
        AppTestSupport.backend();
        if (BDApplication.getApplication() != null) {
            SocketManager.Instance.stop();
        }
        super.onCreate();
    }
}
