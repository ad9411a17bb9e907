/*
 * Builds a three-line debug text: the channel read from the application meta-data, then a version
 * code and name that are fixed literals.
 */
package com.os.bdauction.utils;

import com.os.bdauction.application.BDApplication;
import com.os.soft.rad.utils.AndroidUtils;

public class DevelopInfo {
    public static String build(){
        StringBuilder sb = new StringBuilder();
        sb.append("渠道：").append(AndroidUtils.getApplicationMetaDataByKey(BDApplication.getApplication(), "BaiduMobAd_CHANNEL"))
                .append("\n");
        sb.append("versionCode: ").append(1).append("\n");
        sb.append("versionName: ").append("1.0.0");
        return sb.toString();
    }
}
