/*
 * Lists search-result video groups. Each row shows the title, a VIP or free badge on a coloured
 * background, the update time and the lecturer. Tapping a row opens playback for that group's id.
 * The list is replaced through setList or filled through getDatas, and neither call refreshes the
 * view.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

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
import com.zennoria.androidhealthappboss.model.chain.SearchDetiletBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchVideoAdapter extends BaseAdapter {

    private List<SearchDetiletBean.DataBean> datas;
    private final Context context;
    private LoadingDialog loadingDialog;

    public SearchVideoAdapter(List<SearchDetiletBean.DataBean> datas, Context context, LoadingDialog loadingDialog) {
        this.datas = datas;
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    public List<SearchDetiletBean.DataBean> getList() {
        return datas;
    }

    /**
     * Replaces the list even when it is empty, after showing a no-more-data toast, and does not
     * call notifyDataSetChanged.
     */
    public void setList(List<SearchDetiletBean.DataBean> c) {
        if (c.size() == 0) {
            ToastUtils.showShort(context, "没有更多数据了！");
        }
        this.datas = c;
    }

    /**
     * Creates the list on first use, so callers always get the adapter's own non-null list to read
     * or fill.
     */
    public List getDatas() {

        if (datas == null) {
            datas = new ArrayList();
        }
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
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row's root layout parameters are not applied
            // from the parent.
            convertView = View.inflate(parent.getContext(), R.layout.item_more_video, null);
            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.free = (TextView) convertView.findViewById(R.id.free);
            holder.tv_timeto = (TextView) convertView.findViewById(R.id.tv_timeto);
            holder.tv_last_time = (TextView) convertView.findViewById(R.id.tv_last_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        SearchDetiletBean.DataBean data = datas.get(position);
        // Only isFree equal to "0" gives the VIP badge; any other value, including null, shows the
        // free label.
        if ("0".equals(data.isFree)) {
            holder.free.setText("VIP");
            holder.free.setBackgroundDrawable(getDrawable("#67bef5"));

        } else {
            holder.free.setText("免费");
            holder.free.setBackgroundDrawable(getDrawable("#41d6c2"));

        }
        holder.tv_title.setText(data.name);
        holder.tv_last_time.setText("更新时间 " + data.updateTime);
        // Cleared first because rows are recycled and would otherwise keep a previous item's
        // lecturer.
        holder.tv_timeto.setText("");
        if (data.lecturerName != null) {
            // The lecturer line appears only for a name that is neither empty nor the
            // unassigned-lecturer placeholder.
            if (!data.lecturerName.equals("未指定讲师") && !data.lecturerName.equals("")) {
                holder.tv_timeto.setText("讲师：" + data.lecturerName);
            }
        }
        FunctionUtils.DownLoadImage(data.coverssAddress, holder.iv_image, R.mipmap.video);

        // A new listener is set on each bind, so the captured position always matches the row now
        // shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                isSeeVideo(position);

            }
        });
        return convertView;
    }

    /**
     * Wraps the clicked group's id in a navigation event and hands it to Navigator to open
     * playback.
     */
    private void isSeeVideo(int position) {
        NavigatorDownloadFinish f = new NavigatorDownloadFinish();
        f.setVideoGroupId(datas.get(position).id);
        Navigator.navigatorToVideoPlay(context, f);

    }

    /**
     * Builds a flat badge background: zero-dip stroke and corner radius with a transparent stroke.
     * A colour string that Color.parseColor rejects falls back to R.color.main.
     */
    public GradientDrawable getDrawable(String color) {
        int strokeWidth = DisplayUtil.dip2px(context, 0);
        int roundRadius = DisplayUtil.dip2px(context, 0);
        int strokeColor = Color.parseColor("#00000000");
        int fillColor = 0;
        try {
            fillColor = Color.parseColor(color);// 内部颜色
        } catch (IllegalArgumentException e) {
            fillColor = context.getResources().getColor(R.color.main);// 内部颜色
        }

        GradientDrawable gd = new GradientDrawable();// 创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }


    class ViewHolder {
        ImageView iv_checked, iv_image;
        TextView tv_title, free, tv_timeto, tv_last_time;
    }
}
