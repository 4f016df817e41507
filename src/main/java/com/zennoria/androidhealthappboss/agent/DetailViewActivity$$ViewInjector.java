/*
 * Binds DetailViewActivity's annotated fields to views found by id in source and wires the back
 * button's click to target.onClick(); reset nulls the same fields again. Every lookup is required,
 * so inject must run after the activity's content view is set.
 */
package com.zennoria.androidhealthappboss.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zennoria.androidhealthappboss.R;

/**
 * ButterKnife view injector for {@link com.zennoria.androidhealthappboss.agent.DetailViewActivity}.
 */
public class DetailViewActivity$$ViewInjector {
  /**
   * Finds the views for the {@link butterknife.InjectView} annotated fields, assigns them to those fields and
   * binds the click listener of the {@link butterknife.OnClick} annotated method.
   */
  public static void inject(ButterKnife.Finder finder, final DetailViewActivity target, Object source) {
    // The back button view is both stored and given the click listener; the description string
    // names both uses in the error raised if the id is missing.
    View view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick();
        }
      });
    // Each cast assumes the view type declared in the layout; a different type throws
    // ClassCastException.
    target.toolbarControlfragment = (RelativeLayout) finder.findRequiredView(source, R.id
        .toolbar_controlfragment, "field 'toolbarControlfragment'");
    target.tvProfit = (TextView) finder.findRequiredView(source, R.id.tv_profit, "field 'tvProfit'");
    target.tvConsume = (TextView) finder.findRequiredView(source, R.id.tv_consume, "field 'tvConsume'");
    target.lrv = (LRecyclerView) finder.findRequiredView(source, R.id.lrv, "field 'lrv'");
    target.activityDetailView = (LinearLayout) finder.findRequiredView(source, R.id.activity_detail_view
        , "field 'activityDetailView'");
  }

  /**
   * Clears exactly the fields that inject assigned, dropping the activity's references to its
   * views.
   */
  public static void reset(DetailViewActivity target) {
    target.ivBack = null;
    target.toolbarControlfragment = null;
    target.tvProfit = null;
    target.tvConsume = null;
    target.lrv = null;
    target.activityDetailView = null;
  }
}
