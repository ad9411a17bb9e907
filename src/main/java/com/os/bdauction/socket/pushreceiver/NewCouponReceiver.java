/*
 * Tracks whether the current user has unseen coupons. The count is kept in a volatile field and
 * mirrored to a BehaviorSubject, which starts at 0 and replays the latest value to each new
 * subscriber. An "addCoupon" push for the current user sets the count to 1. checkHasNewCoupon sets
 * it from the "myCouponList" response, and resetNewCouponCount sets it back to 0.
 */
package com.os.bdauction.socket.pushreceiver;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.socket.PushMessage;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.beans.OSResponse;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Description: 用户新的优惠券通知
 */

public class NewCouponReceiver extends PushReceiver {
    public static final NewCouponReceiver Instance = new NewCouponReceiver();

    private BehaviorSubject<Integer> newCouponSubject = BehaviorSubject.create(0);

    private volatile int newCouponCount = 0;

    private NewCouponReceiver() {

    }

    public Observable<Integer> observeNewCouponCountChange() {
        return newCouponSubject.asObservable().subscribeOn(Schedulers.computation());
    }


    @Override
    @NonNull
    public String getInterestingMessageType() {
        return "addCoupon";
    }

    @Override
    public void onReceive(PushMessage response) {
        // The payload is a bare user id rather than a JSON object; a non-numeric payload makes
        // parseLong throw NumberFormatException.
        long userId = Long.parseLong(response.json);
        if (UserInfoBo.isMySelf(userId)) {
            // A push sets the count to 1 instead of adding to it, so repeated pushes still leave
            // hasNewCoupon as a simple flag.
            setNewCouponCount(1);
        }
    }

    public boolean hasNewCoupon() {
        return newCouponCount > 0;
    }

    public void resetNewCouponCount() {
        setNewCouponCount(0);
    }

    private void setNewCouponCount(int count) {
        // The field is written before the emission, so a subscriber that calls hasNewCoupon sees
        // the new value.
        newCouponCount = count;
        newCouponSubject.onNext(count);
    }

    public void checkHasNewCoupon() {
        RequestManager.newRequest("myCouponList", Integer.class, new RequestParams().addToken(), new Response.Listener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                OSResponse osResponse = (OSResponse) response;
                // A null payload leaves the current count unchanged; the cast assumes the server
                // returns an Integer.
                if (osResponse.getObj() != null) {
                    setNewCouponCount((Integer) osResponse.getObj());
                }
            }
        });

    }
}
