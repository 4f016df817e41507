package com.zennoria.androidhealthappboss.model;

/**
 * Holds five string values under the names fuwu, tuandui, keichen, anli and baoming. Each has a
 * plain getter and setter with no validation, and every value is null until set.
 */
public class ServiceUrlBean {
    private String fuwu;
    private String tuandui;
    private String keichen;
    private String anli;
    private String baoming;

    public String getAnli() {
        return anli;
    }

    public void setAnli(String anli) {
        this.anli = anli;
    }

    public String getBaoming() {
        return baoming;
    }

    public void setBaoming(String baoming) {
        this.baoming = baoming;
    }

    public String getFuwu() {
        return fuwu;
    }

    public void setFuwu(String fuwu) {
        this.fuwu = fuwu;
    }

    public String getKeichen() {
        return keichen;
    }

    public void setKeichen(String keichen) {
        this.keichen = keichen;
    }

    public String getTuandui() {
        return tuandui;
    }

    public void setTuandui(String tuandui) {
        this.tuandui = tuandui;
    }
}
