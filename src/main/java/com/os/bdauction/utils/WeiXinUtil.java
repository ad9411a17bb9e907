/*
 * Starts a WeChat payment: creates an API client for the app id, registers the app, then sends the
 * payment request, with registration coming before sending.
 */
package com.os.bdauction.utils;

import android.app.Activity;

import com.os.bdauction.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinUtil {
    public void pay(Activity context, PayReq payInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXPayEntryActivity.APP_ID);
        api.registerApp(WXPayEntryActivity.APP_ID);
        api.sendReq(payInfo);
    }
}
