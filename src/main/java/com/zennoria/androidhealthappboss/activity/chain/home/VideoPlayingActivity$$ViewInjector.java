/*
 * Binds the widgets of the video-playing screen's layout to fields of VideoPlayingActivity and
 * later clears them. inject looks up each id in source through the Butter Knife finder, casts the
 * result to the field's declared type and stores it on target. For seven of those views it also
 * attaches a click listener that forwards to target.onClickT. reset sets every field that inject
 * filled back to null, so the fields are null before inject runs and null again after reset.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.view.videoview.UniversalMediaController;
import com.zennoria.androidhealthappboss.view.videoview.UniversalVideoView;

// Generated code from Butter Knife. Do not modify!
public class VideoPlayingActivity$$ViewInjector {
  /**
   * Each required lookup fails if source has no view with that id, and the quoted string names the
   * field in that failure; so inject must run once the layout holding all these ids is in place,
   * and before the activity reads any of the fields.
   */
  public static void inject(ButterKnife.Finder finder, final VideoPlayingActivity target, Object source) {
    // One local is reused for every lookup, and each value is stored into its field before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_play_count, "field 'tvPlayCount'");
    target.tvPlayCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise' and method 'onClickT'");
    target.tvPraise = (TextView) view;
    // The listener holds the final target, so clicks reach the same activity instance that was
    // injected. tvPraise is one of seven views whose clicks all go to onClickT; the others are
    // tvChoice, tvInfo, tvLecturer, ivInfoControl, ivLecControl and ll_praise. onClickT gets the
    // clicked view as its argument and can tell them apart by it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_choice, "field 'tvChoice' and method 'onClickT'");
    target.tvChoice = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.v_choice, "field 'vChoice'");
    // vChoice, vInfo and vLecturer are stored as plain View with no cast, so any widget type in
    // the layout fits them.
    target.vChoice = view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo' and method 'onClickT'");
    target.tvInfo = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.v_info, "field 'vInfo'");
    target.vInfo = view;
    view = finder.findRequiredView(source, R.id.tv_lecturer, "field 'tvLecturer' and method 'onClickT'");
    target.tvLecturer = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.v_lecturer, "field 'vLecturer'");
    target.vLecturer = view;
    // Here the lookup result is cast and stored directly, without the shared local; the effect is
    // the same as the two-step form.
    target.llChoice = (LinearLayout) finder.findRequiredView(source, R.id.ll_choice, "field 'llChoice'");
    view = finder.findRequiredView(source, R.id.tv_video_info, "field 'tvVideoInfo'");
    target.tvVideoInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_info_control, "field 'ivInfoControl' and method 'onClickT'");
    target.ivInfoControl = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    target.llInfo = (LinearLayout) finder.findRequiredView(source, R.id.ll_info, "field 'llInfo'");
    view = finder.findRequiredView(source, R.id.iv_lecturer, "field 'ivLecturer'");
    target.ivLecturer = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_lec_name, "field 'tvLecName'");
    target.tvLecName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_honour, "field 'tvLecHonour'");
    target.tvLecHonour = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_lec_info, "field 'tvLecInfo'");
    target.tvLecInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_lec_control, "field 'ivLecControl' and method 'onClickT'");
    target.ivLecControl = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    target.llLecturer = (LinearLayout) finder.findRequiredView(source, R.id.ll_lecturer, "field 'llLecturer'");
    view = finder.findRequiredView(source, R.id.rv_choice, "field 'rv_choice'");
    target.rv_choice = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise'");
    target.iv_praise = (ImageView) view;
    // Each cast fixes the widget class the layout must declare for its id: a different class under
    // videoView or media_controller throws ClassCastException here, at injection time.
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = (UniversalVideoView) view;
    view = finder.findRequiredView(source, R.id.media_controller, "field 'mediaController'");
    target.mediaController = (UniversalMediaController) view;
    view = finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = (ImageView) view;
    view = finder.findRequiredView(source, R.id.iv_star, "field 'ivStar'");
    target.ivStar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.toolbar_controlfragment, "field 'toolbarControlfragment'");
    target.toolbarControlfragment = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_video_name, "field 'tvVideoName'");
    target.tvVideoName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_video_time, "field 'tvVideoTime'");
    target.tvVideoTime = (TextView) view;
    // tvLecSex is bound as an ImageView, so the layout entry for tv_lec_sex has to be an image
    // view for this cast to succeed.
    view = finder.findRequiredView(source, R.id.tv_lec_sex, "field 'tvLecSex'");
    target.tvLecSex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_video_num, "field 'tvVideoNum'");
    target.tvVideoNum = (TextView) view;
    // ll_praise is the seventh click target for onClickT, so a tap on the whole praise row and a
    // tap on tvPraise both arrive there.
    view = finder.findRequiredView(source, R.id.ll_praise, "field 'll_praise' and method 'onClickT'");
    target.ll_praise = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickT(p0);
        }
      });
    target.tvGoodAt = (TextView) finder.findRequiredView(source, R.id.tv_good_at, "field 'tvGoodAt'");
  }

  /**
   * Sets each of the 33 fields that inject assigned back to null, in the same order. The listeners
   * that inject attached stay on their views, and any field read after this call is null until
   * inject runs again.
   */
  public static void reset(VideoPlayingActivity target) {
    target.tvPlayCount = null;
    target.tvPraise = null;
    target.tvChoice = null;
    target.vChoice = null;
    target.tvInfo = null;
    target.vInfo = null;
    target.tvLecturer = null;
    target.vLecturer = null;
    target.llChoice = null;
    target.tvVideoInfo = null;
    target.ivInfoControl = null;
    target.llInfo = null;
    target.ivLecturer = null;
    target.tvLecName = null;
    target.tvLecHonour = null;
    target.tvLecInfo = null;
    target.ivLecControl = null;
    target.llLecturer = null;
    target.rv_choice = null;
    target.iv_praise = null;
    target.videoView = null;
    target.mediaController = null;
    target.videoLayout = null;
    target.ivBack = null;
    target.ivShare = null;
    target.ivStar = null;
    target.toolbarControlfragment = null;
    target.tvVideoName = null;
    target.tvVideoTime = null;
    target.tvLecSex = null;
    target.tvVideoNum = null;
    target.ll_praise = null;
    target.tvGoodAt = null;
  }
}
