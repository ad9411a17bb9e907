/*
 * Represents a user's reminder for one auction, built by newRemind from an auction and a
 * RemindType. The numeric codes are taken from the enums, and the auction is cloned so that later
 * changes to the caller's object do not show through. Equality covers the user, the auction id and
 * type, and the remind type, but not id or the stored auction.
 */
package com.os.bdauction.pojo;

import com.os.bdauction.bo.UserInfoBo;
import com.os.bdauction.enums.RemindType;
import com.simpleguava.base.Preconditions;

public class Remind {

    private int type;
    private long id;
    private long auctionId;
    private long userId;
    private int auctionType;
    private Auction auction;

    public static Remind newRemind(Auction auction, RemindType type) {
        // Rejects a null auction before any field is read.
        Preconditions.checkNotNull(auction);
        Remind simpleRemind = new Remind();
        // Stores a clone so that later price or status changes on the caller's Auction do not show
        // through; the clone is shallow, so the imgs list is still shared.
        simpleRemind.setAuction(auction.clone());
        // The user id is whatever UserInfoBo.getUserId returns at creation time.
        simpleRemind.setUserId(UserInfoBo.getUserId());
        simpleRemind.setAuctionId(auction.getPid());
        simpleRemind.setAuctionType(auction.getType().code);
        simpleRemind.setType(type.type);
        return simpleRemind;
    }

    public Remind() {
    }

    @Override
    public boolean equals(Object o) {
        // id and auction are ignored, so two Reminds for the same user, auction id, auction type
        // and remind type are equal even when only one has an id assigned.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Remind remind = (Remind) o;
        if (auctionId != remind.auctionId) return false;
        if (auctionType != remind.auctionType) return false;
        if (type != remind.type) return false;
        return userId == remind.userId;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, folding the two long ids to int the same way
        // Auction.hashCode does.
        int result = type;
        result = 31 * result + (int) (auctionId ^ (auctionId >>> 32));
        result = 31 * result + (int) (userId ^ (userId >>> 32));
        result = 31 * result + auctionType;
        return result;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public Auction getAuction() {
        return auction;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    @Override
    public String toString() {
        return "Remind{" +
                "type=" + type +
                ", id=" + id +
                ", auctionId=" + auctionId +
                ", userId=" + userId +
                ", auctionType=" + auctionType +
                ", auction=" + auction +
                '}';
    }
}
