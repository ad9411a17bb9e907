/*
 * Answers questions about the logged-in user, each by reading the current UserInfo from
 * UserInfoBo. When it is null, the user counts as logged out and each method returns a fallback:
 * an empty string, NO_USER_ID or false.
 */
package com.os.bdauction.utils;

import android.text.TextUtils;

import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.pojo.UserInfo;

public class UserInfoQueryHelper {
    /**
     * Returned by getUserId while no user is logged in.
     */
    public static final long NO_USER_ID = Long.MIN_VALUE;

    public static boolean isMySelf(long userID) {
        return getUserId() == userID;
    }

    public static String getUserToken() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        return userInfo == null ? "" : userInfo.getToken();
    }

    public static long getUserId() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        return userInfo == null ? NO_USER_ID : userInfo.getUid();
    }

    public static boolean isLogin() {
        return UserInfoBo.getUserInfo() != null;
    }

    public static boolean isIdentified() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        return userInfo != null && userInfo.isIdentified();
    }

    public static boolean hasSetPayPwd() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        // TextUtils.isEmpty treats both null and an empty string as not set.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getPaypwd());
    }

    public static String getUserNicky() {
        UserInfo userInfo = UserInfoBo.getUserInfo();
        return userInfo == null ? "" : userInfo.getNikcy();
    }
}
