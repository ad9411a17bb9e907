/*
 * Holds one bank card and carries it through an Android Parcel. writeToParcel and the Parcel
 * constructor handle the six fields in the same order: the id as a nullable boxed value, the other
 * five as strings.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's bank card (myBanks). JSON fields: id, idName (card holder), bankAccount, bankName,
 * bankRegion, bankBranch. BankBo sends them to bankcard as name, cardno, bankname, bankarea,
 * bankbranch.
 */
public class UserBank implements Parcelable {
    /**
     * Null until the card is saved.
     */
    private Long id;
    /**
     * The string fields start as "", so a card built with the no-arg constructor and never filled
     * prints and parcels empty text rather than null.
     */
    private String idName = "";
    private String bankAccount = "";
    private String bankName = "";
    private String bankRegion = "";
    private String bankBranch = "";

    public UserBank() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankRegion() {
        return bankRegion;
    }

    public void setBankRegion(String bankRegion) {
        this.bankRegion = bankRegion;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other shifts every later field into the wrong property. readValue with Long's class
     * loader brings a null id back as null.
     */
    protected UserBank(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.idName = in.readString();
        this.bankAccount = in.readString();
        this.bankName = in.readString();
        this.bankRegion = in.readString();
        this.bankBranch = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue, not writeLong, because id is a boxed Long that may be null. writeValue tags
        // the value's type, so null survives the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.idName);
        dest.writeString(this.bankAccount);
        dest.writeString(this.bankName);
        dest.writeString(this.bankRegion);
        dest.writeString(this.bankBranch);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a UserBank from a Parcel.
     * newArray gives typed arrays of the requested size.
     */
    public static final Parcelable.Creator<UserBank> CREATOR = new Parcelable.Creator<UserBank>() {
        @Override
        public UserBank createFromParcel(Parcel source) {
            return new UserBank(source);
        }

        @Override
        public UserBank[] newArray(int size) {
            return new UserBank[size];
        }
    };

    @Override
    public String toString() {
        return "UserBank{" +
                "id=" + id +
                ", idName='" + idName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankRegion='" + bankRegion + '\'' +
                ", bankBranch='" + bankBranch + '\'' +
                '}';
    }
}
