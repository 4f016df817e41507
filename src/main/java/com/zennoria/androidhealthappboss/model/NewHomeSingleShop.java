/*
 * Serializable per-shop row of the home summary: shop id and name plus performance, consumption,
 * visitor and new-visitor figures, the same set NewHomeBean holds as totals.
 */
package com.zennoria.androidhealthappboss.model;

import java.io.Serializable;

public class NewHomeSingleShop implements Serializable {

    private static final long serialVersionUID = -8297725287748215435L;

    /**
     * performance : 0.0
     * shopId : 8
     * consumeCard : 0.0
     * visitor : 0
     * newVisitor : 0
     */

    private String name;
    /**
     * Unset doubles and ints read as 0.
     */
    private double performance;
    /**
     * A long rather than an int, so ids beyond the int range fit.
     */
    private long shopId;
    private double consumeCard;
    private int visitor;
    private int newVisitor;

    public double getPerformance() {
        return performance;
    }

    public void setPerformance(double performance) {
        this.performance = performance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNewVisitor() {
        return newVisitor;
    }

    public void setNewVisitor(int newVisitor) {
        this.newVisitor = newVisitor;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public double getConsumeCard() {
        return consumeCard;
    }

    public void setConsumeCard(double consumeCard) {
        this.consumeCard = consumeCard;
    }

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

}
