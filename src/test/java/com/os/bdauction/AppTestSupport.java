package com.os.bdauction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.utils.Api;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The backend stand-in for the tests and the start, and ways to let the main looper run. */
public final class AppTestSupport {
    private static BackendServer backend;

    private AppTestSupport() {
    }

    /** Starts the stand-in once on a free loopback port and points the app's Api at it. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty(Api.SERVER_PROPERTY, backend.baseUrl());
        }
        return backend;
    }

    /** Points the app at a loopback port where nothing listens, as when the network is down. */
    public static void serverDown() {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Api.SERVER_PROPERTY, "http://localhost:" + closed.getLocalPort());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the loading view's failure text, points the app at the stand-in again and taps reload. */
    public static void serverUpAndReload(View loadingView) {
        TextView prompt = loadingView.findViewById(R.id.view_loading_prompt);
        boolean offered = waitUntil(() -> loadingView.isShown() && prompt.getText().toString().equals("加载失败，重新加载"));
        System.setProperty(Api.SERVER_PROPERTY, backend().baseUrl());
        if (!offered) {
            throw new AssertionError("no reload offered: " + prompt.getText());
        }
        Spanned text = (Spanned) prompt.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(prompt);
    }

    /** The user the stand-in's seed holds: mobile, password and pay password. */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc123";
    public static final String PAY_PASSWORD = "123456";

    /** Logs the seeded user in through the app's own UserInfoBo.login, as LoginActivity does. */
    public static void login() {
        AtomicBoolean done = new AtomicBoolean();
        UserInfoBo.login(MOBILE, PASSWORD, info -> done.set(true), code -> {
            throw new AssertionError("login refused: " + code);
        });
        if (!waitUntil(done::get)) {
            throw new AssertionError("no login answer");
        }
    }

    /** The intro's buttons, first page to last. */
    private static final int[] INTRO_BUTTONS = {R.id.view_intro_btn_1, R.id.view_intro_btn_2, R.id.view_intro_btn_3,
            R.id.view_intro_btn_4, R.id.view_intro_btn_5, R.id.view_intro_btn_6_pre, R.id.view_intro_btn_6,
            R.id.view_intro_btn_7};

    /** Pages through the intro that the splash shows, tapping each page's button once it is enabled; returns their texts. */
    public static List<String> walkIntro(Activity splash) {
        List<String> tapped = new ArrayList<>();
        for (int id : INTRO_BUTTONS) {
            TextView button = splash.findViewById(id);
            if (!waitUntil(button::isEnabled)) {
                throw new AssertionError("intro button " + button.getText() + " never enabled");
            }
            tapped.add(button.getText().toString());
            button.performClick();
        }
        return tapped;
    }

    /** Runs the main looper (its clock too) until the condition holds or 10 s of real time pass. */
    public static boolean waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            sleep(10);
        }
    }

    /** Runs the main looper and its clock for the given time, letting network answers arrive. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** The texts of the TextViews on screen in the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
