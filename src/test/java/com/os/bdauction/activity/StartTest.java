package com.os.bdauction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.os.bdauction.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToTabs() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.settle(3000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
        TabActivity tab = Robolectric.buildActivity(TabActivity.class, next).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(tab).size() > 5));
        System.out.println(AppTestSupport.visibleTexts(tab));
    }
}
