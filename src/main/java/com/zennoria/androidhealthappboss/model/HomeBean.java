/*
 * Serializable set of home-page figures that pairs last month with this month. New visitors,
 * performance, consumption and added visitors each have a "pre" field for the previous month
 * beside the current one. A free activity count and a reached-visitor count are also held. Counts
 * are ints, while the performance and consumption figures are doubles. Nothing here compares the
 * pairs, so any change is computed by the caller, for example performance minus preperformance.
 */
package com.zennoria.androidhealthappboss.model;

import java.io.Serializable;

public class HomeBean implements Serializable {

    /**
     * Fixed so instances written by one build can still be read by another, as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1026194052668589082L;

    //获得当月和上月的2项新增数据
    private int prenewVisitor;//上个月新增客户数
    private int newVisitor;//当月新增客户数
    //获得免费活动和触达客户2项数据
    private int freeCount;//免费活动数量
    private int visitorCount;//触达客户人数

    public int getPrenewVisitor() {
        return prenewVisitor;
    }

    public void setPrenewVisitor(int prenewVisitor) {
        this.prenewVisitor = prenewVisitor;
    }

    public int getNewVisitor() {
        return newVisitor;
    }

    public void setNewVisitor(int newVisitor) {
        this.newVisitor = newVisitor;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getVisitorCount() {
        return visitorCount;
    }

    public void setVisitorCount(int visitorCount) {
        this.visitorCount = visitorCount;
    }

    /**
     * These six follow the same pre/current pattern. Because they are primitives, an unset figure
     * reads as 0, not null.
     */
    private double preperformance;//：上个月业绩
    private double preconsumeCard;//：上个月消耗
    private int previsitor;//：上个月加客人数
    private double performance;//：当月业绩
    private double consumeCard;//：当月消耗
    private int visitor;//：当月加客人数

    public double getPreperformance() {
        return preperformance;
    }

    public void setPreperformance(double preperformance) {
        this.preperformance = preperformance;
    }

    public double getPreconsumeCard() {
        return preconsumeCard;
    }

    public void setPreconsumeCard(double preconsumeCard) {
        this.preconsumeCard = preconsumeCard;
    }

    public int getPrevisitor() {
        return previsitor;
    }

    public void setPrevisitor(int previsitor) {
        this.previsitor = previsitor;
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


}
