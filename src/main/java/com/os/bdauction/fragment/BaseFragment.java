package com.os.bdauction.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.os.bdauction.utils.FontManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: runs the actions registered through beforeOnDestroyView when the
 * view is destroyed, applies the app font to the view and, when needStat is true, reports the page
 * to the statistics service while it is resumed and visible to the user.
 */
public abstract class BaseFragment extends Fragment {

    private final List<Runnable> mBeforeOnDestroyViewActions = new ArrayList<>();

    private boolean mStatPageStarted;

    /**
     * The action runs once, in onDestroyView, in the order the actions were added.
     */
    protected void beforeOnDestroyView(Runnable action) {
        mBeforeOnDestroyViewActions.add(action);
    }

    protected boolean needStat() {
        return false;
    }

    protected String getStatPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FontManager.changeFont(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        statPage(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        statPage(false);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            statPage(isVisibleToUser);
        }
    }

    private void statPage(boolean show) {
        if (!needStat() || show == mStatPageStarted) {
            return;
        }
        mStatPageStarted = show;
        if (show) {
            StatService.onPageStart(getActivity(), getStatPageName());
        } else {
            StatService.onPageEnd(getActivity(), getStatPageName());
        }
    }

    @Override
    public void onDestroyView() {
        for (Runnable action : mBeforeOnDestroyViewActions) {
            action.run();
        }
        mBeforeOnDestroyViewActions.clear();
        super.onDestroyView();
    }
}
