// Stand-in for the Sobot customer-service SDK (not served by any registry): who is chatting.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String sysNum;
    private String color;
    private String uid;
    private String uname;
    private String face;
    private String phone;
    private boolean artificialIntelligence;

    public void setSysNum(String sysNum) {
        this.sysNum = sysNum;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setArtificialIntelligence(boolean artificialIntelligence) {
        this.artificialIntelligence = artificialIntelligence;
    }
}
