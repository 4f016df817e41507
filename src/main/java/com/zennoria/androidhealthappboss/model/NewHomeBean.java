/*
 * Serializable home summary that holds overall performance, consumption, visitor and new-visitor
 * figures. It also holds a list of NewHomeSingleShop entries that carry the same figures per shop.
 * Nothing here sums the shops into the totals; both are stored exactly as set.
 */
package com.zennoria.androidhealthappboss.model;

import java.io.Serializable;
import java.util.List;

public class NewHomeBean implements Serializable {

    private static final long serialVersionUID = -705230749325711536L;

    /**
     * performance : 0.0
     * consumeCard : 0.0
     * visitor : 0
     * newVisitor : 0
     */

    private List<NewHomeSingleShop> newHomeSingleShopList;
    /**
     * Primitive totals default to 0, so an unset figure and a real zero look the same.
     */
    private double performance;
    private double consumeCard;
    private int visitor;
    private int newVisitor;

    public List<NewHomeSingleShop> getNewHomeSingleShopList() {
        return newHomeSingleShopList;
    }

    public void setNewHomeSingleShopList(List<NewHomeSingleShop> newHomeSingleShopList) {
        this.newHomeSingleShopList = newHomeSingleShopList;
    }

    public double getPerformance() {
        return performance;
    }

    public void setPerformance(double performance) {
        this.performance = performance;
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

    public int getNewVisitor() {
        return newVisitor;
    }

    public void setNewVisitor(int newVisitor) {
        this.newVisitor = newVisitor;
    }
}
