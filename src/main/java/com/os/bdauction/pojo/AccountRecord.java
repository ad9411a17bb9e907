/*
 * Parcelable value object for one wallet money-flow line. The int setters turn server codes into
 * enums. The Parcel constructor and writeToParcel copy every field by position, so both must list
 * the same fields in the same order; a Parcel holds only positional values and would otherwise
 * hand one field's data to another.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.os.bdauction.enums.AccountFlowType;
import com.os.bdauction.enums.AccountUseType;

/**
 * One line of the wallet's money flow (mycashflow, mybidret, mydeposits). JSON fields: title,
 * amount, orderNo, payAccount, createdDate (text as shown), type (int code of AccountFlowType),
 * useType (int code of AccountUseType).
 */
public class AccountRecord implements Parcelable {
    /**
     * Text fields start as empty strings and amount starts at 0, so a fresh record has non-null
     * strings until a setter stores null.
     */
    private String title = "";
    private double amount = 0;
    private String orderNo = "";
    private String payAccount = "";
    private String createdDate = "";
    /**
     * Stay null until the int setters convert a known code.
     */
    private AccountFlowType type;
    private AccountUseType useType;

    public AccountRecord() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public AccountFlowType getType() {
        // Can be null, either before setType runs or after a parcel round trip of a null type.
        return type;
    }

    public void setType(int type) {
        this.type = AccountFlowType.of(type);
    }

    public AccountUseType getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = AccountUseType.of(useType);
    }

    /**
     * Fields are read in the order writeToParcel writes them; -1 stands for a null enum.
     */
    protected AccountRecord(Parcel in) {
        this.title = in.readString();
        this.amount = in.readDouble();
        this.orderNo = in.readString();
        this.payAccount = in.readString();
        this.createdDate = in.readString();
        int tmpType = in.readInt();
        // The int is an ordinal, not the server code. A type with ordinal 2 is written as 2 and
        // read back as values()[2]; a null type goes out as -1 and comes back as null.
        this.type = tmpType == -1 ? null : AccountFlowType.values()[tmpType];
        int tmpUseType = in.readInt();
        this.useType = tmpUseType == -1 ? null : AccountUseType.values()[tmpUseType];
    }

    @Override
    public int describeContents() {
        // 0, because the record holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeDouble(this.amount);
        dest.writeString(this.orderNo);
        dest.writeString(this.payAccount);
        dest.writeString(this.createdDate);
        // The ordinal is written so the reader can index values() directly; this holds only while
        // both ends use the same enum declaration order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.useType == null ? -1 : this.useType.ordinal());
    }

    public static final Parcelable.Creator<AccountRecord> CREATOR = new Parcelable.Creator<AccountRecord>() {
        @Override
        public AccountRecord createFromParcel(Parcel source) {
            // Rebuilds through the protected Parcel constructor, which reads the fields in
            // writeToParcel's order.
            return new AccountRecord(source);
        }

        @Override
        public AccountRecord[] newArray(int size) {
            return new AccountRecord[size];
        }
    };

    @Override
    public String toString() {
        // Covers all seven fields, for logging.
        return "AccountRecord{" +
                "title='" + title + '\'' +
                ", amount=" + amount +
                ", orderNo='" + orderNo + '\'' +
                ", payAccount='" + payAccount + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", type=" + type +
                ", useType=" + useType +
                '}';
    }
}
