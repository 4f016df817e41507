/*
 * RecyclerView adapter for a lecturer's video groups. addData appends pages to one list. Each
 * bound holder shows the cover image, name, VIP or free badge and update date. Tapping a row opens
 * playback for that group's id through Navigator.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.model.chain.TeacherDetailVideoBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherDetailVideoAdapter extends
        RecyclerView.Adapter<TeacherDetailVideoAdapter.MyViewHolder> {

    /**
     * Created empty at construction, so addData always appends to the same list.
     */
    private ArrayList<TeacherDetailVideoBean.DataBean> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;

    public TeacherDetailVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without notifying, so the caller must refresh the RecyclerView after adding.
     */
    public void addData(List<TeacherDetailVideoBean.DataBean> data) {

        if (datas != null) {
            datas.addAll(data);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }

    }

    @Override
    public TeacherDetailVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the item layout's root layout parameters are not
        // applied.
        View view = View.inflate(context, R.layout.item_type_all_video, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TeacherDetailVideoAdapter.MyViewHolder holder, int position) {
        holder.setData(position);
        // Stores the bound position in the item view's tag.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView, timeView, lec_free;
        private LinearLayout ll_video_item;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
            timeView = (TextView) itemView.findViewById(R.id.time);
            lec_free = (TextView) itemView.findViewById(R.id.lec_free);
            ll_video_item = (LinearLayout)itemView.findViewById(R.id.ll_video_item);

            ll_video_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(v,(Integer)v.getTag());
                    }
                }
            });
        }

        /**
         * Fills every view from the item at this position, so the holder keeps no data of its own
         * between binds.
         */
        public void setData(final int position) {

            String picUrl = datas.get(position).coverssAddress;
            FunctionUtils.DownLoadImage(picUrl, imageView, R.mipmap.video_home);
            textView.setText(datas.get(position).name);
            // Only isFree equal to "0" gives the VIP badge; any other value, including null, shows
            // the free label.
            if ("0".equals(datas.get(position).isFree)) {
                lec_free.setText("VIP");
                lec_free.setBackgroundDrawable(getDrawable("#67bef5"));
            } else {
                lec_free.setText("免费");
                lec_free.setBackgroundDrawable(getDrawable("#41d6c2"));

            }
            if (datas.get(position).updateTime != null) {
                // An update time of exactly two space-separated parts shows only the first part:
                // "day time" shows "day". Any other shape is shown whole.
                String[] array = datas.get(position).updateTime.split(" ");
                if (array.length == 2) {
                    timeView.setText("更新时间：" + array[0]);
                } else {
                    timeView.setText("更新时间：" + datas.get(position).updateTime);
                }
            }
            // Rebound on every bind so the click opens the id at the holder's current position.
            ll_video_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                    f.setVideoGroupId(datas.get(position).id);
                    Navigator.navigatorToVideoPlay(context, f);
                    LogUtils.e("传过去的id", datas.get(position).id + "");

                }
            });
        }
    }

    /**
     * Stores the listener that the holder's constructor-time click handler calls with the tagged
     * position.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View v, int position);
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


}
