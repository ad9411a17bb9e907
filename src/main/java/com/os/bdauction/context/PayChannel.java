/*
 * Payment channels, each carrying the short identifying string stored in payType.
 */
package com.os.bdauction.context;

/**
 * 支付渠道
 */
public enum PayChannel {
    UnionPay("yl"), AliPay("zfb"), Coupon("quan"), Balance("yue");
    public final String payType;

    PayChannel(final String payType) {
        this.payType = payType;
    }
}
