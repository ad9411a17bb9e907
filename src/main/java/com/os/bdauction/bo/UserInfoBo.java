/*
 * Keeps the signed-in user as a JSON string in shared preferences and wraps the account requests
 * (login, registration, SMS codes, password resets, real-name checks) built through
 * RequestManager. Every getter re-reads and re-parses that stored string, so a save or delete
 * shows up in the next call without any cache to clear. Login and registration store the returned
 * user through save, which also binds push to the user's mobile and posts a login event on the
 * bus; deleteUserInfo undoes this and posts a logout event. Request methods turn the response code
 * into a ResultCode and route it to success or failure callbacks, with network errors reported as
 * ResultCode.VolleyError.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.os.bdauction.application.BDApplication;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.pojo.UserInfo;
import com.os.bdauction.push.Push;
import com.os.bdauction.utils.BusProvider;
import com.os.bdauction.utils.LogUtil;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.bdauction.utils.StarString;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.simpleguava.base.Preconditions;

import rx.functions.Action0;
import rx.functions.Action1;

public class UserInfoBo
{
    /**
     * Fully qualified class name, used as the log tag in save.
     */
    public static final String TAG       = UserInfoBo.class.getName();
    /**
     * Preference key under which the user JSON is stored; an empty value there means no user.
     */
    public static final String USER_INFO = "user_info";

    /**
     * Only static members, so no instances are needed.
     */
    private UserInfoBo()
    {
    }

    public static boolean isMySelf(long userID)
    {
        // With no stored user getUserId gives -1, so this then returns true only for an argument
        // of -1.
        return getUserId() == userID;
    }

    public static String getUserToken()
    {
        UserInfo userInfo = getUserInfo();
        // Returns an empty string rather than null when no user is stored.
        return userInfo == null ? "" : userInfo.getToken();
    }

    public static long getUserId()
    {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? -1 : userInfo.getUid();
    }

    public static boolean isLogin()
    {
        // Logged in means only that a non-empty user string is stored; the token is not checked.
        return getUserInfo() != null;
    }

    public static boolean isIdentified()
    {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && userInfo.isIdentified();
    }

    public static boolean hasSetPayPwd()
    {
        UserInfo userInfo = getUserInfo();
        // A pay password counts as set when the stored user's paypwd field is non-empty.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getPaypwd());
    }

    public static String getUserNicky()
    {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getNikcy();
    }

    public static void save(UserInfo info)
    {
        // info must be non-null; an empty token is only logged, and the user is still saved and
        // treated as logged in.
        if (TextUtils.isEmpty(info.getToken()))
            Log.d(TAG, "save() called with: " + "info = [" + info + "]");
        SharedPreferencesUtils.savePreference(USER_INFO, JSON.toJSONString(info));
        // Push is bound by mobile number, and deleteUserInfo unbinds by the same field.
        Push.bindUser(BDApplication.getApplication(), info.getMobile());
        Log.d("发布登录成功消息", "登录成功");
        // Posted after the preference is written, so subscribers that call getUserInfo see the new
        // user.
        BusProvider.getDefault().post(new UserLoginSuccessEvent());
    }

    @Nullable
    public static UserInfo getUserInfo()
    {
        String userIno = SharedPreferencesUtils.getPreference(USER_INFO, "");
        // Parses a fresh UserInfo on each call, so changes made to the returned object are not
        // stored unless passed back to save.
        return TextUtils.isEmpty(userIno) ? null : JSON.parseObject(userIno, UserInfo.class);
    }

    public static void deleteUserInfo()
    {
        UserInfo userInfo = getUserInfo();
        // Does nothing when no user is stored, so a second call posts no second logout event.
        if (userInfo != null)
        {
            Push.unbindUser(BDApplication.getApplication(), userInfo.getMobile());
            // Writing an empty string instead of removing the key is enough, because getUserInfo
            // treats empty as logged out.
            SharedPreferencesUtils.savePreference(USER_INFO, "");
            BusProvider.getDefault().post(new UserLogoutEvent());
            LogUtil.d(UserInfoBo.class, "deleteUserInfo: " + userInfo.toString());
        }
    }

    //======================Util=============================================

    /**
     * 获取中间部分显示为*的身份证号码, 保留前三位和后三位
     */
    public static CharSequence getHideMiddleIDNumber(UserInfo info)
    {
        String idNumber = info.getIdcardno();
        // Needs a non-null id number; one shorter than 6 is returned unchanged. For an
        // 18-character number the result is the first 3, then 12 stars, then the last 3.
        if (idNumber.length() >= 6)
        {
            String pre  = idNumber.substring(0, 3);
            String post = idNumber.substring(idNumber.length() - 3, idNumber.length());
            idNumber = pre + StarString.getStarByCount(idNumber.length() - 6) + post;
        }
        return idNumber;
    }

    /**
     * 获取将末尾汉字显示*****的个人信息
     */
    public static CharSequence getHideEndRealName(UserInfo info)
    {
        String name = info.getRealname();
        // Needs a non-null name; a one-character name is returned unchanged, and "ABC" becomes
        // "A**".
        if (name.length() > 1)
            name = name.substring(0, 1) + StarString.getStarByCount(name.length() - 1);
        return name;
    }

    /**
     * 获取实名认证
     *
     * @param name
     * @param idNumber
     * @param onSuccess 认证成功回调
     * @param onFail    认证失败回调
     */
    public static Request realNameAuth(@NonNull String name, @NonNull String idNumber,
                                       @NonNull Action0 onSuccess, Action1<ResultCode> onFail)
    {
        // Only onSuccess is required; onFail may be null, in which case failures are dropped.
        Preconditions.checkNotNull(onSuccess);
        // The request carries the stored token, so it is meant for a logged-in user.
        return RequestManager.newRequest("identify", String.class,
                new RequestParams().addToken()//
                        .put("realname", name)//
                        .put("cardno", idNumber),//
                response -> {
                    // Any code other than Success, including unknown ones mapped by ResultCode.of,
                    // goes to onFail.
                    ResultCode code = ResultCode.of(response.getCode());
                    if (code == ResultCode.Success)
                        onSuccess.call();
                    else if (onFail != null)
                        onFail.call(code);
                }, volleyError -> {
                    if (onFail != null)
                        onFail.call(ResultCode.VolleyError);
                });
    }


    /**
     * 重置登录密码
     *
     * @param phoneNumber      手机号码
     * @param verificationCode 验证码
     * @param newPassword      新密码
     * @param onSuccess        成功
     * @param onFail           失败
     */
    public static Request resetLoginPassword(@NonNull String phoneNumber, //
                                             @NonNull String verificationCode, //
                                             @NonNull String newPassword, //
                                             @NonNull Action1<UserInfo> onSuccess, //
                                             @Nullable Action1<ResultCode> onFail)
    {

        // Null checks fail fast before the request is built; onFail is left out because it may be
        // null.
        Preconditions.checkNotNull(phoneNumber);
        Preconditions.checkNotNull(verificationCode);
        Preconditions.checkNotNull(onSuccess);
        Preconditions.checkNotNull(newPassword);


        RequestParams requestParams = new RequestParams() //
                .put("mobile", phoneNumber)//
                .put("validcode", verificationCode)//
                .put("newPwd", newPassword);

        return RequestManager.newRequest("resetpwd", UserInfo.class, requestParams, //
                userInfoOSResponse -> {
                    ResultCode code = ResultCode.of(userInfoOSResponse.getCode());
                    if (code == ResultCode.Success)
                        onSuccess.call(userInfoOSResponse.getObj());
                    else if (onFail != null)
                        onFail.call(code);
                }, //
                volleyError -> {
                    if (onFail != null)
                        onFail.call(ResultCode.VolleyError);
                });

    }

    /**
     * 重置支付密码
     *
     * @param phoneNumber      手机号码
     * @param verificationCode 验证码
     * @param newPayPWD        新支付密码
     * @param onSuccess        成功
     * @param onFail           失败
     */
    public static Request resetPayPassword(@NonNull String phoneNumber, //
                                           @NonNull String verificationCode, //
                                           @NonNull String newPayPWD, //
                                           @NonNull Action0 onSuccess,//
                                           @Nullable Action1<ResultCode> onFail)
    {

        // No null checks here, unlike resetLoginPassword; the params carry no token, only mobile,
        // code and the new pay password.
        RequestParams requestParams = new RequestParams() //
                .put("mobile", phoneNumber)//
                .put("validcode", verificationCode)//
                .put("paypwd", newPayPWD);

        return RequestManager.newRequest("paypwd", String.class, requestParams, //
                response -> {
                    ResultCode code = ResultCode.of(response.getCode());
                    // The response body is read as a String and ignored; only the code decides the
                    // callback.
                    if (code == ResultCode.Success)
                        onSuccess.call();
                    else if (onFail != null)
                        onFail.call(code);
                }, //
                volleyError -> {
                    if (onFail != null)
                        onFail.call(ResultCode.VolleyError);
                });

    }

   /*
   以下是验证码发送, 以及注册, 登录相关逻辑
    */


    /**
     * 发送注册验证码
     *
     * @param phoneNumber 手机号码
     * @param action      回调状态
     */
    public static Request sendVerificationCodeForRegister(String phoneNumber, Action1<ResultCode> action)
    {
        // Type 1 asks the server for a registration code.
        return sendVerificationCode(phoneNumber, 1, action);
    }

    /**
     * 发送重置密码验证码
     *
     * @param phoneNumber 手机号码
     * @param action      回调状态
     */
    public static Request sendVerificationCodeForResetPassword(String phoneNumber, Action1<ResultCode> action)
    {
        // Type 2 asks the server for a password-reset code.
        return sendVerificationCode(phoneNumber, 2, action);
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNumber 手机号码
     * @param action      回调状态
     * @param smsCodeType 1---注册; 2:重置密码验证码
     */
    private static Request sendVerificationCode(@NonNull String phoneNumber, //
                                                int smsCodeType, //
                                                @NonNull Action1<ResultCode> action)
    {
        // The action is called on both paths, so it is required, unlike onFail in the other
        // requests.
        return RequestManager.newRequest("smscode", String.class, //
                new RequestParams().put("mobile", phoneNumber)//
                        .put("smsCodeType", smsCodeType)//
                        .addChannel(),
                response -> {
                    Log.d("发送验证码", response.getMessage());
                    // The action gets every server code, not only success. On a network failure
                    // it gets ResultCode.VolleyError.
                    action.call(ResultCode.of(response.getCode()));
                }, //
                volleyError -> action.call(ResultCode.VolleyError));
    }

    /*
        以下是登录逻辑
     */

    /**
     * 登录
     *
     * @param phoneNumber 手机号码
     * @param password    密码
     * @param onSuccess   登录成功回调, 返回用户对象
     * @param onFail      登录失败回调
     */
    public static Request login(@NonNull String phoneNumber, //
                                @NonNull String password, //
                                @NonNull Action1<UserInfo> onSuccess, //
                                @Nullable Action1<ResultCode> onFail)
    {
        return RequestManager.newRequest("login", UserInfo.class, //
                new RequestParams().put("mobile", phoneNumber)
                        .put("pwd", password),
                userInfoOSResponse -> {
                    ResultCode code = ResultCode.of(userInfoOSResponse.getCode());
                    if (code == ResultCode.Success)
                    {
                        // Saving comes first so that onSuccess already sees isLogin true and the
                        // new token.
                        UserInfoBo.save(userInfoOSResponse.getObj());
                        onSuccess.call(userInfoOSResponse.getObj());
                        // Called after save because reqOpenDate reads the uid from the stored
                        // user; before it getUserId would give -1.
                        reqOpenDate();
                    }
                    else if (onFail != null)
                        onFail.call(code);
                },//
                volleyError -> {
                    if (onFail != null)
                        onFail.call(ResultCode.VolleyError);
                });
    }

    public static void reqOpenDate()
    {
        // Both callbacks are empty and the returned request is discarded, so the caller gets no
        // result or error from it.
        RequestManager.newRequest("openDate", String.class,
                new RequestParams().put("uid", getUserId()), //
                response -> {
                }, //
                volleyError -> {
                });
    }


    /*
    以下是注册逻辑
     */

    /**
     * 注册
     *
     * @param phoneNumber      手机号码
     * @param verificationCode 验证码
     * @param password         密码
     * @param onSuccess        注册成功回调, 返回用户对象
     * @param onFail           注册失败回调
     */
    public static Request register(@NonNull String phoneNumber, //
                                   @NonNull String verificationCode, //
                                   @NonNull String password, //
                                   @NonNull Action1<UserInfo> onSuccess, //
                                   @Nullable Action1<ResultCode> onFail)
    {
        // Besides the login fields, registration sends the channel, device id and the SMS code
        // from sendVerificationCodeForRegister.
        return RequestManager.newRequest("regist", UserInfo.class, //
                new RequestParams().addChannel()//
                        .addDeviceId()//
                        .put("mobile", phoneNumber)//
                        .put("pwd", password)//
                        .put("validcode", verificationCode),
                userInfoOSResponse -> {
                    ResultCode code = ResultCode.of(userInfoOSResponse.getCode());
                    if (code == ResultCode.Success)
                    {
                        // Same order as login: store the user, notify the caller, then send the
                        // uid with reqOpenDate.
                        UserInfoBo.save(userInfoOSResponse.getObj());
                        onSuccess.call(userInfoOSResponse.getObj());
                        reqOpenDate();
                    }
                    else if (onFail != null)
                        onFail.call(code);
                },//
                volleyError -> {
                    if (onFail != null)
                        onFail.call(ResultCode.VolleyError);
                });
    }


    /**
     * Empty marker posted on the bus by deleteUserInfo; subscribers tell events apart by their
     * type alone.
     */
    public static class UserLogoutEvent
    {
    }

    /**
     * Empty marker posted by save after each login or registration.
     */
    public static class UserLoginSuccessEvent
    {
    }

}
