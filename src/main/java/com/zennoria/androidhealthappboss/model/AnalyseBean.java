/*
 * Serializable holder for three series of values, each paired with a peak value stored as a
 * double. In the sample, each Max field equals the largest entry of its series: performance peaks
 * at 23634 and Maxperformance is 23634.0. Nothing here computes or enforces that relation, so
 * whoever fills the object keeps them consistent.
 */
package com.zennoria.androidhealthappboss.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AnalyseBean implements Serializable{

    /**
     * Fixed so that stored or passed instances still deserialize after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3162965876935350986L;

    /**
     * Maxperformance : 23634.0
     * MaxconsumeCard : 1067.0
     * Maxvisitor : 38.0
     * consumeCard : [38,87,35,140,117,136,1067,0,0,0,0,0,0,0]
     * visitor : [38,6,11,11,5,7,2,0,0,0,0,0,0,0]
     * performance : [4696,18312,23634,1005,3508,10158,8306,0,0,0,0,0,0,0]
     */

    private double Maxperformance;
    private double MaxconsumeCard;
    private double Maxvisitor;
    /**
     * Entries are strings, so callers parse them before doing arithmetic. Each list is null until
     * set.
     */
    private ArrayList<String> performance;
    private ArrayList<String> consumeCard;
    private ArrayList<String> visitor;

    public double getMaxperformance() {
        return Maxperformance;
    }

    public void setMaxperformance(double Maxperformance) {
        this.Maxperformance = Maxperformance;
    }

    public double getMaxconsumeCard() {
        return MaxconsumeCard;
    }

    public void setMaxconsumeCard(double MaxconsumeCard) {
        this.MaxconsumeCard = MaxconsumeCard;
    }

    public double getMaxvisitor() {
        return Maxvisitor;
    }

    public void setMaxvisitor(double Maxvisitor) {
        this.Maxvisitor = Maxvisitor;
    }

    public ArrayList<String> getPerformance() {
        return performance;
    }

    public void setPerformance(ArrayList<String> performance) {
        this.performance = performance;
    }

    public ArrayList<String> getConsumeCard() {
        return consumeCard;
    }

    public void setConsumeCard(ArrayList<String> consumeCard) {
        this.consumeCard = consumeCard;
    }

    public ArrayList<String> getVisitor() {
        return visitor;
    }

    public void setVisitor(ArrayList<String> visitor) {
        this.visitor = visitor;
    }
}
