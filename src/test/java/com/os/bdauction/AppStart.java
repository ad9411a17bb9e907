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
 * from the manifest's launcher activity against the backend stand-in (started by TestBDApplication):
 * on the new install the splash shows the intro, which it pages through to the register screen, and
 * leaving that reaches the tab screen; a second launch goes from the splash to the tab screen, whose
 * activity and visible texts it prints, writing target/app-start.png where Robolectric's native
 * graphics exist for this machine.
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
        // A new install: the splash, then the intro, whose last page leads a logged-out user to the register screen.
        Activity splash = Robolectric.buildActivity(launcher()).setup().get();
        System.out.println("started " + splash.getClass().getName());
        AppTestSupport.settle(3000);
        System.out.println("intro on " + splash.getClass().getName() + ", tapped: "
                + String.join(" > ", AppTestSupport.walkIntro(splash)));
        Activity register = open(shadowOf(splash).getNextStartedActivity());
        print(register);
        // Leaving the register screen reaches the tab screen.
        register.onBackPressed();
        Activity tabs = open(shadowOf(register).getNextStartedActivity());
        System.out.println("screen " + tabs.getClass().getName());

        // A second launch goes from the splash straight to the tab screen.
        Activity again = Robolectric.buildActivity(launcher()).setup().get();
        System.out.println("started again " + again.getClass().getName());
        AppTestSupport.settle(3000);
        Activity screen = open(shadowOf(again).getNextStartedActivity());
        AppTestSupport.waitUntil(() -> AppTestSupport.visibleTexts(screen).size() > 30);
        AppTestSupport.settle(1000);
        print(screen);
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

    private static Activity open(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    private static void print(Activity screen) {
        System.out.println("screen " + screen.getClass().getName());
        List<String> texts = AppTestSupport.visibleTexts(screen);
        for (String text : texts) {
            System.out.println("  " + text.replace('\n', ' '));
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
