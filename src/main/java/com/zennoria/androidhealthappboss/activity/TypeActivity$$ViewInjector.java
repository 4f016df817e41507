/*
 * Binds TypeActivity's views by resource id into its fields and routes clicks on four of them to
 * TypeActivity.onClick. inject looks up each view in source through the finder, casts it to the
 * field's declared type and, where a click handler is listed, attaches a listener that forwards
 * the clicked view. reset clears the same nine fields.
 */
package com.zennoria.androidhealthappboss.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zennoria.androidhealthappboss.R;

public class TypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TypeActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout; the description string names the
    // field and method for that error. Each cast below must match the view type in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_key, "field 'etKey'");
    target.etKey = (EditText) view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_controlfragment, "field 'toolbarControlfragment' and method 'onClick'");
    target.toolbarControlfragment = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_type, "field 'activityType' and method 'onClick'");
    target.activityType = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_c, "field 'll_c'");
    target.ll_c = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vp_witch, "field 'vpWitch'");
    target.vpWitch = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.l_type, "field 'l_type'");
    target.l_type = (LinearLayout) view;
  }
  /**
   * Nulls every bound field so the activity no longer holds its views after unbinding.
   */
  public static void reset(TypeActivity target) {
    target.ivBack = null;
    target.etKey = null;
    target.fl_content = null;
    target.ivSearch = null;
    target.toolbarControlfragment = null;
    target.activityType = null;
    target.ll_c = null;
    target.vpWitch = null;
    target.l_type = null;
  }
}
