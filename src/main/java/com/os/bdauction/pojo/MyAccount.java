/*
 * Parcelable holder for the four wallet figures. The setters fill it, and the Parcel constructor
 * and writeToParcel copy the four doubles by position.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's wallet (myaccount). JSON fields: account (total), availablebalance,
 * freezebalance, heaprebate (all rewards so far).
 */
public class MyAccount implements Parcelable {
    /**
     * All four figures start at 0 until their setters run.
     */
    private double account = 0;
    private double availablebalance = 0;
    private double freezebalance = 0;
    private double heaprebate = 0;

    /**
     * The empty constructor keeps those zero defaults.
     */
    public MyAccount() {
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public double getAvailablebalance() {
        return availablebalance;
    }

    public void setAvailablebalance(double availablebalance) {
        this.availablebalance = availablebalance;
    }

    public double getFreezebalance() {
        return freezebalance;
    }

    public void setFreezebalance(double freezebalance) {
        this.freezebalance = freezebalance;
    }

    public double getHeaprebate() {
        return heaprebate;
    }

    public void setHeaprebate(double heaprebate) {
        this.heaprebate = heaprebate;
    }

    /**
     * Reads account, availablebalance, freezebalance and heaprebate in exactly the order
     * writeToParcel writes them. Swapping two lines would silently exchange those values, since
     * all four are doubles and nothing checks them.
     */
    protected MyAccount(Parcel in) {
        this.account = in.readDouble();
        this.availablebalance = in.readDouble();
        this.freezebalance = in.readDouble();
        this.heaprebate = in.readDouble();
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are inside.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.account);
        dest.writeDouble(this.availablebalance);
        dest.writeDouble(this.freezebalance);
        dest.writeDouble(this.heaprebate);
    }

    public static final Parcelable.Creator<MyAccount> CREATOR = new Parcelable.Creator<MyAccount>() {
        @Override
        public MyAccount createFromParcel(Parcel source) {
            // Rebuilds through the protected Parcel constructor, which is the only code that reads
            // a parcel.
            return new MyAccount(source);
        }

        @Override
        public MyAccount[] newArray(int size) {
            return new MyAccount[size];
        }
    };

    @Override
    public String toString() {
        // Shows all four figures.
        return "MyAccount{" +
                "account=" + account +
                ", availablebalance=" + availablebalance +
                ", freezebalance=" + freezebalance +
                ", heaprebate=" + heaprebate +
                '}';
    }
}
