/*
 * Lets the user submit a real name and a 15- or 18-character ID number for verification, or shows
 * masked saved values when the cached user is already verified. Clicking the agree button checks
 * the inputs, shows a progress dialog and sends the request through UserInfoBo. Success writes the
 * name, ID and verified flag into the cached UserInfo and closes the screen; failure shows a
 * message. The activity listens on the shared event bus and closes when a re-login event arrives,
 * and beforeOnDestroy undoes both the bus registration and any pending request.
 */
package com.os.bdauction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.os.bdauction.R;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.dialog.CycleProgressDialog;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.TipsReLoginEvent;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.SimpleTextWatcher;
import com.os.bdauction.utils.Toasts;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * 实名认证页面
 */
public class RealNameAuthenticationActivity extends BaseActivity {

  @Bind(R.id.real_name_auth_name_et) EditText mNameEt;

  @Bind(R.id.real_name_auth_id_et) EditText mIdEt;

  @Bind(R.id.real_name_auth_agree_btn) Button mAgreeBtn;

  public static void start(Context context) {
    Intent starter = new Intent(context, RealNameAuthenticationActivity.class);
    context.startActivity(starter);
  }

  @OnClick(R.id.real_name_auth_agree_btn) public void onRealNameAuthClick(View view)
  {
    String realName = mNameEt.getText().toString();
    // Only the ID is trimmed, so a name of spaces alone passes the emptiness check.
    String id = mIdEt.getText().toString().trim();
    if (realName.isEmpty())
    {
      Toasts.show(RealNameAuthenticationActivity.this, "请输入姓名");
    }
    else if(id.isEmpty())
    {
      Toasts.show(RealNameAuthenticationActivity.this, "请输入身份证号");
    }
    else if(id.length() == 15 | id.length() == 18)
    {
      CycleProgressDialog dialog = new CycleProgressDialog.Builder(getContext())
            .message("认证中...")
            .show();
      Request request = UserInfoBo.realNameAuth(realName, id,
        ()->
        {
         // The cached user is updated before finish so the saved data already shows the verified
         // state.
         Toasts.show(this, "认证成功");//直接关闭
         updateUserInfo(realName, id);
         dialog.cancel();
         finish();
        },(resultCode)->
        {
          dialog.cancel();
          if (resultCode == ResultCode.Fail) {
            Toasts.show(getContext(), "输入信息有误");
          } else {
            Toasts.show(getContext(), resultCode.reason);
          }
        });
        // Cancelling on destroy keeps the callbacks above from touching a closed activity.
        beforeOnDestroy(() -> request.cancel());
    }
    else{
      Toasts.show(this, "请输入15或18位身份证号码");
    }
  }

  /**
   * Does nothing when no cached user exists, so verification still succeeds but nothing is stored
   * locally.
   */
  private void updateUserInfo(String realName, String id)
  {
    UserInfo UserInfo = UserInfoBo.getUserInfo();
    if(UserInfo != null)
    {
      UserInfo.setRealname(realName);
      UserInfo.setIdcardno(id);
      UserInfo.setIdentified(true);
      UserInfoBo.save(UserInfo);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_real_name_auth);
    ButterKnife.bind(this);
    Bus bus = BusProvider.getDefault();
    bus.register(this);
    beforeOnDestroy(() -> bus.unregister(this));
    UserInfo user = UserInfoBo.getUserInfo();
    // A verified user sees masked values with both fields and the button disabled, so no second
    // request can be sent.
    if(user != null && user.isIdentified())
    {
      mNameEt.setText(UserInfoBo.getHideEndRealName(user));
      mNameEt.setEnabled(false);
      mIdEt.setText(UserInfoBo.getHideMiddleIDNumber(user));
      mIdEt.setEnabled(false);
      mAgreeBtn.setEnabled(false);
      mAgreeBtn.setText("已认证");
    }

    mIdEt.addTextChangedListener(new SimpleTextWatcher() {

      @Override public void afterTextChanged(Editable s) {
        String id = s.toString();
        if(!TextUtils.isEmpty(id))
        {
          char lastChar = id.charAt(id.length()-1);
          String lastCharStr = String.valueOf(lastChar);
          //最后一位为数字或X时，允许
          if(lastCharStr.matches("[0-9Xx]"))
          {
          }else{
            // Setting the text fires this watcher again with the shortened string, e.g. typing
            // "12a" becomes "12", which then passes.
            mIdEt.setText(id.substring(0, id.length()-1));
            mIdEt.setSelection(mIdEt.length());
            Toasts.show(BDApplication.getApplication(), "身份证只能输入数字和字母'X'");
          }
        }
      }
    });
  }

  /**
   * Any re-login event posted on the bus closes this screen.
   */
  @Subscribe public void onReLoginEvent(TipsReLoginEvent tipsReLoginEvent) {
    finish();
  }
}
