package com.os.bdauction.application;

import com.os.bdauction.AppTestSupport;

/**
 * Robolectric creates this in place of BDApplication (a "Test" class beside the manifest's one):
 * it points the app at the backend stand-in before the app's runtime starts.
 */
public class TestBDApplication extends BDApplication {
    @Override
    public void onCreate() {
        AppTestSupport.backend();
        super.onCreate();
    }
}
