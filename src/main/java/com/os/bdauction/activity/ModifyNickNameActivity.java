/*
 * Lets the user edit their nickname: onCreate prefills the text field from the stored user info,
 * and the save button validates the entry and, if it passes, sends it to the server behind a
 * progress dialog. On success the locally saved user info takes the new nickname and the screen
 * closes. A re-login event from the shared bus also closes it. The bus registration and any
 * pending save request are both undone through beforeOnDestroy.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ModifyNickNameActivity extends BaseActivity {

    /**
     * Starts with a plain intent and no extras, because the screen reads its starting value from
     * UserInfoBo.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ModifyNickNameActivity.class);
        context.startActivity(starter);
    }

    @Bind(R.id.at_edit_nick_name_et)
    EditText mEt;

    @OnClick(R.id.save_btn)
    public  void  onSaveNickClick(View v){
        String  newNick = mEt.getText().toString();
        if(TextUtils.isEmpty(newNick))Toasts.show(this, "请填写昵称");
        else if(newNick.length()<3)Toasts.show(this, "不能少于3个字符");
        else if(newNick.length()>16)Toasts.show(this, "不能超过16个字符");
        else if(!newNick.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]*$")){
            Toasts.show(getContext(), "只能使用数字、英文、汉字");
        }else{
            // Only reached with a 3 to 16 character nickname that passed the pattern.
            modifyNicky(newNick);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_nick_name);
        ButterKnife.bind(this);
        Bus bus = BusProvider.getDefault();
        bus.register(this);
        // Unregistering is deferred to beforeOnDestroy, so the activity stays on the bus exactly
        // as long as it lives.
        beforeOnDestroy(()-> bus.unregister(this));
        UserInfo userInfo = UserInfoBo.getUserInfo();
        // Without stored user info the field simply starts empty.
        if(userInfo!=null) {
            String nikcyTxt = userInfo.getNikcy();
            mEt.setText(nikcyTxt);
            // Puts the cursor after the prefilled text so the user can keep typing or delete from
            // the end.
            mEt.setSelection(nikcyTxt.length());
        }
    }

    private void modifyNicky(final String  nikcy){
        // The dialog is shown before the request is sent, and both the success and error callbacks
        // cancel it.
        final CycleProgressDialog dialog = new CycleProgressDialog.Builder(getContext())
                .message("正在保存...")
                .show();
        // Posts the token and the new nickname to the "nicky" endpoint. The response code is
        // mapped through ResultCode, and any failure shows that result's reason.
        Request request = RequestManager.newRequest(
                "nicky",
                String.class,
                new RequestParams().addToken().put("nicky", nikcy),
                response->{
                    dialog.cancel();
                    ResultCode result = ResultCode.of(response.getCode());
                    if (result == ResultCode.Success) {
                        Toasts.show(this, "保存成功");
                        // The local copy changes only after the server confirms success, and only
                        // then does the screen close.
                        updateUserInfo(nikcy);
                        finish();
                    } else if(result == ResultCode.NickAlreadyExist){
                        Toasts.show(getContext(), result.reason);
                    }else{
                        Toasts.show(getContext(), result.reason);
                    }
                },
                error->{
                    dialog.cancel();
                    Toasts.show(this, "网络不畅，请重试");
                }
        ).setTag(CANCEL_ON_FINISH);
        // The request is also cancelled when the activity is destroyed, so its callbacks don't
        // touch a dead screen.
        beforeOnDestroy(request::cancel);
    }

    private void updateUserInfo(String  nickNmae){
        // Re-reads the stored user info. If there is none, nothing is saved.
        UserInfo userInfo = UserInfoBo.getUserInfo();
        if(userInfo!=null) {
            userInfo.setNikcy(nickNmae);
            UserInfoBo.save(userInfo);
        }
    }


    /**
     * Closes this screen whenever a re-login prompt is posted on the bus.
     */
    @Subscribe
    public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
        finish();
    }
}
