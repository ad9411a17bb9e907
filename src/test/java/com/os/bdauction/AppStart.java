package com.os.bdauction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: `mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`. It runs the app
 * from the manifest's launcher activity against the backend stand-in (started by TestBDApplication),
 * lets the splash run into the tab screen, prints that screen's activity and visible texts, and
 * writes target/app-start.png where Robolectric's native graphics exist for this machine.
 */
@RunWith(AppStart.Runner.class)
@Config(qualifiers = "w360dp-h960dp")
public class AppStart {
    private static final String NATIVE_LIBRARY = "native/linux/%s/librobolectric-nativeruntime.so";

    /** Chooses native graphics when the native runtime has a library for this machine. */
    public static class Runner extends RobolectricTestRunner {
        static final boolean NATIVE_GRAPHICS = "Linux".equals(System.getProperty("os.name"))
                && Runner.class.getClassLoader().getResource(String.format(NATIVE_LIBRARY,
                "amd64".equals(System.getProperty("os.arch")) ? "x86_64" : System.getProperty("os.arch"))) != null;

        static {
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(launcher()).setup().get();
        System.out.println("started " + splash.getClass().getName());
        AppTestSupport.settle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(screen).size() > 30);
        AppTestSupport.settle(1000);
        System.out.println("screen " + screen.getClass().getName());
        List<String> texts = AppTestSupport.visibleTexts(screen);
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        if (Runner.NATIVE_GRAPHICS) {
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + png.getAbsolutePath());
        } else {
            System.out.println("no screenshot: Robolectric has no native graphics for this machine");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        return activityClass(new Intent().setComponent(org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.getComponentName()));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
