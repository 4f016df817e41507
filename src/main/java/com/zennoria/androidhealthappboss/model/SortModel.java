/*
 * Carries one customer row of the list as a plain bean with getters and setters and no logic of
 * its own: id, name, mobile, photo address, the staff member the customer belongs to, and the
 * letter the row is grouped under.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One customer row of the A-Z customer list.
 */
public class SortModel {
    private long id;
    private String name;
    private String mobile;
    private String photoUrl;
    private String employeeName;
    /**
     * Stored exactly as set; nothing in this class derives it from name or keeps the two in step.
     */
    private String sortLetters;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
