// Stand-in for the WeChat SDK's WXAPIFactory: makes the stand-in IWXAPI (no WeChat here: every pay request comes back cancelled, never paid).
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String TAG = "WXAPI";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(context.getApplicationContext(), appId);
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Context context;
        private String appId;

        StandInWXAPI(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            Log.i(TAG, "registerApp " + appId);
            return true;
        }

        /**
         * Answers installed, so the app's pay flows run to the end: the server order is asked for,
         * sent here, and the app gets WeChat's cancelled answer back (false would stop every
         * WeChat payment at a "not installed" toast before the server is asked).
         */
        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return Build.PAY_SUPPORTED_SDK_INT;
        }

        /**
         * A pay request is answered as a user who left WeChat without paying: a PayResp with
         * ERR_USER_CANCEL, delivered by starting the app's WXPayEntryActivity with the answer in
         * the Intent, as WeChat does. Nothing is ever paid.
         */
        @Override
        public boolean sendReq(BaseReq req) {
            if (appId == null || req == null) {
                Log.w(TAG, "sendReq refused: " + (appId == null ? "app not registered" : "no request"));
                return false;
            }
            Log.i(TAG, "sendReq type " + req.getType());
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            resp.errStr = "cancelled (no WeChat here)";
            resp.transaction = req.transaction;
            resp.prepayId = ((PayReq) req).prepayId;
            resp.extData = ((PayReq) req).extData;
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String packageName = context.getPackageName();
            Intent intent = new Intent()
                    .setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"))
                    .putExtras(extras)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (BaseResp.typeOf(extras) != ConstantsAPI.COMMAND_PAY_BY_WX || handler == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }
    }
}
