/*
 * Pairs each payment channel with the short payType string that identifies it.
 */
package com.os.bdauction.enums;

/**
 * 支付渠道
 */
public enum PayChannel {
    UnionPay("yl"), AliPay("zfb"), Coupon("quan"), Balance("yue") ,WeiXin("wx");
    public final String payType;

    PayChannel(String payType) {
        this.payType = payType;
    }
}
