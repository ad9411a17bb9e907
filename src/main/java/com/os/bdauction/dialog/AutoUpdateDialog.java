/*
 * Shows a prompt with a caller-supplied message and three choices: dismiss it, start an update
 * through ForceUpdate, or dismiss and save a "don't prompt again" flag. The constructor only
 * stores its arguments. The layout is inflated and bound in onCreate, so every view field stays
 * null until the dialog is first created. The "no tip" choice stores Boolean.TRUE in shared
 * preferences under the key given to the constructor.
 */
package com.os.bdauction.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.os.bdauction.R;
import com.os.bdauction.bo.ForceUpdate;
import com.os.bdauction.utils.FontManager;
import com.os.soft.rad.utils.SharedPreferencesUtils;

public class AutoUpdateDialog extends Dialog {

    @Bind(R.id.dialog_up_message)
    TextView tv_message;

    @Bind(R.id.dialog_up_ignore_btn)
    TextView btn_ignore;

    @Bind(R.id.dialog_up_update_btn)
    TextView btn_update;

    @Bind(R.id.dialog_up_notip)
    TextView tv_noTip;

    @Bind(R.id.dialog_up_title)
    TextView tv_title;

    Context mContext;

    String  mMessage;

    String mKey;

    TextPaint mPaint;

    public AutoUpdateDialog(Context context, String message, String key) {
        super(context, R.style.AutoUpdateDialog);
        mContext = context;
        mMessage = message;
        mKey = key;
    }

    /***
     * {@inheritDoc}
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_autoupdate);
        // Binding must follow setContentView, because the binder searches the freshly set layout
        // for the ids.
        ButterKnife.bind(this);
        FontManager.changeFont(this);
        // The message is applied only here, after binding, because tv_message is null before that.
        tv_message.setText(mMessage);
        setTvBold();
    }

    /**
     * Turns on fake bold on the paints of the two buttons and the title; mPaint is reused, so
     * afterwards it holds only the title's paint.
     */
    private void setTvBold(){
        mPaint = btn_ignore.getPaint();
        mPaint.setFakeBoldText(true);

        mPaint = btn_update.getPaint();
        mPaint.setFakeBoldText(true);

        mPaint = tv_title.getPaint();
        mPaint.setFakeBoldText(true);
    }

    @OnClick(R.id.dialog_up_ignore_btn)
    public void ignoreBtnClick(View view){
        dismiss();
    }

    @OnClick(R.id.dialog_up_update_btn)
    public void updateBtnClick(View view){
        // The update path does not dismiss, so the dialog stays open while the update starts.
        ForceUpdate.update(mContext);
    }

    @OnClick(R.id.dialog_up_notip)
    public void noTipClick(View view){
        SharedPreferencesUtils.savePreference(mKey , Boolean.TRUE);
        dismiss();
    }

}
