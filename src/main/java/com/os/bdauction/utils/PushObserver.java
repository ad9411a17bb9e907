/*
 * Turns each incoming push message into navigation. onNext looks up the message's action type in a
 * static table of handlers and runs the matching handler with the application context. Each
 * handler is an Action2 built once in the static block. Handlers that go through startActivity
 * launch the target alone when the app is in the foreground, and above the home tab otherwise.
 */
package com.os.bdauction.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.os.bdauction.activity.GuessAuctionDetailActivity;
import com.os.bdauction.activity.MyCouponActivity;
import com.os.bdauction.activity.MyOrderActivity;
import com.os.bdauction.activity.MyRemindActivity;
import com.os.bdauction.activity.MyWalletActivity;
import com.os.bdauction.activity.RebateAuctionDetailActivity;
import com.os.bdauction.activity.SplashActivity;
import com.os.bdauction.activity.TabActivity;
import com.os.bdauction.activity.WebContentActivity;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.bo.PushBo;
import com.os.bdauction.enums.AuctionStatus;
import com.os.bdauction.enums.AuctionType;
import com.os.bdauction.enums.Tab;
import com.os.bdauction.push.ActionType;
import com.os.bdauction.push.PushMessage;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Action2;

public class PushObserver extends Subscriber<PushMessage> {

    public static final String TAG = PushObserver.class.getSimpleName();

    /**
     * Filled once in the static initializer and only read afterwards; a type missing here gets no
     * navigation.
     */
    private final static Map<ActionType, Action2<Context, PushMessage>> ACTION_MAP;

    static {
        ACTION_MAP = new HashMap<>();
        ACTION_MAP.put(ActionType.ShowMyCoupon, showPage(MyCouponActivity.class));
        ACTION_MAP.put(ActionType.ShowMyOrder, showPage(MyOrderActivity.class));
        ACTION_MAP.put(ActionType.ShowMyRemind, showPage(MyRemindActivity.class));
        ACTION_MAP.put(ActionType.ShowMyWallet, showPage(MyWalletActivity.class));
        ACTION_MAP.put(ActionType.StartApp, startApp());
        ACTION_MAP.put(ActionType.ShowAuctionDetail, showAuctionDetail());
        ACTION_MAP.put(ActionType.ShowGuessAuctionList, showAuctionList(Tab.PREVIEW));
        ACTION_MAP.put(ActionType.ShowRebateAuctionList, showAuctionList(Tab.REBATE));
        ACTION_MAP.put(ActionType.ShowUrl, showUrl());
    }

    /**
     * Ignores the message content. SINGLE_TOP reuses the activity if it is already on top instead
     * of stacking a second copy.
     */
    private static Action2<Context, PushMessage> showPage(Class<? extends Activity> clazz) {
        return (c, m) -> {
            Intent startDst = new Intent(c, clazz);
            startDst.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(c, startDst);
        };
    }

    /**
     * The context is the application, not an activity, so NEW_TASK is needed to launch. In the
     * background the home tab is started first with the target above it, so Back from the target
     * lands on home instead of leaving the app.
     */
    private static void startActivity(Context context, Intent intent) {
        if (BDApplication.isForeground()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent startTab = TabActivity.getStartIntent(context, Tab.HOME);
            startTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivities(new Intent[]{startTab, intent});
        }
    }

    public static Action2<Context, PushMessage> startApp() {
        return (android.content.Context context, com.os.bdauction.push.PushMessage message) -> {
            // Does nothing when the app is already in the foreground.
            if (!BDApplication.isForeground()) {
                Intent startSplash = SplashActivity.getStartIntent(context);
                startSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(startSplash);
            }
        };
    }

    private static Action2<Context, PushMessage> showAuctionDetail() {
        return (c, m) -> {
            AuctionType auctionType = AuctionType.of(m.getAuctionType());
            AuctionStatus auctionStatus = AuctionStatus.of(m.getAuctionStatus());
            // An unknown auction type or an id of -1 drops the message. The screen is then chosen
            // by status alone: PreView opens the guess detail as Guess, Auctioning opens the
            // rebate detail as Rebate, and any other status opens nothing.
            if (auctionType == null || m.getAuctionId() == -1)
                return;
            if (auctionStatus == AuctionStatus.PreView) {
                Intent startAuctionDetail = GuessAuctionDetailActivity.getStartIntent(c, m.getAuctionId(), AuctionType.Guess);
                startActivity(c, startAuctionDetail);
            }
            if (auctionStatus == AuctionStatus.Auctioning) {
                Intent startAuctionDetail = RebateAuctionDetailActivity.getStartIntent(c, m.getAuctionId(), AuctionType.Rebate);
                startActivity(c, startAuctionDetail);
            }
        };
    }

    public static Action2<Context, PushMessage> showAuctionList(Tab tab) {
        return (c, pushMessage) -> {
            // Unlike showPage, this starts the tab directly whether or not the app is in the
            // foreground.
            Intent startTab = TabActivity.getStartIntent(c, tab);
            startTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(startTab);
        };
    }

    public static Action2<Context, PushMessage> showUrl() {
        return (c, pushMessage) -> {
            // The home tab is always stacked beneath the web page, so closing the page returns to
            // home.
            Intent showUrl = WebContentActivity.getStartIntent(c, pushMessage.getUrl());
            Intent startTab = TabActivity.getStartIntent(c, Tab.HOME);
            startTab.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivities(new Intent[]{startTab, showUrl});
        };
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError() called with: e = [" + e + "]");
    }

    @Override
    public void onNext(PushMessage pushMessage) {
        // The click is reported before the lookup, so messages with no handler are still reported.
        PushBo.reportClick(pushMessage);
        Action2<Context, PushMessage> action2 = ACTION_MAP.get(pushMessage.getActionType());
        if (action2 != null) {
            action2.call(BDApplication.getApplication(), pushMessage);
        }
    }
}
