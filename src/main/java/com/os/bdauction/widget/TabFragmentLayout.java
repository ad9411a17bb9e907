/*
 * Pager that holds one fragment per Tab, in Tab.values() order, and changes page only in response
 * to TabChangeEvents from the bus, never from swipes. Selecting the tab that is already current
 * asks its fragment to refresh, if it implements TabRefreshable, instead of switching. A tab's
 * page index is its ordinal, both in the adapter's fragment list and in setCurrentItem.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.os.bdauction.adapter.StaticFragmentPagerAdapter;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.socket.pushreceiver.TabChangeEvent;
import com.os.bdauction.utils.BusProvider;
import com.simpleguava.base.Function;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.List;

public class TabFragmentLayout extends ViewPager {

    public TabFragmentLayout(Context context) {
        this(context, null);
    }

    public TabFragmentLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        this.fragments = getFragments();
        // The context must be a FragmentActivity, because getFragmentManager casts it to one.
        FragmentManager fragmentManager = getFragmentManager();

        setAdapter(new StaticFragmentPagerAdapter<>(fragmentManager, fragments));
        // A limit equal to the tab count keeps every fragment's page alive instead of recreating
        // it on each switch.
        setOffscreenPageLimit(Tab.values().length);
    }

    private final List<Fragment> fragments;

    private TabChangeEvent lastEvent = null;

    @Subscribe
    public void onTabChanged(TabChangeEvent event) {
        Log.d("TAG", "onTabChanged() called with: " + "event = [" + event + "]");
        // Example: events for HOME and then HOME again refresh the HOME fragment and leave the
        // page unchanged. HOME followed by another tab, or a repeat on a fragment that is not
        // TabRefreshable, falls through to setCurrentItem. The event's checked flag is not
        // consulted.
        if (lastEvent != null && lastEvent.tab == event.tab) {
            lastEvent = event;
            Fragment fragment = getFragmentByTab(event);
            if (fragment instanceof TabRefreshable) {
                ((TabRefreshable) fragment).refresh();
                return;
            }
        }

        lastEvent = event;
        setCurrentItem(event.tab.ordinal(), false);
    }

    private Fragment getFragmentByTab(TabChangeEvent event) {
        return fragments.get(event.tab.ordinal());
    }

    @NonNull
    private List<Fragment> getFragments() {
        return FluentIterable.of(Tab.values())
                .transform(new Function<Tab, Fragment>() {
                    @Override
                    public Fragment apply(Tab tab) {
                        return tab.getFragment();
                    }
                }).toList();
    }

    private FragmentManager getFragmentManager() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getDefault().unregister(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BusProvider.getDefault().register(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch handlers disables swiping, so only tab events move the
        // pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public interface TabRefreshable {
        void refresh();
    }
}
