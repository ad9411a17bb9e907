/*
 * Plain bean for one withdrawal row, filled through its setters. It is not Parcelable, and it
 * keeps status as a raw int rather than an enum.
 */
package com.os.bdauction.pojo;

/**
 * One withdrawal of the user (mycashes). JSON fields: amount, bankName, bankNumber, createdDate
 * (epoch milliseconds), status (int code of WithdrawState: 0 dealing, 1 success, 2 fail).
 */
public class AccountWithdrawRecord {
    private double amount = 0;
    private String bankName = "";
    private String bankNumber = "";
    /**
     * Epoch milliseconds; stays 0 until setCreatedDate runs.
     */
    private long createdDate = 0;
    /**
     * Raw code, never converted; the default 0 reads as the dealing state.
     */
    private int status = 0;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints status as its raw number.
        return "AccountWithdrawRecord{" +
                "amount=" + amount +
                ", bankName='" + bankName + '\'' +
                ", bankNumber='" + bankNumber + '\'' +
                ", createdDate=" + createdDate +
                ", status=" + status +
                '}';
    }
}
