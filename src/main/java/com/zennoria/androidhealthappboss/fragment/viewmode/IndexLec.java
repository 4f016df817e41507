package com.zennoria.androidhealthappboss.fragment.viewmode;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.List;

/**
 * Answer of LecIndex (top lecturers and banner), plus the search key two-way bound to the
 * lecturer page's search field.
 */
public class IndexLec extends BaseObservable {
    private String code;
    private String message;
    private Data data;
    private transient String key;

    @Bindable
    public String getKey() {
        return key;
    }

    /**
     * Notifies BR.key (4), so the page switches between the index and the search results.
     */
    public void setKey(String key) {
        this.key = key;
        notifyPropertyChanged(4);
    }

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<LectuerViewModle> lectuer;
        public List<AdvertiseViewModle> advertisingList;
    }
}
