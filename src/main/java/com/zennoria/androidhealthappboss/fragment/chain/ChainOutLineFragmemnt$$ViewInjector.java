/*
 * Binds the thirteen view fields of ChainOutLineFragmemnt to views in its layout, and clears them
 * again. inject asks the ButterKnife finder for each resource id under the given source and casts
 * the result into the matching field. reset sets the same thirteen fields back to null.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoria.androidhealthappboss.R;

public class ChainOutLineFragmemnt$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, which fails with the quoted field description when the id
     * is missing from the source. Each cast fails if the view found has a different type than the
     * field, so layout and field types must stay in step. The order of the lookups does not
     * matter, because each field is set on its own.
     */
    public static void inject(ButterKnife.Finder finder, final ChainOutLineFragmemnt target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar_controlfragment, "field 'toolbar_controlfragment'");
        target.toolbar_controlfragment = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.tv_outlinecancel_toolbar, "field 'tv_outlinecancel_toolbar'");
        target.tv_outlinecancel_toolbar = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_loading, "field 'iv_loading'");
        target.iv_loading = (ImageView) view;
        view = finder.findRequiredView(source, R.id.iv_loadcomplet, "field 'iv_loadcomplet'");
        target.iv_loadcomplet = (ImageView) view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.ll__outlin_bottom_button, "field 'll__outlin_bottom_button'");
        target.ll__outlin_bottom_button = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_allCheck, "field 'tv_allCheck'");
        target.tv_allCheck = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_delete_checked, "field 'tv_delete_checked'");
        target.tv_delete_checked = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_loading, "field 'tv_loading'");
        target.tv_loading = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_loadcomplet, "field 'tv_loadcomplet'");
        target.tv_loadcomplet = (TextView) view;
        view = finder.findRequiredView(source, R.id.fl_seek_bottom, "field 'fl_seek_bottom'");
        target.fl_seek_bottom = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.pb_memory, "field 'pb_memory'");
        target.pb_memory = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.txt_memory, "field 'txt_memory'");
        target.txt_memory = (TextView) view;
    }

    /**
     * Clears every field that inject set, so the fragment keeps no views from a destroyed layout.
     * Any field added to inject needs a matching line here.
     */
    public static void reset(ChainOutLineFragmemnt target) {
        target.toolbar_controlfragment = null;
        target.tv_outlinecancel_toolbar = null;
        target.iv_loading = null;
        target.iv_loadcomplet = null;
        target.viewPager = null;
        target.ll__outlin_bottom_button = null;
        target.tv_allCheck = null;
        target.tv_delete_checked = null;
        target.tv_loading = null;
        target.tv_loadcomplet = null;
        target.fl_seek_bottom = null;
        target.pb_memory = null;
        target.txt_memory = null;
    }
}
