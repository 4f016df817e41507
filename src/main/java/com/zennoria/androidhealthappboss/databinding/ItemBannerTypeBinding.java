/*
 * Binds an AdvertiseViewModle banner to a single ImageView that is also the layout root, loading
 * the banner's picAddress through LecModle.loadImage. setBanner and change reports from the banner
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits and
 * reloads the image whenever any bit was set.
 */
package com.zennoria.androidhealthappboss.databinding;

import android.databinding.ViewDataBinding;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.fragment.viewmode.AdvertiseViewModle;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;

public class ItemBannerTypeBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.ImageView ivPhoto;
    // variables
    private AdvertiseViewModle mBanner;
    /**
     * Bits: 0x1 for a replaced banner or a change of field 0, 0x2 for a change of field 6, 0x4 for
     * a full rebind. It starts with every bit set until the constructor's invalidateAll narrows it
     * to 0x4.
     */
    private long mDirtyFlags = -1L;
    public ItemBannerTypeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observable slot, 0, which holds the banner.
        super(bindingComponent, root, 1);
        // The layout has one bound view, the root, at index 0; sViewsWithIds is null since no view
        // is exposed by id only.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.ivPhoto = ((android.widget.ImageView) bindings[0]);
        this.ivPhoto.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only variable id 2 is accepted; any other id returns false.
            if (2 == variableId) {
                setBanner((AdvertiseViewModle) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setBanner(AdvertiseViewModle banner) {
        // Moves the listener of slot 0 from the previous banner to this one; with a null banner
        // the old listener is only dropped.
        updateRegistration(0, banner);
        this.mBanner = banner;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public AdvertiseViewModle getBanner() {
        return mBanner;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBanner((AdvertiseViewModle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBanner(AdvertiseViewModle banner, int fieldId) {
        switch (fieldId) {
            // Field 6 and field 0 set different bits, but executeBindings tests both against the
            // same mask 0x7, so either one leads to the same image reload.
            case 6: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change reported during this pass sets
        // fresh bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bannerPicAddress = null;
        com.zennoria.androidhealthappboss.fragment.viewmode.AdvertiseViewModle banner = mBanner;

        // With no banner set, for example after setBanner(null), bannerPicAddress stays null and
        // loadImage below is still called with null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (banner != null) {
                    // read banner.picAddress
                    bannerPicAddress = banner.getPicAddress();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            LecModle.loadImage(this.ivPhoto, bannerPicAddress);
        }
    }
    public static ItemBannerTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemBannerTypeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemBannerTypeBinding)android.databinding.DataBindingUtil.<ItemBannerTypeBinding>inflate(inflater, R.layout.item_banner_type, root, attachToRoot, bindingComponent);
    }
    public static ItemBannerTypeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemBannerTypeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_banner_type, null, false), bindingComponent);
    }
    public static ItemBannerTypeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemBannerTypeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view that does not carry this layout's tag, including one with no tag.
        if (!"layout/item_banner_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBannerTypeBinding(bindingComponent, view);
    }
}
