/*
 * Binds one LecModle to an item row: the constructor maps the eight views of item_hot_lec,
 * setHotLec stores the model and subscribes to its changes, and executeBindings copies the model's
 * values into the views. Changes are tracked in the bit set mDirtyFlags: 1 for a new or fully
 * changed model, 2 for a change of field 7 on the model, 4 for invalidateAll. setHotLec and
 * onFieldChange only set bits and request a rebind. executeBindings later reads and clears the
 * bits under the same lock, so updates that arrive between passes are merged into one pass.
 */
package com.zennoria.androidhealthappboss.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.util.CircleImageView;

public class ItemHotLecBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView ivList;
    @NonNull
    public final ImageView ivSex;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final CircleImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView7;
    private LecModle mHotLec;
    /**
     * Starts with every bit set, so a binding is pending from the start; the constructor's
     * invalidateAll then replaces this with 4.
     */
    private long mDirtyFlags = -1L;

    public ItemHotLecBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed objects; only slot 0, the LecModle, is used, through
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Collects the root and its tagged children into an array of 8 indexed by the binding tags
        // of item_hot_lec, so the indexes below must match that layout.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ivList = (ImageView) bindings[6];
        // The binding tag has served to find the view, so it is cleared.
        this.ivList.setTag(null);
        this.ivSex = (ImageView) bindings[3];
        this.ivSex.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (CircleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs bit 4; since 4 & 7 and 4 & 5 are both nonzero,
            // executeBindings refreshes every view as if the model were new.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean z = false;
            if (this.mDirtyFlags != 0L) {
                z = true;
            }
            return z;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3, the hotLec variable, is accepted; any other id returns false so the
        // caller knows nothing was set.
        if (3 != variableId) {
            return false;
        }
        setHotLec((LecModle) variable);
        return true;
    }

    public void setHotLec(@Nullable LecModle HotLec) {
        // Moves the change listener from the old model to the new one in slot 0, so later model
        // changes reach onFieldChange with localFieldId 0; passing null only drops the old
        // listener.
        updateRegistration(0, HotLec);
        this.mHotLec = HotLec;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Nullable
    public LecModle getHotLec() {
        return this.mHotLec;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHotLec((LecModle) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHotLec(LecModle HotLec, int fieldId) {
        // Field id 0 marks the whole model as changed, the same bit as setHotLec; field id 7 sets
        // bit 2, which only refreshes the list image; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId != 7) {
            return false;
        } else {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change arriving while the views are
            // being updated sets a fresh bit and schedules another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int hotLecListPosition = 0;
        String strHonor = null;
        String strPlayCount = null;
        String strVideoGroupCount = null;
        String strNAME = null;
        String strPhoto = null;
        LecModle hotLec = this.mHotLec;
        String strSex = null;
        String strHotLecVideoGroupCount = null;
        // Example: after a field 7 change the flags are 2, so 2 & 7 passes and the position is
        // read, but 2 & 5 is 0 and the texts, photo and sex image are left as they are.
        if ((7 & dirtyFlags) != 0) {
            if (hotLec != null) {
                hotLecListPosition = hotLec.getPosition();
            }
            if ((dirtyFlags & 5) != 0) {
                if (hotLec != null) {
                    strHonor = hotLec.getHonor();
                    strPlayCount = hotLec.getPlayCount();
                    strNAME = hotLec.getNAME();
                    strPhoto = hotLec.getPhoto();
                    strSex = hotLec.getSex();
                    strHotLecVideoGroupCount = hotLec.getVideoGroupCount();
                }
                // String.valueOf on a null String picks the Object overload and returns the text
                // "null", so with no model or no count that text is what gets set.
                strVideoGroupCount = String.valueOf(strHotLecVideoGroupCount);
            }
        }
        if ((dirtyFlags & 7) != 0) {
            // Runs on any dirty bit; with no model the position stays 0.
            LecModle.loadListImage(this.ivList, hotLecListPosition);
        }
        if ((dirtyFlags & 5) != 0) {
            LecModle.loadSexImage(this.ivSex, strSex);
            LecModle.loadImage(this.mboundView1, strPhoto);
            TextViewBindingAdapter.setText(this.mboundView2, strNAME);
            TextViewBindingAdapter.setText(this.mboundView4, strHonor);
            TextViewBindingAdapter.setText(this.mboundView5, strVideoGroupCount);
            TextViewBindingAdapter.setText(this.mboundView7, strPlayCount);
        }
    }

    @NonNull
    public static ItemHotLecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotLecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_hot_lec, creates this class for it and attaches it to root
        // when attachToRoot is true.
        return (ItemHotLecBinding) DataBindingUtil.inflate(inflater, R.layout.item_hot_lec, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemHotLecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotLecBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds the result, so no parent's layout parameters are
        // applied to the root view.
        return bind(inflater.inflate(R.layout.item_hot_lec, null, false), bindingComponent);
    }

    @NonNull
    public static ItemHotLecBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemHotLecBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of an inflated item_hot_lec carries this tag; any other view throws a
        // RuntimeException naming its tag.
        if ("layout/item_hot_lec_0".equals(view.getTag())) {
            return new ItemHotLecBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
