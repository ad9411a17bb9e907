/*
 * Keeps the signed-in user's auction reminders in a static list mirrored from the server, plus an
 * unread-reminder counter that other screens follow through the event bus. The public add, passive
 * add and cancel methods all go through remindRequest, whose success handler updates the local
 * list, the counter and the alarms in RemindManager before calling the caller's callback.
 * requestMyRemindList replaces the whole list from the server and runs on login and whenever the
 * web socket opens, through bus subscriptions registered by the single Instance. The counter lives
 * only in memory until saveRemindBalance stores it and restoreRemindBalance reads it back.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.os.bdauction.enums.RemindType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Auction;
import com.os.bdauction.pojo.Remind;
import com.os.bdauction.pojo.UpdateListEvent;
import com.os.bdauction.receiver.RemindManager;
import com.os.bdauction.socket.WebSocketOpenEvent;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.simpleguava.base.Preconditions;
import com.simpleguava.collect.FluentIterable;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import rx.functions.Action0;

public class RemindBo {
    public static final String REMIND_BALANCE_KEY = "remind_balance";
    /**
     * Created during class initialisation, so the bus registration in the constructor happens the
     * first time any member of RemindBo is used; inc, dec and reset post their events through this
     * object.
     */
    public static RemindBo Instance = new RemindBo();
    /**
     * Local copy of the user's reminders, matched to auctions by Auction.equals;
     * requestMyRemindList replaces it wholesale, while the private add and remove edit it in
     * place.
     */
    private static List<Remind> myReminds = new ArrayList<>();
    /**
     * Count of reminders added since the last reset; incRemindBalance and decRemindBalance keep it
     * from going below zero, and any value above zero makes hasNewRemind true.
     */
    private static volatile int remindBalance = 0;

    private RemindBo() {
        BusProvider.getDefault().register(this);
    }

    /**
     * Reloads the list as soon as a login succeeds; with a null listener only the local list and
     * alarms are refreshed.
     */
    @Subscribe
    public void onUserLogin(UserInfoBo.UserLoginSuccessEvent event) {
        Log.d("接收到登录成功消息","请求我的提醒列表数据");
        requestMyRemindList(null);
    }

    /**
     * Reloads the list each time the web socket opens, so reminders changed while the connection
     * was down are picked up.
     */
    @Subscribe
    public void onWebSocketOpen(WebSocketOpenEvent event) {
        requestMyRemindList(null);
    }

    /**
     * Sends a passive add only when the auction is not yet in the list; if it already is, neither
     * onSuccess nor onFail runs.
     */
    public static void autoRemind(@NonNull Auction auction, @NonNull Action0 onSuccess, @NonNull Action0 onFail) {
        if (!hasSetRemind(auction)) {
            addPassiveRemind(auction, onSuccess, onFail);
        }
    }

    /**
     * Matches each reminder's auction with Auction.equals, and reports false whenever the user is
     * logged out, even if entries remain in the list.
     */
    public static boolean hasSetRemind(@NonNull Auction auction) {
        return FluentIterable.from(myReminds).
                transform(pojo -> pojo.getAuction()).
                contains(auction) && UserInfoBo.isLogin();
    }

    /**
     * Runs only after the server has accepted an add; an auction whose RemindType.from is null is
     * skipped, leaving the list, counter and alarms unchanged.
     */
    private static void addRemind(Auction auction) {
        RemindType remindType = RemindType.from(auction);
        if (remindType != null) {
            myReminds.add(Remind.newRemind(auction, remindType));
            incRemindBalance();
            RemindManager.addRemind(remindType, auction);
        }
    }

    private static void removeRemind(Auction auction) {
        // Removes every entry for the auction, not only the first, through the iterator, since
        // removing inside a for-each loop would throw ConcurrentModificationException.
        for (ListIterator<Remind> iterator = myReminds.listIterator(); iterator.hasNext();) {
            if (auction.equals(iterator.next().getAuction())) {
                iterator.remove();
            }
        }
        BusProvider.getDefault().post(new UpdateListEvent.RemindRefreshingEvent());
        // The counter drops by one per call; at zero it stays zero.
        decRemindBalance();
        RemindManager.cancelRemind(auction);
    }

    /**
     * Returns null without sending anything when logged out. The caller's listener sees every
     * response, successful or not, before the local list is touched; only a success code with a
     * non-null list replaces myReminds and schedules an alarm for each reminder that carries an
     * auction. The counter is not changed here.
     */
    public static Request requestMyRemindList(@Nullable Response.Listener<OSResponse<Remind>> remindListener) {
        return !UserInfoBo.isLogin() ? null :
                RequestManager.newRequest("myconcerns",
                Remind.class,
                new RequestParams().addToken(),
                response -> {
                    if (remindListener != null) remindListener.onResponse(response);
                    if (ResultCode.isSuccess(response.getCode())) {
                        if (response.getList() != null) {
                            Log.d("我的提醒列表加载成功",response.getList().toString());
                            myReminds.clear();
                            myReminds.addAll(response.getList());
                            for (Remind remind : myReminds) {
                                if (remind.getAuction() != null) {
                                    RemindManager.addRemind(RemindType.from(remind.getAuction()), remind.getAuction());
                                }
                            }
                        }
                    }
                }
        );
    }

    public static boolean hasNewRemind() {
        return remindBalance > 0;
    }

    public static void saveRemindBalance() {
        SharedPreferencesUtils.savePreference(REMIND_BALANCE_KEY, remindBalance);
    }

    public static void restoreRemindBalance() {
        remindBalance = SharedPreferencesUtils.getPreference(REMIND_BALANCE_KEY, 0);
    }

    /**
     * An instance method so the static counter helpers can post through the registered singleton;
     * the event carries the new value.
     */
    private void onRemindBalanceChanged(int remindBalance) {
        BusProvider.getDefault().post(new RemindBalanceChangeEvent(remindBalance));
    }

    /**
     * A negative value, such as one read back from preferences, is clamped first: -3 becomes 0 and
     * then 1, and the event reports 1.
     */
    private static void incRemindBalance() {
        if (remindBalance < 0) remindBalance = 0;
        remindBalance++;
        Instance.onRemindBalanceChanged(remindBalance);
    }

    /**
     * Posts an event only when the value actually changes; at 0 nothing happens.
     */
    private static void decRemindBalance() {
        if (remindBalance > 0) {
            remindBalance--;
            Instance.onRemindBalanceChanged(remindBalance);
        }
    }

    /**
     * Always posts, even when the counter was already zero.
     */
    public static void resetRemindBalance() {
        remindBalance = 0;
        Instance.onRemindBalanceChanged(remindBalance);
    }

    public static int getRemindBalance() {
        return remindBalance;
    }

    /**
     * Unlike the add methods, the Request is not returned to the caller.
     */
    public static void cancelRemind(Auction auction, Action0 onSuccess, Action0 onFail) {
        remindRequest(false, auction, onSuccess, onFail, true);
    }

    public static Request addRemind(Auction auction, Action0 onSuccess, Action0 onFail) {
        return remindRequest(true, auction, onSuccess, onFail, true);
    }

    /**
     * Same as addRemind but sends initiative as 0 instead of 1; autoRemind uses this path.
     */
    public static Request addPassiveRemind(Auction auction, Action0 onSuccess, Action0 onFail) {
        return remindRequest(true, auction, onSuccess, onFail, false);
    }

    /**
     * Null callbacks are rejected up front. If RemindType.from gives null, null is returned and
     * neither callback runs. The server gets isAdd as 1 or 0 and initiative as 1 or 0.
     */
    private static Request remindRequest(boolean add, Auction auction, Action0 onSuccess, Action0 onFail, boolean initiative) {
        Preconditions.checkNotNull(onSuccess);
        Preconditions.checkNotNull(onFail);
        RemindType reminderType = RemindType.from(auction);
        return reminderType == null ? null : RequestManager.newRequest("concernit", String.class,
                new RequestParams().put("type", auction.getType().code).put("aid", auction.getPid()).put("token", UserInfoBo.getUserToken()).put("reminderType", reminderType.type).put("isAdd", add? 1: 0).put("initiative", initiative? 1: 0),
                response -> {
                    ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success) {
                        if (add) RemindBo.addRemind(auction);
                        else removeRemind(auction);
                        onSuccess.call();
                    } else if (code == ResultCode.RepeatRemindCode && add) {
                        RemindBo.addRemind(auction);
                        onSuccess.call();
                        RemindBo.requestMyRemindList(null);
                    } else onFail.call();
                },
                volleyError -> onFail.call());
    }

    /**
     * Posted with the new counter value after each change made by inc, dec or reset.
     */
    public static class RemindBalanceChangeEvent {
        public final int remindBalance;

        public RemindBalanceChangeEvent(int remindBalance) {
            this.remindBalance = remindBalance;
        }
    }
}
