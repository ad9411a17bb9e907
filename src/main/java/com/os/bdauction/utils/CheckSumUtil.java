package com.os.bdauction.utils;

import com.os.soft.rad.utils.SharedPreferencesUtils;

/**
 * The checksum sent with each request: the MD5 (EncryAndDecry.getMd5String) of the server time
 * text that getServerTime returned last ("yyyyMMddHH"), kept in preferences. It is "" until the
 * first time arrives; the server then answers CheckSumError, which fetches the time.
 */
public final class CheckSumUtil {
    private static final String CHECK_SUM = "md5_check_sum";

    private CheckSumUtil() {
    }

    public static String getMD5CheckSumStr() {
        return SharedPreferencesUtils.getPreference(CHECK_SUM, "");
    }

    public static void saveMD5CheckSumStr(String serverTime) {
        SharedPreferencesUtils.savePreference(CHECK_SUM, EncryAndDecry.getMd5String(serverTime));
    }
}
