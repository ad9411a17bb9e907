/*
 * Share screen that loads share text with the "sysconfig" request, shows it, and draws a QR code
 * that points to a per-user share page. onCreate binds views, registers on the event bus, starts
 * the request, configures the sharing progress dialog and wires the two share buttons. The
 * response fills share_title and share_message, which the buttons later pass to ShareAction along
 * with a per-user URL. Until a response has been parsed, both fields stay null.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.WriterException;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.utils.Api;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.FontManager;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.widget.LoadingView;
import com.os.bdauction.zxing.EncodingHandler;
import com.os.soft.rad.beans.OSResponse;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {

    @Bind(R.id.share_wx_btn)
    Button btn_share_wx;
    @Bind(R.id.share_wxc_btn)
    Button btn_share_wxc;
    @Bind(R.id.share_iv)
    ImageView qrImgImageView;
    @Bind(R.id.share_content)
    TextView share_content;
    @Bind(R.id.share_loading_view)
    LoadingView loadingView;


    CycleProgressDialog mDialog;

    /**
     * Built when the field is initialised, with the activity as context; every share uses it as
     * the attached image.
     */
    UMImage shareLogoImg = new UMImage(this, R.drawable.logo);


    public static void start(Context context) {
        Intent starter = new Intent(context, ShareActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);

        Bus bus = BusProvider.getDefault();
        bus.register(this);
        beforeOnDestroy(() -> bus.unregister(this));

        FontManager.changeFont(this);

        // The reload action reruns the same request, so a failed load can be retried from the
        // loading view.
        loadingView.setReloadListener(v -> reqContent());
        reqContent();
        initConfig();
        shareClick();
    }

    private void shareClick() {
        btn_share_wx.setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN));
        btn_share_wxc.setOnClickListener(v -> share(SHARE_MEDIA.WEIXIN_CIRCLE));
    }

    private void reqContent() {
        // The listener is raw-typed, so the result arrives as Object and is cast to OSResponse,
        // whose obj is read as the JSON text.
        RequestManager.newRequest("sysconfig", String.class, new RequestParams(), new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                OSResponse response = (OSResponse) o;
                // The view is marked as loaded before parsing. A JSON error switches it to the
                // failed state so a reload can be offered.
                loadingView.onLoadingSuccess();
                try {
                    String objStr = (String) response.getObj();
                    objStr = objStr.trim();
                    JSONObject jsonObject = new JSONObject(objStr);
                    // optString returns an empty string for a missing key, so absent fields give
                    // blank text instead of an exception; only JSON that cannot be parsed reaches
                    // the catch.
                    share_content.setText(jsonObject.optString("Share_Content"));
                    share_title = jsonObject.optString("Share_title");
                    share_message = jsonObject.optString("Share_Message");
                    // The QR code is drawn only after the JSON has been parsed.
                    generateZxing();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingView.onLoadingFail();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server errors show the failed state, from which the reload action set
                // in onCreate can retry.
                loadingView.onLoadingFail();
            }
        });
    }

    private void initConfig() {
        //加载进度条
        mDialog = new CycleProgressDialog.Builder(this)
                .message("正在分享请稍候...")
                .build();
        //全局配置
        Config.dialog = mDialog;
        // Config.dialog is a static setting of the sharing library, so each new share screen
        // overwrites it with its own dialog.
        Config.isloadUrl = true;
    }

    String share_url;
    String share_message;
    String share_title;


    /**
     * Each platform gets its own page path plus the current user id as the uid query parameter;
     * any other SHARE_MEDIA value falls through the switch and shares nothing.
     */
    public void share(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                // For example, a user id of 42 gives the page URL returned by Api.imageRequestApi
                // followed by "?uid=42".
                share_url = Api.imageRequestApi("/html/wechat_friends_share.html") + "?uid=" + UserInfoBo.getUserId();
                shareUrl(media, share_url);
                break;
            case WEIXIN_CIRCLE:
                share_url = Api.imageRequestApi("/html/wechat_moments_share.html") + "?uid=" + UserInfoBo.getUserId();
                shareUrl(media, share_url);
                break;
        }
    }

    /**
     * The share_url parameter hides the field of the same name, and both hold the same value.
     */
    private void shareUrl(SHARE_MEDIA media, String share_url) {
        new ShareAction(this).setPlatform(media)
                .withMedia(shareLogoImg)
                .withText(share_message)
                .withTitle(share_title)
                .withTargetUrl(share_url)
                .share();
        mDialog.cancel();
    }


    private void generateZxing() {

        qrImgImageView = (ImageView) findViewById(R.id.share_iv);
        try {
            String data = Api.imageRequestApi("/html/app_share.html") + "?uid=" + UserInfoBo.getUserId();
            // 500 is passed as the code size. A WriterException is only logged, and the image view
            // is left unchanged.
            Bitmap qrCodeBitmap = EncodingHandler.createQRCode(data, 500);
            qrImgImageView.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
