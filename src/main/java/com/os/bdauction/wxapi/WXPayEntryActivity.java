package com.os.bdauction.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.os.bdauction.activity.BaseActivity;
import com.os.bdauction.utils.BusProvider;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat returns a payment's answer by starting this activity. The answer (a BaseResp) is posted
 * on the bus, where the paying screens wait in onWeiXinPayResult, and the activity closes at once;
 * it shows nothing.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * The app's id at WeChat, given to WXAPIFactory and registerApp.
     */
    public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    /**
     * An intent without a WeChat answer closes the activity too.
     */
    private void handle(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    protected boolean shouldStat() {
        return false;
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        BusProvider.getDefault().post(resp);
        finish();
    }
}
