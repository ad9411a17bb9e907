/*
 * Maps each bottom-tab view id to a factory for that tab's page, so a caller can turn a clicked
 * view id into a tab with parse and then build its fragment with getFragment. Each constant holds
 * its view id in bindId and a supplier that constructs a new fragment instance on every call, so
 * no instance is cached or shared here.
 */
package com.os.bdauction.enums;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.os.bdauction.R;
import com.os.bdauction.fragment.HomeFragment;
import com.os.bdauction.fragment.MineFragment;
import com.os.bdauction.fragment.PreViewAuctionFragment1;
import com.os.bdauction.fragment.RebateAuctionFragment;
import com.simpleguava.base.Supplier;
import com.simpleguava.collect.FluentIterable;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum Tab {
    HOME(R.id.view_tab_home, ()->getHomeFragment()),
    REBATE(R.id.view_tab_rebate, ()->getRebateFragment()),
    PREVIEW(R.id.view_tab_preview, ()->getPreViewFragment()),
    ME(R.id.view_tab_mine, ()->getMineFragment());
    final public int bindId;

    @NonNull
    private final Supplier<Fragment> fragmentSupplier;

    @NonNull
    static MineFragment getMineFragment() {
        return new MineFragment();
    }

    static RebateAuctionFragment getRebateFragment() {
        return new RebateAuctionFragment();
    }
    static PreViewAuctionFragment1 getPreViewFragment() {
        return new PreViewAuctionFragment1();
    }
    @NonNull
    static HomeFragment getHomeFragment() {
        return new HomeFragment();
    }
    /**
     * Scans the four constants in declaration order and returns the first whose bindId equals id.
     * It returns null when no tab matches, so callers must check the result before calling
     * getFragment.
     */
    public static Tab parse(int id){
        return FluentIterable.of(values()).firstMatch(tab->tab.bindId==id).orNull();
    }

    public Fragment getFragment() {
        return fragmentSupplier.get();
    }
}
