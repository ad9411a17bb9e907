/*
 * Wraps the order-related server calls and local order calculations for the auction app. Each
 * network method builds a token-carrying request through RequestManager and returns it. A success
 * code goes to onSuccess; otherwise the optional onFail gets a server-derived code or
 * ResultCode.VolleyError. Every third-party payment method takes its amount from getDecimalPayment
 * and funnels into one private request builder, and the AliPay path then hands the server's reply
 * string to AlipayUtil. The address helpers copy delivery fields from an Order only when name,
 * phone and address are all present.
 */
package com.os.bdauction.bo;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.os.bdauction.enums.OrderDepositType;
import com.os.bdauction.enums.OrderStatus;
import com.os.bdauction.enums.PayChannel;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.Order;
import com.os.bdauction.pojo.PayResult;
import com.os.bdauction.pojo.UserDeliveryAddress;
import com.os.bdauction.utils.AlipayUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Stateless holder of static helpers; calls share nothing beyond their arguments.
 */
public class OrderBo {

    /**
     * Loads the current user's orders, passing the response list to onSuccess; onFail may be null,
     * in which case both server and transport failures are silently dropped.
     */
    public static Request getMyOrders(@NonNull final Action1<List<Order>> onSuccess, final Action1<ResultCode> onFail) {
        // Rejects a null success callback up front, before any request is built.
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest(
                "myorders",
                Order.class,
                new RequestParams()
                        .addToken(),
                response -> {
                    // Any non-success code goes to onFail via ResultCode.of, so onSuccess only
                    // ever sees lists from successful responses.
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getList());
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }
                },
                error -> {
                    // A transport-level failure carries no server code, so it is always reported
                    // as the single VolleyError value.
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * Fetches one order by id, delivering the response's single object rather than a list.
     */
    public static Request getDetailOrder(long orderId, @NonNull final Action1<Order> onSuccess,
                                              final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest(
                "myorder",
                Order.class,
                new RequestParams()
                        .addToken()
                        .put("orderId", orderId),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }
                },
                error -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * Gives the payment as a double for places where rounding is acceptable; the payment requests
     * below use the exact BigDecimal instead.
     */
    public static double getPayment(Order order) {
        return getDecimalPayment(order).doubleValue();
    }

    public static BigDecimal getDecimalPayment(Order order) {
        // For a ReliefPayment order the deposit is credited against the price: price 1000 with
        // deposit 200 gives 800, while any other deposit type pays the full 1000.
        return order.getDepositType() == OrderDepositType.ReliefPayment
                ? order.getPrice().subtract(order.getDeposit())
                : order.getPrice();
    }

    public static String getDepositDescription(Order order) {
        // Labels matching the two branches of getDecimalPayment: the deposit offsets the goods
        // payment, or a deposit-free coupon was used.
        return order.getDepositType() == OrderDepositType.ReliefPayment ? "充抵货款" : "使用免保证金券";
    }

    public static boolean hasPayForOrder(Order order) {
        // Every status other than NoPayment counts as paid.
        return order.getStatus() != OrderStatus.NoPayment;
    }

    @Nullable
    public static UserDeliveryAddress getAddressFromOrder(@NonNull Order order) {
        // Returns null rather than a partly filled address, so callers must check before use.
        if (!hasValidAddress(order)) {
            return null;
        }

        UserDeliveryAddress deliverAddress = new UserDeliveryAddress();
        deliverAddress.setName(order.getDeliverName());
        deliverAddress.setAddress(order.getDeliverAddress());
        deliverAddress.setPhone(order.getDeliverPhone());
        // The zip code is copied but not required by hasValidAddress, so it may be empty.
        deliverAddress.setZipCode(order.getDeliveryZipCode());

        return deliverAddress;
    }

    public static boolean hasValidAddress(Order order) {
        // Name, phone and address must all be non-empty; TextUtils.isEmpty treats null and ""
        // alike.
        return !(TextUtils.isEmpty(order.getDeliverName()) || TextUtils.isEmpty(order.getDeliverPhone()) || TextUtils.isEmpty(order.getDeliverAddress()));
    }

    /**
     * Binds a saved delivery address to an order; the String response body is never read, so
     * onSuccess takes no argument.
     */
    public static Request setAddressForOrder(long orderId, long addressId, @NonNull final Action0 onSuccess,
                                              final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest(
                "orderaddr",
                String.class,
                new RequestParams()
                        .addToken()
                        .put("oid", orderId)
                        .put("addrid", addressId),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call();
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }
                },
                error -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    /**
     * Pays from the account balance using the payment password; onSuccess receives the Boolean
     * object from the response.
     */
    public static Request payOrderByBalance(String password, long orderId, @NonNull final Action1<Boolean> onSuccess,
                                              final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onSuccess);

        return RequestManager.newRequest(
                "payorder",
                Boolean.class,
                new RequestParams()
                        .addToken()
                        .put("orderId", orderId)
                        .put("payPwd", password),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else if (onFail != null) {
                        // Unlike the other calls, this failure path uses ResultCode.fromResponse,
                        // which is given the whole response rather than only its code.
                        onFail.call(ResultCode.fromResponse(response));
                    }
                },
                error -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    private static Request payOrderByThirdParty(BigDecimal money, long orderId, PayChannel payChannel, @NonNull final Action1<String> onSuccess,
                                               final Action1<ResultCode> onFail) {
        // The amount must be strictly positive, so a ReliefPayment order whose deposit equals its
        // price yields 0 and fails this check before any request is made.
        Preconditions.checkArgument(money.compareTo(BigDecimal.ZERO) > 0);
        Preconditions.checkNotNull(onSuccess);

        // For order id 42 the body parameter becomes "{ orderId:42 }", and payType comes from the
        // chosen PayChannel.
        return RequestManager.newRequest(
                "thirdPartyPay",
                String.class,
                new RequestParams()
                        .addToken()
                        .put("type", 0)
                        .put("amount", money)
                        .put("body", String.format(Locale.CHINA, "{ orderId:%s }", String.valueOf(orderId)))
                        .put("payType", payChannel.payType),
                response -> {
                    if (ResultCode.isSuccess(response.getCode())) {
                        onSuccess.call(response.getObj());
                    } else if (onFail != null) {
                        onFail.call(ResultCode.of(response.getCode()));
                    }
                },
                error -> {
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }

    public static Request payOrderByAliPay(@NonNull Activity activity, @NonNull Order order, @NonNull final Action1<PayResult> onPayResult,
                                                final Action1<ResultCode> onFail) {
        Preconditions.checkNotNull(onPayResult);

        // The server's string is not handed to the caller; it goes with the activity to
        // AlipayUtil.pay, whose result is forwarded to onPayResult.
        return payOrderByThirdParty(getDecimalPayment(order), order.getId(), PayChannel.AliPay, s -> AlipayUtil.pay(activity, s, onPayResult::call), onFail);
    }

    public static Request payOrderByWeiXinPay(@NonNull Order order, @NonNull final Action1<String> onSuccess,
                                                final Action1<ResultCode> onFail) {
        // The caller receives the raw string and must process it itself; a null onSuccess is still
        // caught by the check inside payOrderByThirdParty.
        return payOrderByThirdParty(getDecimalPayment(order), order.getId(), PayChannel.WeiXin, onSuccess, onFail);
    }

    public static Request payOrderByUnionPay(@NonNull Order order, @NonNull final Action1<String> onSuccess,
                                                final Action1<ResultCode> onFail) {
        // Same flow as the WeChat method, differing only in the UnionPay channel.
        return payOrderByThirdParty(getDecimalPayment(order), order.getId(), PayChannel.UnionPay, onSuccess, onFail);
    }


}
