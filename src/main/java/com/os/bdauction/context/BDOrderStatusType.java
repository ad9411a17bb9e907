/*
 * Order statuses keyed by integer code, each with a display label. AlreadyPayment and Delivered
 * share the same label, so description alone cannot tell them apart.
 */
package com.os.bdauction.context;

import com.os.bdauction.pojo.Order;

public enum BDOrderStatusType {
    NoPayment(1, "未付款"), AlreadyPayment(2, "待收货"), Delivered(3, "待收货"), Received(4, "交易成功"),
    CloseNo(5, "交易关闭-违约未付款"), Close(6, "交易关闭-退款成功"),;
    final String name;
    final int code;

    public int getCode() {
        return code;
    }

    BDOrderStatusType(int code, String name) {
        this.name = name;
        this.code = code;
    }

    public String description() {
        return name;
    }

    /**
     * A linear lookup that returns null for an unknown code.
     */
    public static BDOrderStatusType parse(int code) {
        for (BDOrderStatusType type : values()) {
            if (code == type.code)
                return type;
        }
        return null;
    }

    /**
     * Reads the code from the order's status. A null order or status throws NullPointerException.
     */
    public static BDOrderStatusType parseByOrder(Order order) {
        return parse(order.getStatus().code);
    }
}
