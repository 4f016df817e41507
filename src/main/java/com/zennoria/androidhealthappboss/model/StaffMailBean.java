/*
 * Carries one staff member of the address book as a plain bean; lists of these are ordered by
 * sortLetters through PinyinStaffComparator, and the class holds no logic itself.
 */
package com.zennoria.androidhealthappboss.model;

/**
 * One staff member of the staff address book: ename is the name, pname the post.
 */
public class StaffMailBean {
    private long id;
    private String ename;
    private String mobile;
    private String pname;
    private String photo;
    private int initNum;
    /**
     * PinyinStaffComparator reads this and hands it to PinyinComparator.compareLetters to order
     * the list; it is kept as set, not derived from ename, so it must be filled before sorting.
     */
    private String sortLetters;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getInitNum() {
        return initNum;
    }

    public void setInitNum(int initNum) {
        this.initNum = initNum;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
