/*
 * Mutable record with a getter and setter per field and no checks, so values are stored exactly as
 * set.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One cross-shop deposit record. "amout" and "realAmout" follow the server's spelling.
 */
public class CrosshopDetailBean {
    /**
     * id and shopId are long, unlike the int id of EnsureDetailedBean.
     */
    private long id;
    private long shopId;
    /**
     * charge, amout and realAmout are plain doubles; no relation among them is computed or
     * enforced here.
     */
    private double charge;
    private double amout;
    private double realAmout;
    /**
     * Kept as a string; nothing here parses it into a date.
     */
    private String createTime;
    /**
     * Mobile number kept as text, so leading zeros survive.
     */
    private String memberMobile;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public double getAmout() {
        return amout;
    }

    public void setAmout(double amout) {
        this.amout = amout;
    }

    public double getRealAmout() {
        return realAmout;
    }

    public void setRealAmout(double realAmout) {
        this.realAmout = realAmout;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMemberMobile() {
        return memberMobile;
    }

    public void setMemberMobile(String memberMobile) {
        this.memberMobile = memberMobile;
    }
}
