/*
 * Binds one lec object of type IndexLec to a screen made of a search field, a scroll view with
 * three photo, name and honor slots, and a replacement frame. Setting the object, or a change
 * reported by it or by the first three entries of its lectuer list, sets bits in mDirtyFlags and
 * asks for a rebind. executeBindings then takes and clears those bits and updates only the views
 * whose mask matches. The key text flows both ways: it is pushed into etKey, and typed text is
 * written back through keyTextListener. Whether the key is empty decides which of the scroll view
 * and the frame is visible.
 */
package com.zennoria.androidhealthappboss.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.fragment.viewmode.IndexLec;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.view.gradationscroll.GradationScrollView;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;

public class FragmentChainFragmentLectBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding indices 13 to 22, for views that are only exposed as fields and
     * never bound to data; indices 0 to 12 are the bound views whose tags the constructor clears.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_controlfragment, 13);
        sViewsWithIds.put(R.id.iv_search, 14);
        sViewsWithIds.put(R.id.vp_banner, 15);
        sViewsWithIds.put(R.id.ll_dot_gray, 16);
        sViewsWithIds.put(R.id.ll_dot_red, 17);
        sViewsWithIds.put(R.id.ll_one, 18);
        sViewsWithIds.put(R.id.ll_two, 19);
        sViewsWithIds.put(R.id.ll_three, 20);
        sViewsWithIds.put(R.id.recyclerview, 21);
        sViewsWithIds.put(R.id.ll_more, 22);
    }
    // views
    public final android.widget.EditText etKey;
    public final android.widget.FrameLayout fReplace;
    public final android.widget.ImageView ivOneHot;
    public final android.widget.ImageView ivSearch;
    public final android.widget.LinearLayout llDotGray;
    public final android.widget.LinearLayout llDotRed;
    public final android.widget.LinearLayout llMore;
    public final android.widget.LinearLayout llOne;
    public final android.widget.LinearLayout llThree;
    public final android.widget.LinearLayout llTwo;
    /**
     * These views are written only by executeBindings and stay private; the photo of slot 0 is the
     * public ivOneHot instead.
     */
    private final android.widget.LinearLayout llRoot;
    private final android.widget.TextView tvName2;
    private final android.widget.TextView tvHonor2;
    private final android.widget.TextView tvName0;
    private final android.widget.TextView tvHonor0;
    private final android.widget.TextView tvName1;
    private final android.widget.TextView tvHonor1;
    private final android.widget.ImageView ivPhoto1;
    private final android.widget.ImageView ivPhoto2;
    public final NoScrollRecyclerView recyclerview;
    public final GradationScrollView scrollview;
    public final android.widget.RelativeLayout toolbarControlfragment;
    public final android.support.v4.view.ViewPager vpBanner;
    // variables
    private IndexLec mLec;
    /**
     * Two-way link for the key: on each text change in etKey the current text is copied into lec
     * through setKey, and while no lec is set the typed text is dropped. It is attached to etKey
     * in executeBindings only on a full rebind.
     */
    private android.databinding.InverseBindingListener keyTextListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of lec.key
            //         is lec.setKey((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString(etKey);
            // localize variables for thread safety
            IndexLec lec = mLec;
            // lec != null
            boolean lecKeyJavaLangObjectNull = false;
            lecKeyJavaLangObjectNull = (lec) != (null);
            if (lecKeyJavaLangObjectNull) {
                lec.setKey(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Pending-update bits: 0x1, 0x2 and 0x8 mark lectuer entries 0, 1 and 2, 0x4 a new or wholly
     * changed lec, 0x10 a change of field 4 on lec, and 0x20 a full rebind. The value starts at
     * -1, with every bit set, and the constructor's invalidateAll narrows it to 0x20.
     */
    private long mDirtyFlags = -1L;
    public FragmentChainFragmentLectBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Four observable slots, 0 to 3, matching the cases in onFieldChange: slots 0, 1 and 3
        // hold lectuer entries and slot 2 holds lec.
        super(bindingComponent, root, 4);
        // Collects 23 views into an array indexed 0 to 22, the bound views by their tags and the
        // rest through sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.etKey = ((android.widget.EditText) bindings[1]);
        // Tags of bound views are cleared after lookup; views found through sViewsWithIds, such as
        // ivSearch, keep theirs.
        this.etKey.setTag(null);
        this.fReplace = ((android.widget.FrameLayout) bindings[12]);
        this.fReplace.setTag(null);
        this.ivOneHot = ((android.widget.ImageView) bindings[3]);
        this.ivOneHot.setTag(null);
        this.ivSearch = ((android.widget.ImageView) bindings[14]);
        this.llDotGray = ((android.widget.LinearLayout) bindings[16]);
        this.llDotRed = ((android.widget.LinearLayout) bindings[17]);
        this.llMore = ((android.widget.LinearLayout) bindings[22]);
        this.llOne = ((android.widget.LinearLayout) bindings[18]);
        this.llThree = ((android.widget.LinearLayout) bindings[20]);
        this.llTwo = ((android.widget.LinearLayout) bindings[19]);
        this.llRoot = ((android.widget.LinearLayout) bindings[0]);
        this.llRoot.setTag(null);
        this.tvName2 = ((android.widget.TextView) bindings[10]);
        this.tvName2.setTag(null);
        this.tvHonor2 = ((android.widget.TextView) bindings[11]);
        this.tvHonor2.setTag(null);
        this.tvName0 = ((android.widget.TextView) bindings[4]);
        this.tvName0.setTag(null);
        this.tvHonor0 = ((android.widget.TextView) bindings[5]);
        this.tvHonor0.setTag(null);
        this.tvName1 = ((android.widget.TextView) bindings[6]);
        this.tvName1.setTag(null);
        this.tvHonor1 = ((android.widget.TextView) bindings[7]);
        this.tvHonor1.setTag(null);
        this.ivPhoto1 = ((android.widget.ImageView) bindings[8]);
        this.ivPhoto1.setTag(null);
        this.ivPhoto2 = ((android.widget.ImageView) bindings[9]);
        this.ivPhoto2.setTag(null);
        this.recyclerview = ((NoScrollRecyclerView) bindings[21]);
        this.scrollview = ((GradationScrollView) bindings[2]);
        this.scrollview.setTag(null);
        this.toolbarControlfragment = ((android.widget.RelativeLayout) bindings[13]);
        this.vpBanner = ((android.support.v4.view.ViewPager) bindings[15]);
        // setRootTag attaches this binding to the root view; invalidateAll then schedules the
        // first full pass that fills every view.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, since 0x20 alone is enough: every mask
                // tested in executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the gap between a change report and the next
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Variable id 5 is the only one this layout accepts; any other id returns false and
            // leaves the binding unchanged.
            if (5 == variableId) {
                setLec((IndexLec) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setLec(IndexLec lec) {
        // Moves the listener of slot 2 from the old lec to the new one, so later reports from the
        // old object no longer reach onChangeLec.
        updateRegistration(2, lec);
        this.mLec = lec;
        synchronized(this) {
            // 0x4 is part of every data mask in executeBindings, so replacing lec refreshes the
            // key, both visibilities and all three lectuer slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public IndexLec getLec() {
        return mLec;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change report by slot number to the handler for that observed object; a true
        // result means a bit was set and a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLectuer0((com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle) object, fieldId);
            case 1 :
                return onChangeLectuer1((com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle) object, fieldId);
            case 2 :
                return onChangeLec((com.zennoria.androidhealthappboss.fragment.viewmode.IndexLec) object, fieldId);
            case 3 :
                return onChangeLectuer2((com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLectuer0(LectuerViewModle lectuer0, int fieldId) {
        // Only field id 0 from entry 0 counts and sets 0x1; any other field id returns false and
        // triggers nothing. Entries 1 and 2 follow the same pattern with 0x2 and 0x8.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLectuer1(LectuerViewModle lectuer1, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLec(IndexLec lec, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field id 4 sets only 0x10, which lies in mask 0x34 alone, so such a change refreshes
            // the key and the visibilities but not the lectuer slots.
            case 4: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Entry 2 is observed in slot 3, not 2, because slot 2 belongs to lec.
     */
    private boolean onChangeLectuer2(LectuerViewModle lectuer2, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change reported while the views are
        // being set marks fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String lectuer2Honor = null;
        java.lang.String lectuer2Url = null;
        java.util.List<com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle> lecLectuer = null;
        java.lang.String lectuer2Name = null;
        java.lang.String lectuer1Name = null;
        com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle lectuer2Data = null;
        java.lang.String lectuer1Url = null;
        java.lang.String lectuer0Honor = null;
        com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle lectuer1Data = null;
        java.lang.String lectuer1Honor = null;
        com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle lectuer0Data = null;
        com.zennoria.androidhealthappboss.fragment.viewmode.IndexLec.Data lecData = null;
        // lec is read once into a local, so every read below works on the same object.
        com.zennoria.androidhealthappboss.fragment.viewmode.IndexLec lec = mLec;
        java.lang.String lecKey = null;
        java.lang.String lectuer0Url = null;
        java.lang.String lectuer0Name = null;
        int scrollviewVisibility = 0;
        int fReplaceVisibility = 0;

        // 0x3f covers every change bit; the reads in this block fill the locals that the view
        // setters at the end use.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x34 means lec replaced, field 4 of lec changed, or a full rebind. When lec is
                // null, lecKey stays null and that null is passed on to StringUtils.isEmpty and to
                // etKey.
                if ((dirtyFlags & 0x34L) != 0) {

                        if (lec != null) {
                            // read lec.key
                            lecKey = lec.getKey();
                        }

                        // read StringUtils.isEmpty(lec.key)
                        boolean lecKeyIsEmpty = StringUtils.isEmpty(lecKey);
                        // Records which branch was taken in the local copy of the flags only;
                        // mDirtyFlags is not touched here.
                        if((dirtyFlags & 0x34L) != 0) {
                            if(lecKeyIsEmpty) {
                                    dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x200L;
                            }
                            else {
                                    dirtyFlags |= 0x40L;
                                    dirtyFlags |= 0x100L;
                            }
                        }

                        // without a search key the scroll view is shown, otherwise the replacement frame
                        scrollviewVisibility = lecKeyIsEmpty ? View.VISIBLE : View.GONE;
                        fReplaceVisibility = lecKeyIsEmpty ? View.GONE : View.VISIBLE;
                }
                // 0x2f means lec replaced, a change in any of the three lectuer entries, or a full
                // rebind. A change of field 4 alone skips this block, and the lectuer setters
                // below are skipped by the same masks.
                if ((dirtyFlags & 0x2fL) != 0) {

                        if (lec != null) {
                            // read lec.data
                            lecData = lec.getData();
                        }

                        // A null lec or null data leaves lecLectuer null, so all three slots
                        // receive null values below.
                        if (lecData != null) {
                            // read lec.data.lectuer
                            lecLectuer = lecData.lectuer;
                        }

                        // 0x25 means entry 0, lec or a full rebind. Example: a report from entry 1
                        // alone gives flags 0x2, which passes 0x3f and 0x2f but only the 0x26
                        // block, so only the views of slot 1 change.
                        if ((dirtyFlags & 0x25L) != 0) {

                                if (lecLectuer != null) {
                                    // read lectuer[0]
                                    lectuer0Data = getFromList(lecLectuer, 0);
                                }

                                // Runs even when the entry is null, so the listener of slot 0
                                // follows the current entry 0 or is dropped when there is none;
                                // items of a replaced list then stop reporting changes.
                                updateRegistration(0, lectuer0Data);

                                if (lectuer0Data != null) {
                                    // read lectuer[0].name
                                    lectuer0Name = lectuer0Data.getName();
                                    // read lectuer[0].honor
                                    lectuer0Honor = lectuer0Data.getHonor();
                                    // read lectuer[0].url
                                    lectuer0Url = lectuer0Data.getUrl();
                                }
                        }
                        if ((dirtyFlags & 0x26L) != 0) {

                                if (lecLectuer != null) {
                                    // read lectuer[1]
                                    lectuer1Data = getFromList(lecLectuer, 1);
                                }

                                // Same re-registration for entry 1, in slot 1.
                                updateRegistration(1, lectuer1Data);

                                if (lectuer1Data != null) {
                                    // read lectuer[1].name
                                    lectuer1Name = lectuer1Data.getName();
                                    // read lectuer[1].url
                                    lectuer1Url = lectuer1Data.getUrl();
                                    // read lectuer[1].honor
                                    lectuer1Honor = lectuer1Data.getHonor();
                                }
                        }
                        if ((dirtyFlags & 0x2cL) != 0) {

                                if (lecLectuer != null) {
                                    // read lectuer[2]
                                    lectuer2Data = getFromList(lecLectuer, 2);
                                }

                                // Entry 2 is registered in slot 3, which onFieldChange routes to
                                // onChangeLectuer2.
                                updateRegistration(3, lectuer2Data);

                                if (lectuer2Data != null) {
                                    // read lectuer[2].honor
                                    lectuer2Honor = lectuer2Data.getHonor();
                                    // read lectuer[2].url
                                    lectuer2Url = lectuer2Data.getUrl();
                                    // read lectuer[2].name
                                    lectuer2Name = lectuer2Data.getName();
                                }
                        }
                }
        }
        // Also runs for 0x10 alone, so a change of field 4 on lec rewrites etKey and both
        // visibilities.
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.etKey, lecKey);
            this.fReplace.setVisibility(fReplaceVisibility);
            this.scrollview.setVisibility(scrollviewVisibility);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The watcher that drives keyTextListener is attached only on a full rebind (0x20), so
            // it is set once per invalidateAll rather than on every key change.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etKey, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, keyTextListener);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // loadImage is called even when entry 0 is missing, with a null url.
            LecModle.loadImage(this.ivOneHot, lectuer0Url);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName0, lectuer0Name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHonor0, lectuer0Honor);
        }
        // Each slot block depends only on its own mask, so slot 2 being set before slot 1 has no
        // effect on the result.
        if ((dirtyFlags & 0x2cL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName2, lectuer2Name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHonor2, lectuer2Honor);
            LecModle.loadImage(this.ivPhoto2, lectuer2Url);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName1, lectuer1Name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHonor1, lectuer1Honor);
            LecModle.loadImage(this.ivPhoto1, lectuer1Url);
        }
    }
    /**
     * Uses the default binding component; the parent and attach flag are passed through unchanged.
     */
    public static FragmentChainFragmentLectBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChainFragmentLectBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentChainFragmentLectBinding)android.databinding.DataBindingUtil.<FragmentChainFragmentLectBinding>inflate(inflater, R.layout.fragment_chain_fragment_lect, root, attachToRoot, bindingComponent);
    }
    public static FragmentChainFragmentLectBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChainFragmentLectBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the root's tag through bind.
        return bind(inflater.inflate(R.layout.fragment_chain_fragment_lect, null, false), bindingComponent);
    }
    public static FragmentChainFragmentLectBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentChainFragmentLectBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag; any other view, or one with no tag, throws.
        if (!"layout/fragment_chain_fragment_lect_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChainFragmentLectBinding(bindingComponent, view);
    }
}
