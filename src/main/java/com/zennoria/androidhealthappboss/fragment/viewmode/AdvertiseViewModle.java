package com.zennoria.androidhealthappboss.fragment.viewmode;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * One banner of the lecturer page; openUrl, when set, is the page opened on a tap.
 */
public class AdvertiseViewModle extends BaseObservable {
    private String picAddress;
    private String openUrl;

    @Bindable
    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
        notifyPropertyChanged(6);
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
