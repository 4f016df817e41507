/*
 * Data model for one video collection entry. It holds an id, name, remark, lecturer, the video and
 * video-group lists, and text flags for charge and favorite status, each read and written through
 * plain getters and setters. countVideogroup has no accessors and is read or written directly as a
 * public field.
 */
package com.zennoria.androidhealthappboss.model.videocollectinfo;

import java.util.List;

public class Data {

    private int id;
    private String name;
    private String remark;
    public String countVideogroup;

    // 是否收费
    public String isFree;

    private Lecturer lecturer;

    private List<Videolist> videoList;

    private List<Videogroup> videoGroup;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }



    public void setLecturer(Lecturer lecturer) {
        this.lecturer = lecturer;
    }

    public Lecturer getLecturer() {
        return lecturer;
    }

    public List<Videolist> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Videolist> videoList) {
        this.videoList = videoList;
    }

    public List<Videogroup> getVideoGroup() {
        return videoGroup;
    }

    public void setVideoGroup(List<Videogroup> videoGroup) {
        this.videoGroup = videoGroup;
    }

    /**
     * Stored as text rather than a boolean, like isFree; the setter keeps whatever string it is
     * given, null included.
     */
    private String isFavorite;

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
