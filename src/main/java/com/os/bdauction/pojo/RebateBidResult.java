package com.os.bdauction.pojo;

import com.os.bdauction.enums.AuctionType;

/**
 * The pushed result of a rebate bid (socket message "bidResult"). JSON fields: uid, aid, result,
 * type (int code of AuctionType, converted by setType).
 */
public class RebateBidResult {
    public long uid;
    public long aid;
    public boolean result = false;
    public AuctionType type;

    public void setType(int type) {
        this.type = AuctionType.of(type);
    }

    @Override
    public String toString() {
        return "RebateBidResult{" +
                "uid=" + uid +
                ", aid=" + aid +
                ", result=" + result +
                ", type=" + type +
                '}';
    }
}
