/*
 * Holds one delivery address of the user. The six-argument constructor fills the editable parts,
 * and toParams turns them into request parameters for saving. The Parcel constructor and
 * writeToParcel carry the whole object, id and uid included, through a Parcel. The id alone
 * decides whether toParams sends the address as new or as an existing one.
 */
package com.os.bdauction.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.os.bdauction.utils.RequestParams;

/**
 * A delivery address of the user (myAddrs). JSON fields: id, uid, name, phone, region (province,
 * city and area as picked), address, zipCode, isDefault. toParams sends the same names for addaddr
 * and addr, with the id as addrid.
 */
public class UserDeliveryAddress implements Parcelable {
    /**
     * 0 until the server gave the address an id.
     */
    private long id;
    /**
     * There is no getter for uid. It leaves this object only through toParams, for an address with
     * an id, and through the parcel.
     */
    private long uid;
    private String name = "";
    private String phone = "";
    private String region = "";
    private String address = "";
    private String zipCode = "";
    private boolean isDefault = false;

    public UserDeliveryAddress() {
    }

    /**
     * Leaves id and uid at 0, so toParams sends no addrid or uid for such an address until setId
     * gives it a nonzero id.
     */
    public UserDeliveryAddress(String name, String phone, String region, String address, String zipCode,
                               boolean isDefault) {
        this.name = name;
        this.phone = phone;
        this.region = region;
        this.address = address;
        this.zipCode = zipCode;
        this.isDefault = isDefault;
    }

    /**
     * The id and uid are sent only when the address already has an id, so a new address goes
     * without them.
     */
    public RequestParams toParams() {
        // Each put returns the same params object, which lets the calls chain. isDefault goes as
        // the text "true" or "false" via String.valueOf.
        RequestParams params = new RequestParams()
                .put("name", name)
                .put("phone", phone)
                .put("region", region)
                .put("address", address)
                .put("zipCode", zipCode)
                .put("isDefault", String.valueOf(isDefault));
        // Example: with id 0 only the six fields above are sent. With id 12 and uid 7, addrid=12
        // and uid=7 are added. Any nonzero id, negative ones too, counts as existing.
        if (id != 0) {
            params.put("addrid", id).put("uid", uid);
        }
        return params;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Keep both lists in step when adding
     * a field.
     */
    protected UserDeliveryAddress(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.name = in.readString();
        this.phone = in.readString();
        this.region = in.readString();
        this.address = in.readString();
        this.zipCode = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.region);
        dest.writeString(this.address);
        dest.writeString(this.zipCode);
        // isDefault is stored as one byte, 1 for true and 0 for false. The reader takes any
        // nonzero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the address from a Parcel.
     */
    public static final Parcelable.Creator<UserDeliveryAddress> CREATOR = new Parcelable.Creator<UserDeliveryAddress>() {
        @Override
        public UserDeliveryAddress createFromParcel(Parcel source) {
            return new UserDeliveryAddress(source);
        }

        @Override
        public UserDeliveryAddress[] newArray(int size) {
            return new UserDeliveryAddress[size];
        }
    };

    @Override
    public String toString() {
        return "UserDeliveryAddress{" +
                "id=" + id +
                ", uid=" + uid +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", region='" + region + '\'' +
                ", address='" + address + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", isDefault=" + isDefault +
                '}';
    }
}
