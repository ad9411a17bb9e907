/*
 * Bottom tab bar that groups the tab checkboxes through RadioConstraint and posts each check
 * change as a TabChangeEvent on the shared bus, where other views such as the tab pager listen. It
 * shows a red dot when the user is logged in and has a new remind or coupon. The dot is recomputed
 * on construction, on visibility changes, on coupon count pushes, and on remind balance and logout
 * events. Bus registration and the coupon subscription last only while the view is attached.
 */
package com.os.bdauction.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.os.bdauction.R;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.socket.pushreceiver.TabChangeEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogError;
import com.os.bdauction.utils.RadioConstraint;
import com.simpleguava.base.Function;
import com.simpleguava.base.Preconditions;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class TabBar extends LinearLayout {

    /**
     * Null in the layout editor, because construction skips setup there.
     */
    private RadioConstraint<CheckBox> radioConstraint;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_tab, this);
        if (!isInEditMode()) {
            // Boxes are listed in Tab.values() order and each is found by its tab's bindId, so the
            // layout must contain a CheckBox for every Tab.
            List<CheckBox> boxes = FluentIterable.of(Tab.values()).transform(new Function<Tab, CheckBox>() {
                @Override
                public CheckBox apply(Tab tab) {
                    return (CheckBox) findViewById(tab.bindId);
                }
            }).toList();

            radioConstraint = new RadioConstraint<>(boxes, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton
                                                     buttonView, boolean isChecked) {
                    // The listener runs for both checking and unchecking, and the event carries
                    // which of the two happened.
                    Tab tab = Tab.parse(buttonView.getId());
                    BusProvider.getDefault().post(new TabChangeEvent(tab, isChecked));
                }
            });

            radioConstraint.check(Tab.HOME.bindId);
            // Sets the red dot's first state before any push or bus event arrives.
            showOrHideRedPoint();
        }
    }

    CompositeSubscription subscription;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering on detach keeps the two @Subscribe handlers active
        // only while the view is attached.
        BusProvider.getDefault().register(this);
        subscription = new CompositeSubscription();
        subscription.add(observeNewCoupon());
    }

    private Subscription observeNewCoupon() {
        return NewCouponReceiver.Instance.observeNewCouponCountChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        showOrHideRedPoint();
                    }
                }, new LogError());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscription.unsubscribe();
        BusProvider.getDefault().unregister(this);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        showOrHideRedPoint();
    }

    private void showOrHideRedPoint() {
        // INVISIBLE rather than GONE keeps the dot's space in the layout. A logged-out user never
        // sees the dot, whatever is pending.
        int visibility = (hasNewRemindOrCoupon() && UserInfoBo.isLogin()) ? VISIBLE : INVISIBLE;
        findViewById(R.id.tab_red_point).setVisibility(visibility);
    }

    private boolean hasNewRemindOrCoupon() {
        return RemindBo.hasNewRemind() || NewCouponReceiver.Instance.hasNewCoupon();
    }

    @Subscribe
    public void awareRemindBalanceChangeEvent(RemindBo.RemindBalanceChangeEvent event) {
        showOrHideRedPoint();
    }

    @Subscribe
    public void onUserLogoutEvent(UserInfoBo.UserLogoutEvent event) {
        showOrHideRedPoint();
    }

    public void showTab(@NonNull Tab tab) {
        Preconditions.checkNotNull(tab);
        radioConstraint.check(tab.bindId);
    }

}
