/*
 * Binds the detail screen's views for ButterKnife: inject looks up four required views by id in
 * the given source, casts them into the activity's fields, and wires the back button's click to
 * the activity's onClick. reset nulls the same fields.
 */
package com.zennoria.androidhealthappboss.agent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.zennoria.androidhealthappboss.R;

public class GiveDetailActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final com.zennoria.androidhealthappboss.agent.GiveDetailActivity target, Object source)
    {
        android.view.View view;
        // The third argument names the field in the error that findRequiredView raises when the id
        // is missing from the source.
        view = finder.findRequiredView(source, R.id.toolbar_controlfragment, "field 'toolbarControlfragment'");
        target.toolbarControlfragment = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lrv'");
        target.lrv = (LRecyclerView) view;
        view = finder.findRequiredView(source, R.id.activity_give_detail, "field 'activityGiveDetail'");
        target.activityGiveDetail = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView) view;
        // Matches the activity's @OnClick on iv_back; the clicked view is ignored.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                android.view.View p0)
            {
                target.onClick();
            }
        });
    }

    public static void reset(com.zennoria.androidhealthappboss.agent.GiveDetailActivity target)
    {
        target.toolbarControlfragment = null;
        target.lrv = null;
        target.activityGiveDetail = null;
        target.ivBack = null;
    }
}
