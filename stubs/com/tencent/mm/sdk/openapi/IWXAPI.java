// Stand-in for the WeChat SDK's IWXAPI: the app's handle on WeChat (register, check, send a request, read the answer).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from an Intent that WeChat started; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
