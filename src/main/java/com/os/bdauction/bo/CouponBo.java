/*
 * Fetches the signed-in user's coupons from the "mycoupon" endpoint and filters coupon lists
 * locally, with CouponUseType used as a predicate over UserCoupon. loadMyCoupon sends only the
 * token, while getMyCoupon also sends an amount and a type. Both pass the list to onSuccess only
 * when the code is success and a list is present, and otherwise hand a ResultCode to the optional
 * onFail, with network errors reported as VolleyError.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.os.bdauction.enums.CouponUseType;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserCoupon;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;
import com.simpleguava.base.Predicates;
import com.simpleguava.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CouponBo {

	public static boolean isValidCoupon(@NonNull final UserCoupon coupon) {
		// Validity is whatever the Valid use type's predicate decides for this coupon.
		return CouponUseType.Valid.apply(coupon);
	}

    public static List<UserCoupon> filterCouponByUseType(@NonNull final List<UserCoupon> coupons, @NonNull final CouponUseType type) {
        // Null entries are removed before the type predicate runs, so the predicate never sees
        // null, and the result is a new ArrayList.
        return new ArrayList<>(
            FluentIterable.from(coupons)
                .filter(Predicates.notNull())
                .filter(type)
                .toList());
    }

	public static Request loadMyCoupon(@NonNull final Action1<List<UserCoupon>> onSuccess, final Action1<ResultCode> onFail) {
		return RequestManager.newRequest(
				"mycoupon",
				UserCoupon.class,
				new RequestParams().addToken(),
				response -> {
					ResultCode resultCode = ResultCode.fromResponse(response);
					// A success code that comes without a list still takes the failure branch, so
					// onFail can receive ResultCode.Success here.
					if (resultCode == ResultCode.Success && response.getList() != null) {
						onSuccess.call(response.getList());
					} else {
						if (onFail != null) {
							onFail.call(resultCode);
						}
					}
				},
                volleyError -> {
                    if(onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                }
		);
	}

    /**
     * 可用的优惠券
     */
    public static Request getMyCoupon(double money, int type, @NonNull final Action1<List<UserCoupon>> onSuccess,
                      @Nullable final Action1<ResultCode> onFail) {
        // money must be positive; type is sent as given without any check.
        Preconditions.checkArgument(money > 0);
        // loadMyCoupon has no such check, so there a null onSuccess would only surface once a
        // successful response arrives.
        Preconditions.checkNotNull(onSuccess);
        return RequestManager.newRequest(
                "mycoupon",
                UserCoupon.class,
                new RequestParams()
                        .addToken()
                        .put("money", money)
                        .put("type", type),
                response -> {
                    // The code is mapped to a ResultCode only on failure, unlike loadMyCoupon,
                    // which converts the whole response up front.
                    if (ResultCode.isSuccess(response.getCode()) && response.getList() != null) {
                        onSuccess.call(response.getList());
                    } else {
                        if (onFail != null) {
                            onFail.call(ResultCode.of(response.getCode()));
                        }
                    }
                },
                volleyError -> {
                    if(onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                }
        );
    }

}
