/*
 * Parcelable value object for one order. Money is held as BigDecimal, deposit type and status as
 * enums that the setters convert from server codes, the auction type as a raw int, and all dates
 * as preformatted text. The Parcel constructor and writeToParcel copy every field by position,
 * nesting the Auction as a parcelable and the two amounts as serialized objects. Both must
 * therefore be changed together and keep the same order.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.os.bdauction.enums.OrderDepositType;
import com.os.bdauction.enums.OrderStatus;

import java.math.BigDecimal;

/**
 * An order made by a dealt auction (myorders, myorder). JSON fields: id, uid, orderNo, auction,
 * auctionType (int code of the auction's type), price, deposit, depositType (int code of
 * OrderDepositType), status (int code of OrderStatus, 1..7), createdDate, payTime, closeTime,
 * refundTime, completionTime (texts as shown), deliverName, deliverPhone, deliverAddress,
 * deliveryZipCode.
 */
public class Order implements Parcelable {
    /**
     * Ids stay 0 until their setters run.
     */
    private long id;
    private long uid;
    private String orderNo = "";
    /**
     * Null until setAuction runs; writeParcelable and readParcelable carry a null auction through
     * a parcel as null.
     */
    private Auction auction;
    /**
     * Kept as the raw int, so no enum lookup happens and any code round-trips unchanged.
     */
    private int auctionType;
    /**
     * Both amounts start at BigDecimal.ZERO, so arithmetic on a fresh order needs no null check;
     * setPrice and setDeposit store whatever they are given.
     */
    private BigDecimal price = BigDecimal.ZERO;
    private BigDecimal deposit = BigDecimal.ZERO;
    /**
     * The enums stay null until the int setters convert a code.
     */
    private OrderDepositType depositType;
    private OrderStatus status;
    /**
     * Time fields are display text, empty until set; nothing in this class parses them.
     */
    private String createdDate = "";
    private String payTime = "";
    private String closeTime = "";
    private String refundTime = "";
    private String completionTime = "";
    private String deliverName = "";
    private String deliverPhone = "";
    private String deliverAddress = "";
    private String deliveryZipCode = "";

    public Order() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Auction getAuction() {
        return auction;
    }

    public void setAuction(Auction auction) {
        this.auction = auction;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getDeposit() {
        return deposit;
    }

    public void setDeposit(BigDecimal deposit) {
        this.deposit = deposit;
    }

    /**
     * Null until setDepositType runs, or when a parcel carried -1.
     */
    public OrderDepositType getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        // OrderDepositType.of does the code-to-enum lookup; what happens with an unknown code is
        // decided there.
        this.depositType = OrderDepositType.of(depositType);
    }

    public OrderStatus getStatus() {
        return status;
    }

    /**
     * OrderStatus.of throws AssertionError for a code outside 1..7.
     */
    public void setStatus(int status) {
        this.status = OrderStatus.of(status);
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getDeliverName() {
        return deliverName;
    }

    public void setDeliverName(String deliverName) {
        this.deliverName = deliverName;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public void setDeliverPhone(String deliverPhone) {
        this.deliverPhone = deliverPhone;
    }

    public String getDeliverAddress() {
        return deliverAddress;
    }

    public void setDeliverAddress(String deliverAddress) {
        this.deliverAddress = deliverAddress;
    }

    public String getDeliveryZipCode() {
        return deliveryZipCode;
    }

    public void setDeliveryZipCode(String deliveryZipCode) {
        this.deliveryZipCode = deliveryZipCode;
    }

    /**
     * Fields are read in the order writeToParcel writes them; -1 stands for a null enum.
     */
    protected Order(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.orderNo = in.readString();
        // Auction's class loader lets the parcel find the Auction class when it rebuilds the
        // nested object.
        this.auction = in.readParcelable(Auction.class.getClassLoader());
        this.auctionType = in.readInt();
        // Parcel has no BigDecimal method, so the amounts travel as Serializable and are cast
        // back. The cast matches because writeToParcel stores a BigDecimal in these two positions.
        this.price = (BigDecimal) in.readSerializable();
        this.deposit = (BigDecimal) in.readSerializable();
        int tmpDepositType = in.readInt();
        this.depositType = tmpDepositType == -1 ? null : OrderDepositType.values()[tmpDepositType];
        int tmpStatus = in.readInt();
        // Uses the same ordinal scheme as depositType. A status with ordinal 4 goes out as 4 and
        // returns as values()[4]; a null status goes out as -1 and comes back null. Reading never
        // calls OrderStatus.of, so its 1..7 check does not run.
        this.status = tmpStatus == -1 ? null : OrderStatus.values()[tmpStatus];
        this.createdDate = in.readString();
        this.payTime = in.readString();
        this.closeTime = in.readString();
        this.refundTime = in.readString();
        this.completionTime = in.readString();
        this.deliverName = in.readString();
        this.deliverPhone = in.readString();
        this.deliverAddress = in.readString();
        this.deliveryZipCode = in.readString();
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are declared.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.orderNo);
        // flags are passed on, so the nested Auction is written with the same options as the
        // order.
        dest.writeParcelable(this.auction, flags);
        dest.writeInt(this.auctionType);
        dest.writeSerializable(this.price);
        dest.writeSerializable(this.deposit);
        // Ordinals, not server codes, are written so the reader can index values() directly; the
        // enum declaration order must match between writer and reader.
        dest.writeInt(this.depositType == null ? -1 : this.depositType.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.createdDate);
        dest.writeString(this.payTime);
        dest.writeString(this.closeTime);
        dest.writeString(this.refundTime);
        dest.writeString(this.completionTime);
        dest.writeString(this.deliverName);
        dest.writeString(this.deliverPhone);
        dest.writeString(this.deliverAddress);
        dest.writeString(this.deliveryZipCode);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out auctionType and the pay, close, refund and completion times.
        return "Order{" +
                "id=" + id +
                ", uid=" + uid +
                ", orderNo='" + orderNo + '\'' +
                ", auction=" + auction +
                ", price=" + price +
                ", deposit=" + deposit +
                ", depositType=" + depositType +
                ", status=" + status +
                ", createdDate='" + createdDate + '\'' +
                ", deliverName='" + deliverName + '\'' +
                ", deliverPhone='" + deliverPhone + '\'' +
                ", deliverAddress='" + deliverAddress + '\'' +
                ", deliveryZipCode='" + deliveryZipCode + '\'' +
                '}';
    }
}
