package com.os.bdauction.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.os.bdauction.utils.FontManager;
import com.os.soft.rad.context.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every activity: keeps AppContext.activeActivity current, reports page statistics, runs
 * the actions registered through beforeOnDestroy, applies the app font to the content view and
 * offers a simple progress dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Tag of the requests that belong to this screen; each of them is also cancelled through
     * beforeOnDestroy when the activity finishes.
     */
    protected static final Object CANCEL_ON_FINISH = new Object();

    private final List<Runnable> mBeforeOnDestroyActions = new ArrayList<>();

    private ProgressDialog mProgressDialog;

    protected Context getContext() {
        return this;
    }

    protected Activity mySelf() {
        return this;
    }

    /**
     * The action runs once, in onDestroy, in the order the actions were added.
     */
    protected void beforeOnDestroy(Runnable action) {
        mBeforeOnDestroyActions.add(action);
    }

    /**
     * Whether this page is reported to the statistics service.
     */
    protected boolean shouldStat() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        FontManager.changeFont(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppContext.activeActivity = this;
        if (shouldStat()) {
            StatService.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        clearActiveActivity();
        if (shouldStat()) {
            StatService.onPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        for (Runnable action : mBeforeOnDestroyActions) {
            action.run();
        }
        mBeforeOnDestroyActions.clear();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        clearActiveActivity();
        super.onDestroy();
    }

    private void clearActiveActivity() {
        if (AppContext.activeActivity == this) {
            AppContext.activeActivity = null;
        }
    }

    protected void showProgressDialog(CharSequence message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            decorateProgressDialog(mProgressDialog);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void cancelProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Called once, when the progress dialog is created, so subclasses can change its behaviour.
     */
    protected void decorateProgressDialog(ProgressDialog progressDialog) {
    }
}
