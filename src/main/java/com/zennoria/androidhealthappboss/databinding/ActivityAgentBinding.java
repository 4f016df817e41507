/*
 * Ties the activity_agent layout to an AgentModel. The constructor pulls every view out of the
 * inflated tree into fields. setAgent stores the model, subscribes to its changes and sets a dirty
 * bit. executeBindings later reads the dirty bits, copies three text values from the model and
 * wraps six model click methods in cached listener objects before applying them to ten views. Bit
 * 0 of mDirtyFlags means the agent changed and bit 1 means full invalidation. The mask 0x3
 * therefore reruns all bindings in either case.
 */
package com.zennoria.androidhealthappboss.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zennoria.androidhealthappboss.BR;
import com.zennoria.androidhealthappboss.R;

public class ActivityAgentBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no child binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots in the bindings array: slots 11–22 are found by id. Slots 0–10
     * are the views that carry binding expressions and are located by tag instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar_controlfragment, 11);
        sViewsWithIds.put(R.id.iv_back, 12);
        sViewsWithIds.put(R.id.ll_no_open, 13);
        sViewsWithIds.put(R.id.iv_open, 14);
        sViewsWithIds.put(R.id.iv_bu, 15);
        sViewsWithIds.put(R.id.ll_open, 16);
        sViewsWithIds.put(R.id.tv_no, 17);
        sViewsWithIds.put(R.id.iv_grade_o, 18);
        sViewsWithIds.put(R.id.iv_grade, 19);
        sViewsWithIds.put(R.id.iv_detail, 20);
        sViewsWithIds.put(R.id.iv_give, 21);
        sViewsWithIds.put(R.id.iv_buy, 22);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivBu;
    @NonNull
    public final android.widget.ImageView ivBuy;
    @NonNull
    public final android.widget.ImageView ivDetail;
    @NonNull
    public final android.widget.ImageView ivGive;
    @NonNull
    public final android.widget.ImageView ivGrade;
    @NonNull
    public final android.widget.ImageView ivGradeO;
    @NonNull
    public final android.widget.ImageView ivOpen;
    @NonNull
    public final android.widget.LinearLayout llContent;
    @NonNull
    public final android.widget.LinearLayout llNoOpen;
    @NonNull
    public final android.widget.LinearLayout llOpen;
    // variables
    @Nullable
    private com.zennoria.androidhealthappboss.agent.modleView.AgentModel mAgent;
    // listeners
    private OnClickListenerImpl mAndroidViewViewOnCl;
    /**
     * Each listener object is created the first time the agent is non-null, then reused on later
     * passes by calling setValue with the current model.
     */
    private OnClickListenerImpl1 mAndroidViewViewOnCl1;
    private OnClickListenerImpl2 mAndroidViewViewOnCl2;
    private OnClickListenerImpl3 mAndroidViewViewOnCl3;
    private OnClickListenerImpl4 mAndroidViewViewOnCl4;
    /**
     * Starting at -1 leaves every bit set until the constructor's invalidateAll call replaces it
     * with 0x2.
     */
    private OnClickListenerImpl5 mAndroidViewViewOnCl5;
    // runtime flags
    private long mDirtyFlags = -1;
    public ActivityAgentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, index 0, which setAgent registers and onFieldChange
        // checks.
        super(bindingComponent, root, 1);
        // Holds 23 entries covering slots 0 through 22 of the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.ivBack = (android.widget.ImageView) bindings[12];
        this.ivBu = (android.widget.ImageView) bindings[15];
        this.ivBuy = (android.widget.ImageView) bindings[22];
        this.ivDetail = (android.widget.ImageView) bindings[20];
        this.ivGive = (android.widget.ImageView) bindings[21];
        this.ivGrade = (android.widget.ImageView) bindings[19];
        this.ivGradeO = (android.widget.ImageView) bindings[18];
        this.ivOpen = (android.widget.ImageView) bindings[14];
        this.llContent = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that was used to locate this view, so the view's tag is free for other
        // use.
        this.llContent.setTag(null);
        this.llNoOpen = (android.widget.LinearLayout) bindings[13];
        this.llOpen = (android.widget.LinearLayout) bindings[16];
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.toolbarControlfragment = (android.widget.RelativeLayout) bindings[11];
        this.tvNo = (android.widget.TextView) bindings[17];
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass so the views are filled even
        // before setAgent is called.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending agent bit is dropped, but 0x2 still passes
                // the 0x3 test in executeBindings, so every binding reruns.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed. There are no included bindings to ask as
            // well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Returns false for any id other than BR.agent, so a caller setting variables generically can
     * tell the id was not handled.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case BR.agent :
                setAgent((com.zennoria.androidhealthappboss.agent.modleView.AgentModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    public void setAgent(@Nullable com.zennoria.androidhealthappboss.agent.modleView.AgentModel Agent) {
        // Registers the model in observable slot 0. Its change notifications then arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Agent);
        this.mAgent = Agent;
        synchronized(this) {
            // Sets bit 0 under the lock so a pass already copying the flags either sees this bit
            // or leaves it for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding object itself, separate from the rebind that follows.
        notifyPropertyChanged(BR.agent);
        super.requestRebind();
    }
    @Nullable
    public com.zennoria.androidhealthappboss.agent.modleView.AgentModel getAgent() {
        return mAgent;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists. Any other id returns false and triggers no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeAgent((com.zennoria.androidhealthappboss.agent.modleView.AgentModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAgent(com.zennoria.androidhealthappboss.agent.modleView.AgentModel Agent, int fieldId) {
        switch (fieldId) {
            // Only whole-object notifications, BR._all, mark the agent dirty. A notification for a
            // single property id falls through and returns false, so no pass is scheduled for it.
            case BR._all: {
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
        // Copies the flags and clears them inside one lock. A setAgent that arrives during the
        // view updates sets a fresh bit and gets its own pass rather than being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String agentProxyLevelName = null;
        java.lang.String agentAddTotal = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentGradeAgentAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentRecordBuyAndroidViewViewOnClickListener = null;
        com.zennoria.androidhealthappboss.agent.modleView.AgentModel agent = mAgent;
        java.lang.String agentProfit = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentDetailViewAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentAgentGiveAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentHelpAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener androidViewViewOnClickMAgentOpenAndroidViewViewOnClickListener = null;

        // After setAgent the flags are 0x1 and 0x1 & 0x3 = 1, so this block runs. After
        // invalidateAll they are 0x2 and 0x2 & 0x3 = 2, so it runs as well.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null agent every local stays null, so the step below clears the three
                // texts and removes all click listeners.
                if (agent != null) {
                    // read Agent.proxyLevelName
                    agentProxyLevelName = agent.getProxyLevelName();
                    // read Agent.addTotal
                    agentAddTotal = agent.getAddTotal();
                    // read agent::gradeAgent
                    androidViewViewOnClickMAgentGradeAgentAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl == null) ? (mAndroidViewViewOnCl = new OnClickListenerImpl()) : mAndroidViewViewOnCl).setValue(agent));
                    // read agent::detailView
                    androidViewViewOnClickMAgentDetailViewAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl1 == null) ? (mAndroidViewViewOnCl1 = new OnClickListenerImpl1()) : mAndroidViewViewOnCl1).setValue(agent));
                    // read Agent.profit
                    agentProfit = agent.getProfit();
                    // read agent::agentGive
                    androidViewViewOnClickMAgentAgentGiveAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl2 == null) ? (mAndroidViewViewOnCl2 = new OnClickListenerImpl2()) : mAndroidViewViewOnCl2).setValue(agent));
                    // read agent::recordBuy
                    androidViewViewOnClickMAgentRecordBuyAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl3 == null) ? (mAndroidViewViewOnCl3 = new OnClickListenerImpl3()) : mAndroidViewViewOnCl3).setValue(agent));
                    // read agent::help
                    androidViewViewOnClickMAgentHelpAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl4 == null) ? (mAndroidViewViewOnCl4 = new OnClickListenerImpl4()) : mAndroidViewViewOnCl4).setValue(agent));
                    // read agent::open
                    androidViewViewOnClickMAgentOpenAndroidViewViewOnClickListener = (((mAndroidViewViewOnCl5 == null) ? (mAndroidViewViewOnCl5 = new OnClickListenerImpl5()) : mAndroidViewViewOnCl5).setValue(agent));
                }

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both mboundView10 and mboundView3 receive the same recordBuy listener, so tapping
            // either one calls recordBuy.
            this.mboundView1.setOnClickListener(androidViewViewOnClickMAgentHelpAndroidViewViewOnClickListener);
            this.mboundView10.setOnClickListener(androidViewViewOnClickMAgentRecordBuyAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(androidViewViewOnClickMAgentOpenAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(androidViewViewOnClickMAgentRecordBuyAndroidViewViewOnClickListener);
            // The texts are set through the data binding text adapter rather than by calling
            // setText directly.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, agentProxyLevelName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, agentAddTotal);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, agentProfit);
            this.mboundView7.setOnClickListener(androidViewViewOnClickMAgentGradeAgentAndroidViewViewOnClickListener);
            this.mboundView8.setOnClickListener(androidViewViewOnClickMAgentDetailViewAndroidViewViewOnClickListener);
            this.mboundView9.setOnClickListener(androidViewViewOnClickMAgentAgentGiveAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.gradeAgent(arg0); 
        }
    }
    /**
     * Forwards clicks to detailView. It follows the same null rule in setValue.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl1 setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.detailView(arg0); 
        }
    }
    /**
     * Forwards clicks to agentGive. It is attached to mboundView9.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl2 setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.agentGive(arg0); 
        }
    }
    /**
     * Forwards clicks to recordBuy. This one instance is shared by two views.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl3 setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.recordBuy(arg0); 
        }
    }
    /**
     * Forwards clicks to help. It is attached to the TextView mboundView1.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl4 setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.help(arg0); 
        }
    }
    /**
     * Forwards clicks to open. It is attached to mboundView2.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.zennoria.androidhealthappboss.agent.modleView.AgentModel value;
        public OnClickListenerImpl5 setValue(com.zennoria.androidhealthappboss.agent.modleView.AgentModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.open(arg0); 
        }
    }
    /**
     * Private views from slots 1–10 that receive text or click listeners in executeBindings. Slot
     * 0 is exposed as llContent.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    /**
     * Taken from slot 11 by id and left without any binding.
     */
    @NonNull
    public final android.widget.RelativeLayout toolbarControlfragment;
    /**
     * Taken from slot 17 by id and left without any binding.
     */
    @NonNull
    public final android.widget.TextView tvNo;
    /**
     * Uses the default binding component that was set on DataBindingUtil.
     */
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaches it to root only when attachToRoot is true
        // and returns the matching binding.
        return (ActivityAgentBinding)android.databinding.DataBindingUtil.<ActivityAgentBinding>inflate(inflater, com.zennoria.androidhealthappboss.R.layout.activity_agent, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAgentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then runs the tag check in bind.
        return bind(inflater.inflate(com.zennoria.androidhealthappboss.R.layout.activity_agent, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityAgentBinding bind(@NonNull android.view.View view) {
        // Delegates to the two-argument bind with the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAgentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/activity_agent_0, which marks it as inflated from
        // this layout. Any other view, including one with a null tag, throws before the
        // constructor runs.
        if (!"layout/activity_agent_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAgentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): agent
        flag 1 (0x2L): null
    flag mapping end*/
}
