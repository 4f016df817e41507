/*
 * Turns a layout resource id, or the tag string on a layout's root view, into the matching binding
 * class, and turns a binding-variable id into its name. getLayoutId and getDataBinder cover the
 * same four layouts, so adding a layout means adding it to both. Any id or tag outside the four
 * yields null or 0.
 */
package android.databinding;

import android.view.View;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.databinding.ActivityAgentBinding;
import com.zennoria.androidhealthappboss.databinding.FragmentChainFragmentLectBinding;
import com.zennoria.androidhealthappboss.databinding.ItemBannerTypeBinding;
import com.zennoria.androidhealthappboss.databinding.ItemHotLecBinding;

/**
 * What the data-binding compiler would generate for this app: maps the four binding layouts to
 * their binding classes, for DataBindingUtil. TARGET_MIN_SDK is read by ViewDataBinding.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;

    /**
     * Indexed by variable id: convertBrIdToString(0) gives "_all" and convertBrIdToString(7) gives
     * "position", so the order here decides which name each id gets.
     */
    private static final String[] BR_NAMES = {
            "_all", "agent", "banner", "hot_lec", "key", "lec", "picAddress", "position"};

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_agent) {
            return ActivityAgentBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.fragment_chain_fragment_lect) {
            return FragmentChainFragmentLectBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_banner_type) {
            return ItemBannerTypeBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_hot_lec) {
            return ItemHotLecBinding.bind(view, bindingComponent);
        }
        // Unknown layout ids get null rather than an exception.
        return null;
    }

    /**
     * None of the layouts has a merge root, so there is no multi-view binding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Tags have the form "layout/<name>_0"; a null tag, or a tag for a layout not listed, gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_agent_0":
                return R.layout.activity_agent;
            case "layout/fragment_chain_fragment_lect_0":
                return R.layout.fragment_chain_fragment_lect;
            case "layout/item_banner_type_0":
                return R.layout.item_banner_type;
            case "layout/item_hot_lec_0":
                return R.layout.item_hot_lec;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // Ids outside 0..7, e.g. -1 or 8, give null.
        if (id < 0 || id >= BR_NAMES.length) {
            return null;
        }
        return BR_NAMES[id];
    }
}
