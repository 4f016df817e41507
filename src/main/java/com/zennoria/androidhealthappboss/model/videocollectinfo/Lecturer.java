package com.zennoria.androidhealthappboss.model.videocollectinfo;

/**
 * Lecturer of a video collection. An empty object leaves id 0, which hides the lecturer tab.
 */
public class Lecturer {
    private int id;
    private String name;
    private String photo;
    private String introduction;
    private String honor;
    // "0" or empty is male, anything else female
    private String sex;
    private String goodField;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getHonor() {
        return honor;
    }

    public String getSex() {
        return sex;
    }

    public String getGoodField() {
        return goodField;
    }
}
