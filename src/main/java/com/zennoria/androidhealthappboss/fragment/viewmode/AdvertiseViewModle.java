/*
 * Observable holder for one banner image address.
 */
package com.zennoria.androidhealthappboss.fragment.viewmode;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * One banner of the lecturer page.
 */
public class AdvertiseViewModle extends BaseObservable {
    private String picAddress;

    @Bindable
    public String getPicAddress() {
        return picAddress;
    }

    public void setPicAddress(String picAddress) {
        this.picAddress = picAddress;
        // Notifies bound views with the numeric property id given, so they re-read getPicAddress
        // after each set.
        notifyPropertyChanged(6);
    }
}
