/*
 * Backs a ListView of videos, each row showing title, lecturer, update date, cover image and a VIP
 * or free badge. Items build up through addData, which only appends, and getView reads them by
 * position from datas. Views are recycled through a ViewHolder stored as the row's tag. Tapping a
 * row opens video playback for that item's id and applies a custom transition on the hosting
 * Activity.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.model.TypeFindVideo;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoVideoAdapter extends BaseAdapter {
    /**
     * Starts empty and grows only through addData, so getCount is 0 until data is added.
     */
    private List<TypeFindVideo.Data> datas = new ArrayList<>();
    private final Context context;

    public MoreVideoVideoAdapter(List<TypeFindVideo.Data> datas, Context context) {

        this.context = context;

    }

    /**
     * Appends and never replaces, so reloading from scratch means clearing getDatas() first. Null
     * input shows a short toast instead, and in neither case is the adapter notified here.
     */
    public void addData(List<TypeFindVideo.Data> mlist) {
        if (null != mlist) {
            datas.addAll(mlist);
        } else {
            ToastUtils.showShort(this.context, "暂无数据");
        }

    }

    /**
     * Returns the live backing list, so edits to it change what the adapter shows on the next
     * refresh.
     */
    public List<TypeFindVideo.Data> getDatas() {
        return datas;
    }


    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are found only when a row is first inflated; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_more_video, null);

            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.free = (TextView) convertView.findViewById(R.id.free);
            holder.tv_timeto = (TextView) convertView.findViewById(R.id.tv_timeto);
            holder.tv_last_time = (TextView) convertView.findViewById(R.id.tv_last_time);
            holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final TypeFindVideo.Data data = datas.get(position);
        holder.tv_title.setText(data.getVideoName());
        // A null name would first produce "讲师：null", but the check below then blanks the text, as
        // it also does for the placeholder "未指定讲师".
        holder.tv_timeto.setText("讲师：" + data.getLecturerName());
        if (data.getLecturerName() == null || "未指定讲师".equals(data.getLecturerName())) {
            holder.tv_timeto.setText("");
        }
        // Same split rule as the home list: exactly one space keeps only the first part, otherwise
        // the whole value is shown.
        String[] array = data.getUpdatetime().split(" ");
        if (array.length == 2) {
            holder.tv_last_time.setText("更新时间 " + array[0]);
        } else {
            holder.tv_last_time.setText("更新时间 " + data.getUpdatetime());
        }


        FunctionUtils.DownLoadImage(data.getCoverssAddress(), holder.iv_image, R.mipmap.video);

        // Each bind installs a new listener capturing this position's item, replacing the one from
        // the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TypeFindVideo.Data tem = data;
                NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                // Only the item's id is set on the event object, as the video group id for the
                // playback screen.
                f.setVideoGroupId(tem.getId());
                // The transition cast requires context to be an Activity; any other Context type
                // throws ClassCastException on tap.
                Navigator.navigatorToVideoPlay(context, f);
                ((Activity) context).overridePendingTransition(R.anim.pre_in_anim,
                        R.anim.pre_out_anim);
            }
        });
        // Only "0" marks a VIP item; every other value, null included, shows the free badge.
        if ("0".equals(data.isFree)) {
            holder.free.setText("VIP");
            holder.free.setBackgroundDrawable(getDrawable("#67bef5"));

        } else {
            holder.free.setText("免费");
            holder.free.setBackgroundDrawable(getDrawable("#41d6c2"));
        }
        return convertView;
    }


    /**
     * Flat badge background with no radius or visible stroke; an unparsable colour string falls
     * back to R.color.main instead of throwing.
     */
    public GradientDrawable getDrawable(String color) {
        int strokeWidth = DisplayUtil.dip2px(context, 0); // 边框宽度
        int roundRadius = DisplayUtil.dip2px(context, 0); // 圆角半径
        int strokeColor = Color.parseColor("#00000000");// 边框颜色
        int fillColor;
        try {
            fillColor = Color.parseColor(color);// 内部填充颜色
        } catch (IllegalArgumentException e) {
            fillColor = context.getResources().getColor(R.color.main);
        }
        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;

    }
    /**
     * Holds view references found once at inflation, so getView avoids repeated findViewById calls
     * on recycled rows.
     */
    class ViewHolder {
        ImageView iv_checked;
        ImageView iv_image;
        TextView tv_title;
        TextView tv_timeto;
        TextView tv_last_time;
        TextView free;

        ImageView iv_download;
    }
}
