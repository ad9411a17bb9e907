/*
 * Supplies the bank names offered for selection, plus pinyin helpers for sorting and grouping them
 * and a substring search over a list the caller passes in. getBankList first fires a request whose
 * success handler saves the server's list as a JSON string in shared preferences. It then reads
 * that preference, falling back to the built-in list while nothing is stored.
 */
package com.os.bdauction.bo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.github.promeg.pinyinhelper.Pinyin;
import com.os.bdauction.enums.ResultCode;
import com.os.bdauction.utils.RequestManager;
import com.os.bdauction.utils.RequestParams;
import com.os.soft.rad.utils.SharedPreferencesUtils;
import com.simpleguava.collect.FluentIterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BankListBo {
    private static final String BANK_LIST_PREF_KEY = "bank_list_pre_key";
    /**
     * Orders names by the pinyin spelling of their first character only, so two names that share a
     * first character compare as 0 whatever follows, and an empty name throws from charAt(0).
     * Under a stable sort such as Collections.sort, names that compare equal keep their incoming
     * order.
     */
    public static final Comparator<String> PINYIN_COMPARATOR = (lhs, rhs) -> {
        String firstLetterLeft = Pinyin.toPinyin(lhs.charAt(0));
        String firstLetterRight = Pinyin.toPinyin(rhs.charAt(0));
        return firstLetterLeft.compareTo(firstLetterRight);
    };

    /**
     * Fallback that getBankList returns as-is while no list is stored. Arrays.asList makes it
     * fixed-size, so callers cannot add or remove entries, and every fallback call hands out this
     * same instance.
     */
    private static List<String> DEFAULT_BANK_LISTS = Arrays.asList(
            "北京农村商业银行",
            "包商银行",
            "北京银行",
            "渤海银行",
            "城市商业银行",
            "城市信用社",
            "村镇银行",
            "重庆三峡银行",
            "长沙银行",
            "重庆农村商业银行",
            "重庆银行",
            "长安银行",
            "东莞银行",
            "东亚银行",
            "鄂尔多斯银行",
            "福建海峡银行",
            "富滇银行",
            "贵阳农村商业银行",
            "广发银行",
            "广东南粤银行",
            "广州银行",
            "广州农村商业银行",
            "广西北部湾银行",
            "杭州银行",
            "徽商银行",
            "汉口银行",
            "华夏银行",
            "华一银行",
            "恒丰银行",
            "华商银行",
            "哈尔滨银行",
            "河北银行",
            "吉林银行",
            "江苏常熟农村商业银行",
            "锦州银行",
            "交通银行",
            "江苏银行",
            "晋商银行",
            "临商银行",
            "龙江银行",
            "洛阳银行",
            "兰州银行",
            "柳州银行",
            "绵阳市商业银行",
            "农村信用联社",
            "农村商业银行",
            "南阳市商业银行",
            "宁夏银行",
            "宁夏黄河农村商业银行",
            "宁波银行",
            "内蒙古银行",
            "农村合作银行",
            "南京银行",
            "平安银行",
            "青海银行",
            "青岛国际银行",
            "齐商银行",
            "青岛银行",
            "上海农村商业银行",
            "上海银行",
            "盛京银行",
            "苏州银行",
            "上海农商银行",
            "上海浦东发展银行",
            "天津银行",
            "天津农村商业银行",
            "台州银行",
            "威海市商业银行",
            "乌鲁木齐市商业银行",
            "温州银行",
            "潍坊银行",
            "兴业银行",
            "烟台银行",
            "营口银行",
            "工商银行",
            "张家口市商业银行",
            "渣打银行",
            "建设银行",
            "中信银行",
            "农业银行",
            "郑州银行",
            "浙江稠州商业银行",
            "民生银行",
            "浙商银行",
            "光大银行",
            "招商银行",
            "浙江民泰商业银行",
            "中国银行",
            "邮政储蓄银行"
    );

    /**
     * Returns the first character of the pinyin spelling of the input's first character, as a
     * one-letter string. An empty input throws from charAt(0).
     */
    public static String getFirstLetterInPinYin(@NonNull String strInChinese) {
        char firstHanZi = strInChinese.charAt(0);
        String firstHanZiSpell = Pinyin.toPinyin(firstHanZi);
        return String.valueOf(firstHanZiSpell.charAt(0));
    }

    public static List<String> searchFromBankList(@NonNull String searchStr, List<String> bankList) {
        List<String> result;
        // A null list yields an immutable empty list, so callers must not add to that result; the
        // other branches return a new mutable list.
        if (bankList == null) {
            result = Collections.emptyList();
        } else if (TextUtils.isEmpty(searchStr)) {
            result = new ArrayList<>(bankList);
        } else {
            result = new ArrayList<>();
            // Keeps, in original order, every name containing the query as a literal substring.
            // For the query 农村 this keeps 北京农村商业银行 and 农村信用联社 but not 农业银行. A null entry in the
            // list would throw here.
            FluentIterable.<String>from(bankList)
                    .filter(bank -> {
                        return bank.contains(searchStr);
                    })
                    .copyInto(result);
        }
        return result;
    }

    public static List<String> getBankList() {
        // The refresh stores a list only in its response handler, so the read below takes whatever
        // is stored at that moment. A list fetched by this call reaches a later getBankList once
        // it has been saved.
        freshBankList();

        String bankList = SharedPreferencesUtils.getPreference(BANK_LIST_PREF_KEY, "");
        // An empty or missing preference returns the default list; otherwise the stored JSON array
        // is parsed into a new list of strings.
        return TextUtils.isEmpty(bankList) ? DEFAULT_BANK_LISTS : JSON.parseArray(bankList, String.class);
    }

    private static void freshBankList() {
        RequestManager.newRequest("banklist", String.class, new RequestParams(), response -> {
            // Only a success code overwrites the stored list, so a failed refresh keeps the last
            // saved list or, if none was saved, leaves the default in use.
            if (ResultCode.isSuccess(response.getCode())) {
                String bankList = response.getObj();
                SharedPreferencesUtils.savePreference(BANK_LIST_PREF_KEY, bankList);
            }
        });
    }
}
