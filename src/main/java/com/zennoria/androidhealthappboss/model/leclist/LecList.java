/*
 * Maps one page of lecturers: code and message of the answer and the list of LecModle items, read
 * through getters with no setters.
 */
package com.zennoria.androidhealthappboss.model.leclist;

import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;

import java.util.List;

/**
 * Answer of MORE_LEC: one page of lecturers.
 */
public class LecList {
    private String code;
    private String message;
    private List<LecModle> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<LecModle> getData() {
        return data;
    }
}
