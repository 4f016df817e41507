/*
 * Binds video groups to a RecyclerView. Each item shows a cover image loaded from a URL, a name,
 * and a coloured badge marking it as VIP or free. Taps on the item's inner layout go to an
 * optional listener, together with the position read from the clicked view's tag. Badge
 * backgrounds are flat colour drawables built by getDrawable, which falls back to the app's main
 * colour when a colour string does not parse.
 */
package com.zennoria.androidhealthappboss.adapter;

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
import com.zennoria.androidhealthappboss.model.videocollectinfo.Videogroup;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoListAdapter extends RecyclerView.Adapter<RecommendVideoListAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<Videogroup> videoList;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecommendVideoListAdapter(Context context, List<Videogroup> videoList) {
        this.context = context;
        // The list is cast to ArrayList, so the caller must pass an ArrayList; any other List type
        // throws ClassCastException here.
        this.videoList = (ArrayList<Videogroup>) videoList;
    }

    @Override
    public RecommendVideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is inflated with no parent, so the RecyclerView supplies its layout
        // params.
        View view = View.inflate(context, R.layout.item_homefragment, null);
        RecommendVideoListAdapter.MyViewHolder holder = new RecommendVideoListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecommendVideoListAdapter.MyViewHolder holder, int position) {
        // setData loads the cover and name. The item view is then tagged with its adapter
        // position.
        holder.setData(position);
        holder.itemView.setTag(position);
        // The badge is made visible explicitly on every bind, so a recycled holder never keeps an
        // older visibility.
        holder.free.setVisibility(View.VISIBLE);
        // Only isFree equal to "0" gets the blue VIP badge; any other value, including null, gets
        // the green 免费 badge.
        if ("0".equals(videoList.get(position).isFree)) {
            holder.free.setText("VIP");
            holder.free.setBackgroundDrawable(getDrawable("#67bef5"));
        } else {
            holder.free.setText("免费");
            holder.free.setBackgroundDrawable(getDrawable("#41d6c2"));
        }
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private TextView lec;
        TextView free;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
            lec = (TextView) itemView.findViewById(R.id.lecturer);
            free = (TextView) itemView.findViewById(R.id.free);
            LinearLayout ll_video_item = (LinearLayout) itemView.findViewById(R.id.ll_video_item);
            // The listener is attached once per holder rather than per bind. It reads the position
            // from the clicked view's tag at click time, so the same listener serves whichever
            // item the holder shows.
            ll_video_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, taps do nothing.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        }

        public void setData(int position) {
            // The cover is fetched from the group's address, with R.mipmap.video_home passed as
            // the fallback image.
            String picUrl = videoList.get(position).getCoverssAddress();
            FunctionUtils.DownLoadImage(picUrl, imageView, R.mipmap.video_home);
            textView.setText(videoList.get(position).getName());
            // The lecturer label is always hidden in this list.
            lec.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null turns off item click handling.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * This builds a flat fill drawable: dip2px of 0 gives the stroke width and corner radius, and
     * the stroke colour is fully transparent. A string Color.parseColor rejects, such as "xyz",
     * throws IllegalArgumentException and falls back to R.color.main, while "#67bef5" fills with
     * that colour.
     */
    public GradientDrawable getDrawable(String str) {
        int strokeWidth = DisplayUtil.dip2px(context, 0);
        int roundRadius = DisplayUtil.dip2px(context, 0);
        int strokeColor = Color.parseColor("#00000000");
        int fillColor;
        try {
            fillColor = Color.parseColor(str);
        } catch (IllegalArgumentException e) {
            fillColor = context.getResources().getColor(R.color.main);
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
}
