/*
 * Shows the user's account tab: avatar, nickname, an edit button, red dots for reminders and new
 * coupons, and entries that open account screens. Every entry goes through loginFirst, which sends
 * a signed-out user to the login screen instead. The views are refreshed on resume and on login or
 * logout events from the Otto bus. The reminder dot also follows balance events, and the coupon
 * dot follows an Rx stream of new-coupon counts. The bus registration and the subscription are
 * made in onCreateView and released in onDestroyView, matching the lifetime of the bound views.
 */
package com.os.bdauction.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.activity.LoginActivity;
import com.os.bdauction.activity.MyCouponActivity;
import com.os.bdauction.activity.MyOrderActivity;
import com.os.bdauction.activity.MyRebateActivity;
import com.os.bdauction.activity.MyRemindActivity;
import com.os.bdauction.activity.MyTreasureActivity;
import com.os.bdauction.activity.MyWalletActivity;
import com.os.bdauction.activity.PersonalActivity;
import com.os.bdauction.activity.SettingActivity;
import com.os.bdauction.activity.ShareActivity;
import com.os.bdauction.bo.RemindBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.socket.pushreceiver.NewCouponReceiver;
import com.os.bdauction.utils.BusProvider;
import com.squareup.otto.Subscribe;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MineFragment extends BaseFragment {
    @Bind(R.id.fg_mine_avatar_container)
    View mAvatarContainer;
    @Bind(R.id.fg_mine_avatar)
    ImageView mAvatar;
    @Bind(R.id.fg_mine_my_coupon_red_point)
    ImageView mCouponRedPoint;
    @Bind(R.id.fg_mine_nick_name)
    TextView mNickName;
    @Bind(R.id.fg_mine_edit)
    View mEdit;
    @Bind(R.id.fg_mine_remind_red_point)
    ImageView mRemindRedPoint;
    /**
     * Created anew in every onCreateView and unsubscribed in onDestroyView. Each rebuilt view
     * therefore gets its own coupon stream.
     */
    private CompositeSubscription subscription;

    @OnClick(R.id.fg_mine_my_rebate)
    public void onMyRebateClick(View view) {
        // The lambda runs at once when signed in. When signed out it is dropped, and the user must
        // tap the entry again after logging in.
        loginFirst(view.getContext(), () -> MyRebateActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_treasure)
    public void onMyTreasureClick(View view) {
        loginFirst(view.getContext(), () -> MyTreasureActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_order)
    public void onMyOrderClick(View view) {
        loginFirst(view.getContext(), () -> MyOrderActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_remind_container)
    public void onMyRemindClick(View view) {
        loginFirst(view.getContext(), () -> MyRemindActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_wallet)
    public void onMyWalletClick(View view) {
        loginFirst(view.getContext(), () -> MyWalletActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_coupon_container)
    public void onMyCouponClick(View view) {
        loginFirst(view.getContext(), () -> MyCouponActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_setting)
    public void onSettingClick(View view) {
        loginFirst(view.getContext(), () -> SettingActivity.start(view.getContext()));
    }

    @OnClick(R.id.fg_mine_my_share)
    public void onShareClick(View view) {
        loginFirst(view.getContext(), () -> ShareActivity.start(view.getContext()));
    }

    /**
     * The action runs synchronously and only when UserInfoBo reports a signed-in user. Otherwise
     * only the login screen is started.
     */
    private void loginFirst(Context context, Runnable action) {
        if (!UserInfoBo.isLogin()) {
            LoginActivity.startForLogin(context);
        } else {
            action.run();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding has to come before the bus registration and the subscription, because their
        // handlers write to the bound views.
        ButterKnife.bind(this, view);
        //注册
        BusProvider.getDefault().register(this);
        subscription = new CompositeSubscription();
        // Collecting the stream in a CompositeSubscription lets onDestroyView stop it, and any
        // stream added later, with one call.
        subscription.add(observeNewCoupon());
        return view;
    }

    private Subscription observeNewCoupon() {
        return NewCouponReceiver.Instance.observeNewCouponCountChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    // Both conditions must hold. A count of 3 while signed out still hides the
                    // dot, and a count of 0 while signed in hides it too.
                    int visibility = UserInfoBo.isLogin() && count > 0 ? View.VISIBLE : View.INVISIBLE;
                    mCouponRedPoint.setVisibility(visibility);
                });
    }

    @Override
    public void onDestroyView() {
        // Unregistering and unsubscribing come before unbind, so no event can write into fields
        // that unbind has just nulled.
        super.onDestroyView();
        BusProvider.getDefault().unregister(this);
        subscription.unsubscribe();
        ButterKnife.unbind(this);
    }

    /**
     * Sets the full signed-in or signed-out state on the views. Signed in, the avatar container is
     * disabled and the edit button is shown and enabled. Signed out, the edit button is hidden and
     * disabled and the container takes the click.
     */
    private void onLoginStateChanged() {
        if (UserInfoBo.isLogin()) {
            mNickName.setText(UserInfoBo.getUserNicky());
            mAvatar.setImageResource(R.drawable.avatar_login);
            mEdit.setVisibility(View.VISIBLE);
            mEdit.setEnabled(true);
            mAvatarContainer.setEnabled(false);
            // Here the dot uses the stored balance. onRemindBalanceChanged instead uses the
            // balance carried by the event.
            if (RemindBo.getRemindBalance() > 0) {
                mRemindRedPoint.setVisibility(View.VISIBLE);
            } else {
                mRemindRedPoint.setVisibility(View.INVISIBLE);
            }
        } else {
            mEdit.setVisibility(View.INVISIBLE);
            mEdit.setEnabled(false);
            mAvatarContainer.setEnabled(true);
            mNickName.setText("注册/登录");
            mAvatar.setImageResource(R.drawable.avatar_unlogin);
            mRemindRedPoint.setVisibility(View.INVISIBLE);
            // Only the signed-out branch touches the coupon dot. While signed in, the dot is left
            // to the coupon stream.
            mCouponRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe
    public void onRemindBalanceChanged(RemindBo.RemindBalanceChangeEvent event) {
        // A balance of 2 while signed in shows the dot. Any balance while signed out hides it.
        int visibility = UserInfoBo.isLogin() && event.remindBalance > 0
                ? View.VISIBLE : View.INVISIBLE;
        mRemindRedPoint.setVisibility(visibility);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener is shared by the avatar container and the edit button. The enabled flags
        // set in onLoginStateChanged decide which of the two can fire it.
        View.OnClickListener gotoPersonPage = v ->
                loginFirst(v.getContext(), () -> PersonalActivity.start(v.getContext()));
        mAvatarContainer.setOnClickListener(gotoPersonPage);
        mEdit.setOnClickListener(gotoPersonPage);
    }

    @Subscribe
    public void onUserLoginSuccess(UserInfoBo.UserLoginSuccessEvent userLoginSuccessEvent) {
        onLoginStateChanged();
    }

    @Subscribe
    public void onUserLogout(UserInfoBo.UserLogoutEvent event) {
        onLoginStateChanged();
    }

    @Override
    protected boolean needStat() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The coupon dot changes only when the observed count stream emits. The login-state
        // refresh that follows resets the other views, and when signed out it also hides the
        // coupon dot.
        NewCouponReceiver.Instance.checkHasNewCoupon();
        onLoginStateChanged();
    }
}
