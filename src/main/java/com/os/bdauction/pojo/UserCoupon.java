/*
 * Holds one coupon, gives coupons a natural order for sorting, and flattens them into a Parcel and
 * back. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A coupon of the user (mycoupon). JSON fields: id, type (1 treasure, 2 rebate, 3 guess), amount,
 * startDate, endDate (epoch milliseconds; valid from start inclusive to end exclusive), used.
 * Coupons sort by amount, smallest first, then by end date, soonest first.
 */
public class UserCoupon implements Parcelable, Comparable<UserCoupon> {
    private long id;
    private int type;
    private double amount;
    private long startDate;
    private long endDate;
    private boolean used = false;

    public UserCoupon() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public int compareTo(UserCoupon other) {
        // Double.compare decides by amount first: 5.0 against 10.0 gives -1. Only on equal amounts
        // does the end date decide: with end dates 1000 and 2000 the first gives -1, so it comes
        // first. The explicit three-way test on endDate avoids subtracting two longs and casting
        // to int, which could overflow and flip the sign. id, type, startDate and used play no
        // part, so two coupons equal in amount and end date compare as 0.
        int byAmount = Double.compare(amount, other.amount);
        return byAmount != 0 ? byAmount : (endDate < other.endDate ? -1 : (endDate == other.endDate ? 0 : 1));
    }

    /**
     * Reads in the same order writeToParcel writes: id, type, amount, startDate, endDate, used.
     */
    protected UserCoupon(Parcel in) {
        this.id = in.readLong();
        this.type = in.readInt();
        this.amount = in.readDouble();
        this.startDate = in.readLong();
        this.endDate = in.readLong();
        this.used = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeDouble(this.amount);
        dest.writeLong(this.startDate);
        dest.writeLong(this.endDate);
        // used travels as one byte, 1 for true and 0 for false. The reader treats any nonzero byte
        // as true.
        dest.writeByte(this.used ? (byte) 1 : (byte) 0);
    }

    /**
     * Android finds this static CREATOR by name to rebuild coupons from a Parcel.
     */
    public static final Parcelable.Creator<UserCoupon> CREATOR = new Parcelable.Creator<UserCoupon>() {
        @Override
        public UserCoupon createFromParcel(Parcel source) {
            return new UserCoupon(source);
        }

        @Override
        public UserCoupon[] newArray(int size) {
            return new UserCoupon[size];
        }
    };

    @Override
    public String toString() {
        return "UserCoupon{" +
                "id=" + id +
                ", type=" + type +
                ", amount=" + amount +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", used=" + used +
                '}';
    }
}
