/*
 * Holds the per-user detail of one auction: product properties, images, auction type, the user's
 * deposit flag, the balance, rebate figures and user records. Setters fill it, and presenters such
 * as RebateAucDetailPresenter read it. Lists start empty and amounts start at zero, so a detail
 * with unset fields reads as empty rather than null.
 */
package com.os.bdauction.pojo;

import com.os.bdauction.enums.AuctionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 拍卖详细, 包括属性、图片、对应的拍卖类型、用户保证金
 */
public class AucDetail {
    private int pid;
    private List<ProductProperty> properties = new ArrayList<>();
    private List<String> images = new ArrayList<>();
    /**
     * Stays null until setAucType is called; that setter converts an integer code through
     * AuctionType.of.
     */
    private AuctionType aucType;
    private boolean userDeposit = false;
    /**
     * Passed with the auction into every RebateBid that RebateAucDetailPresenter builds, so it
     * affects which deposit is shown and paid.
     */
    private double auctionBalance = 0d;
    /**
     * This is the value RebateAucDetailPresenter shows as the amount the user has already made.
     */
    private double userRebate = 0d;
    private double personalTotalRebate = 0d;
    private List<UserRecord> userRecords = new ArrayList<>();

    public double getUserRebate() {
        return userRebate;
    }

    public void setUserRebate(double userRebate) {
        this.userRebate = userRebate;
    }

    public double getPersonalTotalRebate() {
        return personalTotalRebate;
    }

    public void setPersonalTotalRebate(double personalTotalRebate) {
        this.personalTotalRebate = personalTotalRebate;
    }

    public double getAuctionBalance() {
        return auctionBalance;
    }

    public void setAuctionBalance(double auctionBalance) {
        this.auctionBalance = auctionBalance;
    }

    /**
     * Returns the same field as getUserDeposit below.
     */
    public boolean isUserDeposit() {
        return userDeposit;
    }

    public void setAucType(int aucType) {
        this.aucType = AuctionType.of(aucType);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUserDeposit(boolean userDeposit) {
        this.userDeposit = userDeposit;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list also
     * appear here; the same holds for the other list setters.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setUserRecords(List<UserRecord> userRecords) {
        this.userRecords = userRecords;
    }

    public void setProperties(List<ProductProperty> properties) {
        this.properties = properties;
    }

    public AuctionType getAucType() {
        return aucType;
    }

    public int getPid() {
        return pid;
    }

    public boolean getUserDeposit() {
        return userDeposit;
    }

    public List<String> getImages() {
        return images;
    }

    public List<UserRecord> getUserRecords() {
        return userRecords;
    }

    public List<ProductProperty> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        // Includes every field, with lists shown through their own toString.
        return "AucDetail{" +
                "pid=" + pid +
                ", properties=" + properties +
                ", images=" + images +
                ", aucType=" + aucType +
                ", userDeposit=" + userDeposit +
                ", auctionBalance=" + auctionBalance +
                ", userRebate=" + userRebate +
                ", personalTotalRebate=" + personalTotalRebate +
                ", userRecords=" + userRecords +
                '}';
    }

}
