package com.os.bdauction.pojo;

import android.text.TextUtils;

/**
 * The result of an Alipay payment, read from the SDK's result text
 * "resultStatus={9000};memo={...};result={...}": resultStatus is the code, memo its text.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(String rawResult) {
        this.resultStatus = valueOf(rawResult, "resultStatus");
        this.memo = valueOf(rawResult, "memo");
    }

    /**
     * Reads key={value} out of the raw text; an absent key gives "".
     */
    private static String valueOf(String rawResult, String key) {
        if (TextUtils.isEmpty(rawResult)) {
            return "";
        }
        for (String part : rawResult.split(";")) {
            String prefix = key + "={";
            if (part.startsWith(prefix) && part.endsWith("}")) {
                return part.substring(prefix.length(), part.length() - 1);
            }
        }
        return "";
    }

    public PayResultCode getResultCode() {
        return PayResultCode.of(resultStatus);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "}";
    }

    public enum PayResultCode {
        SUCCESS("9000", "支付成功"),
        PROCESSING("8000", "支付结果确认中"),
        FAIL("4000", "支付失败"),
        USER_CANCEL("6001", "支付已取消"),
        NETWORK_ERROR("6002", "网络连接出错");

        public final String code;
        private final String description;

        PayResultCode(String code, String description) {
            this.code = code;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        /**
         * An unknown code counts as FAIL, so only 9000 reads as paid.
         */
        public static PayResultCode of(String code) {
            for (PayResultCode resultCode : values()) {
                if (resultCode.code.equals(code)) {
                    return resultCode;
                }
            }
            return FAIL;
        }
    }
}
