package com.os.bdauction.pojo;

import com.os.bdauction.enums.GuessResult;

/**
 * One guess or rebate of a user on an auction (AucDetail.userRecords, the guessprice answer).
 * JSON fields: uid, price, rebate, description, result (int code of GuessResult, -3..3).
 */
public class UserRecord {
    private long uid;
    private double price;
    private double rebate;
    private String description = "";
    /**
     * Stays null until setResult converts an int code with GuessResult.of.
     */
    private GuessResult result;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GuessResult getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = GuessResult.of(result);
    }

    @Override
    public String toString() {
        return "UserRecord{" +
                "uid=" + uid +
                ", price=" + price +
                ", rebate=" + rebate +
                ", description='" + description + '\'' +
                ", result=" + result +
                '}';
    }
}
