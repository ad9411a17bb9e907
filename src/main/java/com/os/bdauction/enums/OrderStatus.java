/*
 * Maps the order status codes 1 to 7 onto order states, each with a display description.
 */
package com.os.bdauction.enums;

/**
 * 订单状态
 */
public enum OrderStatus {
    NoPayment(1, "待付款"),
    AlreadyPayment(2, "待发货"),
    Delivered(3, "待收货"),
    Received(4, "交易成功"),
    CloseNo(5, "订单关闭-违约未付款"),
    CloseAndReturning(6, "订单关闭-退款中"),
    Close(7, "订单关闭-退款成功");

    final String description;
    public final int code;

    OrderStatus(int code, String description) {
        this.description = description;
        this.code = code;
    }

    public String description() {
        return description;
    }

    public static OrderStatus of(int code) {
        for (OrderStatus status : values()) {
            if (code==status.code) {
                return status;
            }
        }
        // Unlike the lookups that return null, an unknown code such as 0 or 8 throws
        // AssertionError here.
        throw new AssertionError();
    }
}
