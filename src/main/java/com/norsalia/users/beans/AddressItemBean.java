/*
 * A delivery address record with contact name, sex code, phone, place name, house number and map
 * coordinates, exposed through plain getters and setters. It is Serializable, so a whole address
 * can be put into an Intent or Bundle.
 */
package com.norsalia.users.beans;

import java.io.Serializable;

/**
 * 收货地址。sex："1" 先生，"2" 女士。
 */
public class AddressItemBean implements Serializable {

    private String addressId;
    private String name;
    private String sex;
    private String phone;
    private String lbsName;
    private String houseNum;
    /**
     * The coordinates are primitives that default to 0.0 when never set, so an unset location
     * cannot be told apart from the point 0,0.
     */
    private double latitude;
    private double longitude;

    /**
     * The no-argument constructor leaves every String field null and both coordinates at 0.0 until
     * the setters run.
     */
    public AddressItemBean() {
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLbsName() {
        return lbsName;
    }

    public void setLbsName(String lbsName) {
        this.lbsName = lbsName;
    }

    public String getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(String houseNum) {
        this.houseNum = houseNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
