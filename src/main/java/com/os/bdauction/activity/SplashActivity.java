/*
 * Launch screen that records whether a user is logged in, shows two images in turn on timers, then
 * either goes to TabActivity or shows the intro guide. A boolean in shared preferences, keyed by a
 * version string, decides between the two and is set the first time, so the guide appears once per
 * key. The destroyed flag is set through beforeOnDestroy and stops each delayed step from acting
 * on a finished activity. From the guide's last page, a logged-in user goes to TabActivity and
 * anyone else goes to RegisterActivity.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewStub;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.utils.StaticHandler;
import com.os.bdauction.widget.UserIntroView;
import com.os.soft.rad.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    public static final String HAS_SHOW_GUIDE = "has_show_guide";
    @Bind(R.id.at_splash_img1)
    ImageView img1;
    @Bind(R.id.at_splash_guide)
    ViewStub mSplashGuide;

    /**
     * Read once in onCreate and checked again when the guide ends, so a change in login state in
     * between is not seen.
     */
    boolean login;
    private boolean destroyed;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        login = UserInfoBo.isLogin();
        ButterKnife.bind(this);
        if (login) {
            // "has_not_login" is written as the inverse of the login state on every launch.
            UserInfoBo.reqOpenDate();
            SharedPreferencesUtils.savePreference("has_not_login", false);
        } else {
            SharedPreferencesUtils.savePreference("has_not_login", true);
        }
        Log.d("wjf", "wjf 没有登录" + SharedPreferencesUtils.getPreference("has_not_login", false));
        // Timeline: the first image shows for 1500 ms, then splash2 shows for 1000 ms, then the
        // app shows the intro on a version's first launch and moves to tabs on every later one.
        beforeOnDestroy(() -> destroyed = true);
        StaticHandler.delay(1500, TimeUnit.MILLISECONDS, () -> {
            if (!destroyed) {
                replaceImg();
            }
        });
    }

    @NonNull
    private String getVersionKey() {
        // The key is "has_show_guide2.1.3"; changing the suffix shows the guide once more on
        // existing installs, because the new key is unset there.
        return HAS_SHOW_GUIDE + "2.1.3";
    }

    final void gotoTab() {
        startActivity(new Intent(getContext(), TabActivity.class));
        finish();
    }

    final void replaceImg() {
        img1.setImageResource(R.drawable.splash2);
        // The second timer starts only after the image swap, so navigation happens about 2500 ms
        // after onCreate.
        StaticHandler.delay(1000, TimeUnit.MILLISECONDS, () -> {
            if (destroyed) {
                return;
            }
            // With false as the default, a missing key counts as the guide not yet shown.
            if (SharedPreferencesUtils.getPreference(getVersionKey(), false)) {
                gotoTab();
            } else {
                // The flag is saved before the guide appears, so leaving the guide partway still
                // counts as shown.
                SharedPreferencesUtils.savePreference(getVersionKey(), true);
                showIntroImages();
            }
        });
    }

    private void gotoRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Adds the "introFlags" extra set to "intro", then finishes so Back does not return to the
        // splash screen.
        intent.putExtra("introFlags", "intro");
        startActivity(intent);
        finish();
    }

    private void showIntroImages() {
        // inflate replaces the stub with its layout and returns that layout's root, cast here to
        // UserIntroView; a ViewStub can be inflated only once, and this runs only once per
        // activity from the first-launch branch.
        UserIntroView userIntroView = (UserIntroView) mSplashGuide.inflate();
        userIntroView.setOnLastIntroClickListener(v -> {
            if (login) {
                gotoTab();
            } else {
                gotoRegister();
            }
        });
    }
}
