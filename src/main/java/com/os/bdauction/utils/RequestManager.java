/*
 * Builds Volley POST requests for relative API paths and processes each response before the caller
 * sees it. newRequest adds a checksum and logs the full URL. Its callback syncs SysTime, fills
 * empty successful results, and hands checksum errors to ServerTimeBo.getSystemTime. A relogin
 * code for a logged-in user becomes a logout prompt. Params is a RequestParams subclass whose puts
 * return Params for chaining.
 */
package com.os.bdauction.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.os.bdauction.activity.LoginActivity;
import com.os.bdauction.activity.SplashActivity;
import com.os.bdauction.bo.ServerTimeBo;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.NotifyDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.soft.rad.beans.OSResponse;
import com.os.soft.rad.context.AppContext;
import com.os.soft.rad.utils.OSHttpUtils;
import com.simpleguava.base.Joiner;
import com.simpleguava.base.Preconditions;
import com.simpleguava.collect.FluentIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * request管理类
 */
public class RequestManager {

    /**
     * post方式请求
     */
    public static <T> Request newRequest(@NonNull String relativeUrl, @NonNull Class<T> clazz,
                                         @NonNull RequestParams params,
                                         @NonNull Response.Listener<OSResponse<T>> mListener,
                                         Response.ErrorListener... errorListeners) {
        Preconditions.checkNotNull(params, "params == null");
        Preconditions.checkNotNull(relativeUrl);
        Preconditions.checkNotNull(clazz);
        Preconditions.checkNotNull(mListener);
        // The getServerTime call and any path containing sysconfig are sent without a checksum.
        if (!relativeUrl.equals("getServerTime") && !relativeUrl.contains("sysconfig")) {
            params.addCheckSum();
        }
        Map<String, String> mParams = params.toMap();
        List<String> strings = FluentIterable.from(mParams.keySet())
                .transform(key -> key + "=" + mParams.get(key)).toList();
        // This GET-style URL is only logged; the request itself is a POST with the same map.
        LogUtil.d(RequestManager.class, Api.httpRequestApi(relativeUrl) + "/?" + Joiner.on("&").join(strings));
        return OSHttpUtils.post(Api.httpRequestApi(relativeUrl), clazz, mParams, response -> {
            OSResponse<T> result = (OSResponse<T>) response;
            LogUtil.d(RequestManager.class, result.toString());
            SysTime.syncTime(result.getSystime());
            ResultCode code = ResultCode.of(result.getCode());
            // A success with neither obj nor list gets a new instance of clazz and an empty list,
            // so listeners can read both. obj stays null if clazz can't be instantiated.
            if (result.getObj() == null && result.getList() == null && ResultCode.fromResponse(result) == ResultCode.Success) {
                //接口返回成功但是没有返回数据
                LogUtil.e(RequestManager.class, "invalid api result: " + result);
                result.setObj(getNewInstance(clazz));
                result.setList(Collections.emptyList());
            }

            // On a checksum error the listener is not called here. The same url, class, params and
            // listeners go to ServerTimeBo.getSystemTime instead.
            if (result.getCode() == ResultCode.CheckSumError.code) {
                //校验码不对,重新获取时间
                ServerTimeBo.getSystemTime(relativeUrl, clazz, params, mListener, errorListeners);
                return;
            }
            // A relogin code for a user who is not logged in reaches the listener like any result;
            // for a logged-in user the listener is skipped.
            if (code == ResultCode.ReLogin && UserInfoBo.isLogin()) {
                reLogin(result, code);
            } else {
                mListener.onResponse(result);
            }

        }, errorListeners);
    }

    /**
     * 身份认证失效时调用 提示用户需要重新登录
     */
    private static <T> void reLogin(OSResponse<T> result, ResultCode code) {
        Log.d("身份认证失效，用户需要重新登录", result.toString());
        // User info is cleared even when no dialog is shown, such as while the splash screen is
        // active.
        UserInfoBo.deleteUserInfo();
        Activity activity = AppContext.activeActivity;
        if (activity != null && !(activity instanceof SplashActivity)) {
            new NotifyDialog.Builder(activity).message(code.reason).confirmBtnName("确定")
                    .cancelOnTouchOutSide(false)
                    .onDismiss(dialog -> {
                        LoginActivity.startForLogin(activity);
                        BusProvider.getDefault().post(new TipsReLoginEvent());
                    }).show();
        }
    }

    /**
     * Prints the stack trace and returns null when clazz lacks an accessible no-argument
     * constructor.
     */
    private static <T> T getNewInstance(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parameters of a socket request (SocketRequestQueue) or an old HTTP call. The puts return
     * Params so chains stay of this type; toJson gives the socket message.
     */
    public static class Params extends RequestParams {

        @Override
        public Params put(String key, String value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Params put(String key, int value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Params put(String key, long value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Params put(String key, double value) {
            super.put(key, value);
            return this;
        }

        public Params put(String key, Object value) {
            // String.valueOf turns a null value into the text "null" instead of failing.
            super.put(key, String.valueOf(value));
            return this;
        }

        @Override
        public Params addToken() {
            super.addToken();
            return this;
        }

        public Params addClientType() {
            super.put("clientType", 1);
            return this;
        }
    }
}
