package com.os.bdauction.pojo;

import com.os.bdauction.enums.AuctionType;

/**
 * The pushed result of a deposit paid through a third party (socket message "deposit"). JSON
 * fields: uid, aid, type (int code of AuctionType), result.
 */
public class ThirdPartyPayDepositResult {
    private long uid;
    private long aid;
    private AuctionType type;
    private boolean result;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public AuctionType getType() {
        return type;
    }

    public void setType(int type) {
        this.type = AuctionType.of(type);
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ThirdPartyPayDepositResult{" +
                "uid=" + uid +
                ", aid=" + aid +
                ", type=" + type +
                ", result=" + result +
                '}';
    }
}
