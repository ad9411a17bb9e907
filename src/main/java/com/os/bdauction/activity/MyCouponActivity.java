/*
 * Shows the user's coupons in three tabs: valid, used and expired, each a MyCouponFragment.
 * Opening the screen resets the new-coupon count. The activity registers with the shared bus in
 * onCreate and unregisters in onDestroy. While registered, a coupon-list load event may reveal a
 * one-time guide overlay, and a re-login event closes the screen.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.adapter.StaticFragmentPagerAdapter;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.fragment.MyCouponFragment;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.Once;
import com.os.bdauction.utils.SmartScale;
import com.os.bdauction.widget.viewpagerindicator.ViewPagerIndicator;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

/**
 * 我的优惠券界面
 */
public class MyCouponActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MyCouponActivity.class);
        context.startActivity(starter);
    }

    @Bind(R.id.at_my_coupon_view_pager_indicator)
    ViewPagerIndicator indicator;
    @Bind(R.id.at_my_coupon_view_pager)
    ViewPager viewPager;
    @Bind(R.id.at_my_coupon_guide)
    ImageView mMyCouponGuideIV;

    @OnClick(R.id.at_my_coupon_guide)
    public void onMyCouponGuideClick(View v) {
        // Tapping the overlay only hides it. The record that it was shown is kept by Once.
        mMyCouponGuideIV.setVisibility(View.GONE);
    }

    @Subscribe
    public void OnMyCouponLoadSuccessEvent(UpdateListEvent.MyCouponEvent myCouponLoadSuccessEvent) {
        // The guide appears only when the "has_not_login" preference is true and the guide key has
        // not yet run. Once records the run under the Forever lifecycle, so later load events
        // return early.
        boolean hasExecuted = Once.hasExecuted(GUIDE_COUPON, Once.LifeCycle.Forever);
        boolean has_not_login = SharedPreferencesUtils.getPreference("has_not_login", false);
        // With the preference false (its default here) the event does nothing.
        if(has_not_login){
            if(hasExecuted)
                return;
            Once.executeOnce(GUIDE_COUPON,
                    () -> mMyCouponGuideIV.setVisibility(View.VISIBLE), Once.LifeCycle.Forever);
        }

    }

    /**
     * hasExecuted and executeOnce share this key, and both use the Forever lifecycle.
     */
    private static final String GUIDE_COUPON = "guide_coupon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        ButterKnife.bind(this);
        BusProvider.getDefault().register(this);
        // Opening the coupon list counts as having seen the new coupons.
        NewCouponReceiver.Instance.resetNewCouponCount();
        // This fragment order must match the tab titles in R.array.mycoupon_types, so changing one
        // means changing the other.
        List<MyCouponFragment> myCouponFragments = Arrays.asList
                (MyCouponFragment.newInstance(CouponUseType.Valid),
                        MyCouponFragment.newInstance(CouponUseType.Used),
                        MyCouponFragment.newInstance(CouponUseType.Expired));

        viewPager.setAdapter(new StaticFragmentPagerAdapter<>(getSupportFragmentManager(),
                myCouponFragments));
        // Keeps all three coupon pages alive instead of recreating them when swiping.
        viewPager.setOffscreenPageLimit(myCouponFragments.size());
        ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).height = SmartScale.len(88);
        indicator.setTabItemTitles(getResources().getStringArray(R.array.mycoupon_types));
        indicator.setVisibleTabCount(myCouponFragments.size());
        indicator.setViewPager(viewPager, 0);
        FontManager.changeFont(indicator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity gets no more bus
        // events.
        BusProvider.getDefault().unregister(this);
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        // Closes the coupon screen when a re-login prompt is posted.
        finish();
    }
}
