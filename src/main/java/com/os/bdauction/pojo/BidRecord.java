/*
 * Mutable bean for one bid entry: who bid, how much, when, the deposit and rebate involved, the
 * deal flag and an optional coupon id. Its only conversion is in setResult, which turns an int
 * code into a GuessResult through GuessResult.of. Every other setter stores its argument
 * unchanged.
 */
package com.os.bdauction.pojo;

import com.os.bdauction.enums.GuessResult;

public class BidRecord {

    /**
     * Filled only through setResult's int code, so its value is whatever GuessResult.of returns
     * for that code.
     */
    private GuessResult result;
    private String description;
    private String uname;
    private int number;
    private boolean isDeal;
    private int id;
    private int aid;
    private int uid;
    private double price;
    private String createdDate;
    private double rebate;
    private double deposite;
    private int returned;
    private int userCouponId;

    /**
     * Takes the numeric code rather than the enum, so a bean mapper that populates fields from
     * numeric data can call it directly.
     */
    public void setResult(int result) {
        this.result = GuessResult.of(result);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The accessor pair is setIsDeal/getIsDeal rather than isDeal, so any code that reflects on
     * property names must use those names.
     */
    public void setIsDeal(boolean isDeal) {
        this.isDeal = isDeal;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public GuessResult getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public String getUname() {
        return uname;
    }

    public int getNumber() {
        return number;
    }

    public boolean getIsDeal() {
        return isDeal;
    }

    public int getId() {
        return id;
    }

    public int getAid() {
        return aid;
    }

    public int getUid() {
        return uid;
    }

    public double getPrice() {
        return price;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    /**
     * Stored as given; nothing in this class relates rebate to price or to deposite.
     */
    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public void setDeposite(double deposite) {
        this.deposite = deposite;
    }

    public void setReturned(int returned) {
        this.returned = returned;
    }

    public void setUserCouponId(int userCouponId) {
        this.userCouponId = userCouponId;
    }

    public double getRebate() {
        return rebate;
    }

    public double getDeposite() {
        return deposite;
    }

    public int getReturned() {
        return returned;
    }

    public int getUserCouponId() {
        return userCouponId;
    }

    @Override
    public String toString() {
        // Prints every field, with the string fields wrapped in single quotes and the result shown
        // through the enum's string form.
        return "BidRecord{" +
                "result=" + result +
                ", description='" + description + '\'' +
                ", uname='" + uname + '\'' +
                ", number=" + number +
                ", isDeal=" + isDeal +
                ", id=" + id +
                ", aid=" + aid +
                ", uid=" + uid +
                ", price=" + price +
                ", createdDate='" + createdDate + '\'' +
                ", rebate=" + rebate +
                ", deposite=" + deposite +
                ", returned=" + returned +
                ", userCouponId=" + userCouponId +
                '}';
    }
}
