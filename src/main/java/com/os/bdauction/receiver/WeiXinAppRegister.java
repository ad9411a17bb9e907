/*
 * Whenever a broadcast arrives, creates a WeChat API instance and registers the app with
 * WXPayEntryActivity.APP_ID; the intent's contents are not read.
 */
package com.os.bdauction.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.os.bdauction.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeiXinAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(WXPayEntryActivity.APP_ID);
    }
}
