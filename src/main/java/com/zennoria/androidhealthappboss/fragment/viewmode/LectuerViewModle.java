/*
 * Read-only lecturer item: fields are filled only by parsing, since there are no setters and
 * nothing calls notifyPropertyChanged.
 */
package com.zennoria.androidhealthappboss.fragment.viewmode;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.google.gson.annotations.SerializedName;

/**
 * One of the top lecturers on the lecturer page; url is the photo.
 */
public class LectuerViewModle extends BaseObservable {
    private int id;
    /**
     * Gson accepts either key from the JSON; when written out, the field uses "name".
     */
    @SerializedName(value = "name", alternate = {"NAME"})
    private String name;
    private String honor;
    /**
     * Reads "url" or "photo" into the same field.
     */
    @SerializedName(value = "url", alternate = {"photo"})
    private String url;

    public int getId() {
        return id;
    }

    @Bindable
    public String getName() {
        return name;
    }

    @Bindable
    public String getHonor() {
        return honor;
    }

    @Bindable
    public String getUrl() {
        return url;
    }
}
