/*
 * Mutable deposit row with one getter and setter per field and no checks.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One row of the shop deposit detail list.
 */
public class EnsureDetailedBean {
    /**
     * int id, 0 until set.
     */
    private int id;
    /**
     * The three amounts are independent doubles; nothing here ties realAmout to amout and charge.
     */
    private double amout;
    private double charge;
    private double realAmout;
    /**
     * Both kept as strings: createTime is not parsed, and typeName is text with no numeric code
     * beside it.
     */
    private String createTime;
    private String typeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getAmout() {
        return amout;
    }

    public void setAmout(double amout) {
        this.amout = amout;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
