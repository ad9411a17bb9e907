/*
 * Wraps the withdrawal-related server calls: three loaders each read one integer system setting,
 * and withDraw submits a cash-out to a chosen bank account. Every method builds its request
 * through RequestManager.newRequest with a response lambda and an error lambda, and returns the
 * Request without keeping any state of its own. Results reach the caller only through callbacks:
 * onSuccess receives the parsed int (or nothing for withDraw), while onFail, which may be null,
 * receives a ResultCode. withDraw does not fetch the fee itself; the caller passes it in.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserBank;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.simpleguava.base.Preconditions;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 提现
 */
public class WithdrawBo {
    /**
     * 获取手续费
     *
     * @param onSuccess 回调
     */
    public static Request loadFactorage(@NonNull Action1<Integer> onSuccess, @Nullable Action1<ResultCode> onFail) {
        // Sends no parameters; the fee arrives as the response's obj string and is parsed into an
        // int.
        return RequestManager.newRequest("sysconfig/Factorage", String.class, new RequestParams(), res -> {
            final ResultCode code = ResultCode.fromResponse(res);
            // A server-side error code is passed straight to onFail and parsing is skipped.
            if (code != ResultCode.Success) {
                if (onFail != null) {
                    onFail.call(code);
                }
            } else {
                try {
                    // parseInt accepts only a plain integer string: "5" yields 5, while "5.0", an
                    // empty string or a null obj throw NumberFormatException, which is reported as
                    // ResultCode.Fail so callers see a single failure path.
                    final int factorage = Integer.parseInt(res.getObj());
                    Log.d("loadFactorage", "loadFactorage: " + factorage);
                    onSuccess.call(factorage);
                } catch (NumberFormatException e) {
                    if (onFail != null) {
                        onFail.call(ResultCode.Fail);
                    }
                }
            }
        }, it -> {
            // Transport-level failures carry no server code, so they are mapped to VolleyError and
            // the error object itself is discarded.
            if (onFail != null) {
                onFail.call(ResultCode.VolleyError);
            }
        });
    }

    /**
     * 获取最低提现金额
     */
    public static Request loadMinimumWithdrawalAmount(@NonNull Action1<Integer> onSuccess, @Nullable Action1<ResultCode> onFail) {
        // Same flow as loadFactorage against a different setting, without the debug log.
        return RequestManager.newRequest("sysconfig/MinimumWithdrawalAmount", String.class, new RequestParams(), res -> {
            final ResultCode code = ResultCode.fromResponse(res);
            if (code != ResultCode.Success) {
                if (onFail != null) {
                    onFail.call(code);
                }
            } else {
                try {
                    final int factorage = Integer.parseInt(res.getObj());
                    onSuccess.call(factorage);
                } catch (NumberFormatException e) {
                    if (onFail != null) {
                        onFail.call(ResultCode.Fail);
                    }
                }
            }
        }, it -> {
            if (onFail != null) {
                onFail.call(ResultCode.VolleyError);
            }
        });
    }

    /**
     * 获取最低提现手续费
     */
    public static Request loadMinWithdrawFee(@NonNull Action1<Integer> onSuccess, @Nullable Action1<ResultCode> onFail) {
        // Same flow again; the value is handed to onSuccess as an int with no range check.
        return RequestManager.newRequest("sysconfig/MinWithdrawFee", String.class, new RequestParams(), res -> {
            final ResultCode code = ResultCode.fromResponse(res);
            if (code != ResultCode.Success) {
                if (onFail != null) {
                    onFail.call(code);
                }
            } else {
                try {
                    final int factorage = Integer.parseInt(res.getObj());
                    onSuccess.call(factorage);
                } catch (NumberFormatException e) {
                    if (onFail != null) {
                        onFail.call(ResultCode.Fail);
                    }
                }
            }
        }, it -> {
            if (onFail != null) {
                onFail.call(ResultCode.VolleyError);
            }
        });
    }

    /**
     * 提现
     *
     * @param password  支付密码
     * @param drawMoney 提现金额
     * @param bank      银行
     * @param factorage 手续费
     * @param onSuccess 回调
     */
    public static Request withDraw(String password, double drawMoney,
                                   UserBank bank, int factorage,
                                   final @NonNull Action0 onSuccess, Action1<ResultCode> onFail) {
        // Rejects zero or negative amounts and null inputs before any request is built, so invalid
        // calls fail synchronously in this method rather than reaching the server.
        Preconditions.checkArgument(drawMoney > 0);
        Preconditions.checkNotNull(bank);
        Preconditions.checkNotNull(password);
        Preconditions.checkNotNull(onSuccess);

        // The request carries the session token plus the pay password, amount, bank id and fee;
        // bank.getId() must be non-null or longValue() throws.
        return RequestManager.newRequest("getcash", String.class,
                new RequestParams()
                        .addToken()
                        .put("paycode", password)
                        .put("money", drawMoney)
                        .put("bankid", bank.getId().longValue())
                        .put("factorage", factorage),
                res -> {
                    // Unlike the loaders, the status comes from the response code via
                    // ResultCode.of rather than fromResponse, and no payload is parsed.
                    final ResultCode resultCode = ResultCode.of(res.getCode());
                    if (resultCode == ResultCode.Success)
                        onSuccess.call();
                    else if (onFail != null) {
                        onFail.call(resultCode);
                    }
                }, it -> {
                    // onFail is not covered by the preconditions, so it is null-guarded here and
                    // in the response handler.
                    if (onFail != null) {
                        onFail.call(ResultCode.VolleyError);
                    }
                });
    }
}
