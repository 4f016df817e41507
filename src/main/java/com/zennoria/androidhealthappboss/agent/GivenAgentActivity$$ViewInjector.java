/*
 * Binds the views of GivenAgentActivity's layout to its package-private fields and sends clicks on
 * five of them to its onClick method. inject looks up each id through the finder, casts the result
 * to the field's widget type and assigns it. reset sets the same eleven fields back to null.
 */
package com.zennoria.androidhealthappboss.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoria.androidhealthappboss.R;

public class GivenAgentActivity$$ViewInjector {


  /**
   * findRequiredView reports any id that is missing from source, using the quoted text to name the
   * field and method it was meant for. Because of this, source must already hold the
   * activity_given_agent layout, and the activity calls setContentView before inject.
   */
  public static void inject(ButterKnife.Finder finder, final GivenAgentActivity target, Object source) {
    View view;
    // Each clickable view gets its own listener that passes the clicked view to target.onClick,
    // where the view id picks the action. target is final so the anonymous listener can capture
    // it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onClick'");
    target.tvDetail = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // This view is cast and assigned directly rather than through the shared view variable,
    // because no listener is attached to it.
    target.toolbarControlfragment = (RelativeLayout) finder.findRequiredView(source, R.id.toolbar_controlfragment, "field 'toolbarControlfragment'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_remaind, "field 'tvRemaind'");
    target.tvRemaind = (TextView) view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = (ListView) view;
    view = finder.findRequiredView(source, R.id.activity_given_agent, "field 'activityGivenAgent'");
    target.activityGivenAgent = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onClick'");
    target.ivPhone = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_circle, "field 'ivCircle' and method 'onClick'");
    target.ivCircle = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin' and method 'onClick'");
    target.ivWeixin = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_give, "field 'llGive'");
    target.llGive = (LinearLayout) view;
  }

  /**
   * Clears every reference that inject assigned, so the activity no longer holds these views.
   * After this call, any activity code that reads these fields sees null.
   */
  public static void reset(GivenAgentActivity target) {
    target.ivBack = null;
    target.tvDetail = null;
    target.toolbarControlfragment = null;
    target.rl_content = null;
    target.tvRemaind = null;
    target.lv = null;
    target.activityGivenAgent = null;
    target.ivPhone = null;
    target.ivCircle = null;
    target.ivWeixin = null;
    target.llGive = null;
  }
}
