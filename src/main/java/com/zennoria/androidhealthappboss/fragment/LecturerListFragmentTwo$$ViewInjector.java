/*
 * Binds the fragment's LRecyclerView and empty-state TextView by view id into its fields, and
 * later clears those references.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zennoria.androidhealthappboss.R;

public class LecturerListFragmentTwo$$ViewInjector {
  /**
   * Looks up each view in source by id and stores the cast result in the matching target field.
   */
  public static void inject(ButterKnife.Finder finder, final com.zennoria.androidhealthappboss.fragment.LecturerListFragmentTwo target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lrv, "field 'lrv'");
    target.lrv = (LRecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = (TextView) view;
  }

  /**
   * Nulls both view fields so the fragment stops holding views after they are released.
   */
  public static void reset(com.zennoria.androidhealthappboss.fragment.LecturerListFragmentTwo target) {
    target.lrv = null;
    target.tvEmpty = null;
  }
}
