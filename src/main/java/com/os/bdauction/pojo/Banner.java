package com.os.bdauction.pojo;

import com.os.bdauction.enums.AuctionType;

/**
 * One home slideshow picture (indexpic). JSON fields: picture (image path for Api.imageRequestApi),
 * type (1 = web link to url, else auction related), url, auctionId (-1 = the list of auctionType),
 * auctionType (int code of AuctionType), auction (the auction object, kept fresh by live updates).
 */
public class Banner {
    private String picture = "";
    private int type = 0;
    private String url = "";
    private long auctionId = -1;
    private AuctionType auctionType;
    private Auction auction;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(long auctionId) {
        this.auctionId = auctionId;
    }

    public AuctionType getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = AuctionType.of(auctionType);
    }

    public Auction getAuction() {
        return auction;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "picture='" + picture + '\'' +
                ", type=" + type +
                ", url='" + url + '\'' +
                ", auctionId=" + auctionId +
                ", auctionType=" + auctionType +
                ", auction=" + auction +
                '}';
    }
}
