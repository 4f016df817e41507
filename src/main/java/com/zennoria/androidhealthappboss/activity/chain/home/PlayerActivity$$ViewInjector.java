/*
 * Binds eight views from PlayerActivity's layout to its package-visible fields. It also routes
 * clicks on five of them to PlayerActivity.onClick, which switches on the clicked view's id.
 * inject must run after the layout is set, because each lookup searches source for a view that
 * already exists. reset drops the same eight references again.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoria.androidhealthappboss.R;

public class PlayerActivity$$ViewInjector {
    /**
     * Each lookup goes through finder.findRequiredView, which fails with the quoted field
     * description when the id is absent from source, so every id here must exist in the layout.
     * Each view is cast to its field's declared type, so a layout element of a different class
     * fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final com.zennoria.androidhealthappboss.activity.chain.home.PlayerActivity target, Object source) {
        View view = finder.findRequiredView(source, R.id.play_pause_button, "field 'playPauseButton'");
        target.playPauseButton = (ImageButton)view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = (ImageView)view;
        // All five listeners share one handler. target.onClick receives the clicked view and
        // decides by its id, so a new clickable field needs both a listener here and a case there.
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
        target.ivShare = (ImageView)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_star, "field 'ivStar' and method 'onClick'");
        target.ivStar = (ImageView)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_downloadVideo, "field 'ivDownloadVideo' and method 'onClick'");
        target.ivDownloadVideo = (ImageView)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onClick'");
        target.tvMore = (TextView)view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The two control bars get no listener; PlayerActivity shows and hides them itself.
        view = finder.findRequiredView(source, R.id.top_control, "field 'topControl'");
        target.topControl = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.bottom_control, "field 'bottomControl'");
        target.bottomControl = (RelativeLayout)view;
    }

    /**
     * Nulls the same eight fields that inject sets, dropping the view references. It does not
     * remove the click listeners already set on those views.
     */
    public static void reset(com.zennoria.androidhealthappboss.activity.chain.home.PlayerActivity target) {
        target.playPauseButton = null;
        target.ivBack = null;
        target.ivShare = null;
        target.ivStar = null;
        target.ivDownloadVideo = null;
        target.tvMore = null;
        target.topControl = null;
        target.bottomControl = null;
    }
}
