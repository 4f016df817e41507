/*
 * Lists the videos of one type in a RecyclerView. Each item shows a cover, name, update date,
 * optional lecturer and a VIP/free badge. setTypeList swaps in the list by reference without
 * notifying, so the caller must refresh the adapter afterwards. Every bind re-applies visibility,
 * tag and click listener, so recycled holders never keep another item's state. Clicks go to the
 * optional OnItemListener with the position taken from the item layout's tag.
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
import com.zennoria.androidhealthappboss.model.TypeFindVideo;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

public class TypeAllVideoAdapter extends RecyclerView.Adapter {

    Context context;
    List<TypeFindVideo.Data> typeList;
    OnItemListener lister;

    public TypeAllVideoAdapter(Context context) {
        this.context = context;
    }

    /**
     * This only replaces the reference; the RecyclerView will not redraw until
     * notifyDataSetChanged or a similar call is made.
     */
    public void setTypeList(List<TypeFindVideo.Data> videoList) {
        this.typeList = videoList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView assigns the layout params.
        View view = View.inflate(context, R.layout.item_type_all_video, null);
        AllHolder holder = new AllHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String picUrl = typeList.get(position).getCoverssAddress();
        AllHolder allHolder = (AllHolder) holder;
        FunctionUtils.DownLoadImage(picUrl, allHolder.imageView, R.mipmap.video_home);
        allHolder.textView.setText(typeList.get(position).getVideoName());

        // The update time is split on single spaces. A value with exactly one space, such as a
        // date part and a time part, shows only the part before the space. A value with no space
        // or with more parts is shown whole.
        String[] array = typeList.get(position).getUpdatetime().split(" ");
        if (array.length == 2) {
            allHolder.tv_time.setText("更新时间 " + array[0]);
        } else {
            allHolder.tv_time.setText("更新时间 " + typeList.get(position).getUpdatetime());
        }

        // The lecturer line is hidden when the name is null or equals the label 未指定讲师.
        if (typeList.get(position).getLecturerName() == null || "未指定讲师".equals(typeList.get(position).getLecturerName())) {
            allHolder.lec.setVisibility(View.GONE);
        } else {
            // The line is set back to visible explicitly, because a recycled holder may have been
            // hidden for an earlier item.
            allHolder.lec.setVisibility(View.VISIBLE);
            allHolder.lec.setText("讲师: " + typeList.get(position).getLecturerName());
        }
        // The position is re-tagged on every bind, so the click listener reports the item this
        // holder currently shows.
        allHolder.ll_video_item.setTag(position);
        allHolder.ll_video_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(lister != null){
                    lister.onItemClick(v,(Integer)v.getTag());
                }
            }
        });

        // Only isFree equal to "0" gets the VIP badge; any other value, including null, shows 免费.
        if("0".equals(typeList.get(position).isFree)){
            allHolder.free.setText("VIP");
            allHolder.free.setBackgroundDrawable( getDrawable("#67bef5"));
        }else{
            allHolder.free.setText("免费");
            allHolder.free.setBackgroundDrawable( getDrawable("#41d6c2"));
        }
    }

    @Override
    public int getItemCount() {
        // This returns 0 until setTypeList has been given a non-null list.
        return typeList == null ? 0 : typeList.size();
    }

    /**
     * Each holder caches the cover, name, lecturer, update-time and badge views, plus the layout
     * that receives clicks.
     */
    class AllHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView, lec, tv_time;
        LinearLayout ll_video_item;
        public TextView free;

        public AllHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            lec = (TextView) itemView.findViewById(R.id.lecturer);
            ll_video_item = (LinearLayout) itemView.findViewById(R.id.ll_video_item);
            free = (TextView) itemView.findViewById(R.id.free);
        }
    }


    public interface OnItemListener{
        void onItemClick(View views,int position);
    }

    /**
     * Passing null turns off click reporting.
     */
    public void setListener(OnItemListener listener){
        this.lister = listener;
    }

    /**
     * A colour string that fails to parse throws IllegalArgumentException and falls back to
     * R.color.main; the width and radius of 0 give a plain rectangle with no visible border.
     */
    public GradientDrawable getDrawable(String str) {
        int strokeWidth = DisplayUtil.dip2px(context, 0); // 边框宽度
        int roundRadius = DisplayUtil.dip2px(context, 0); // 圆角半径
        int strokeColor = Color.parseColor("#00000000");//边框颜色
        int fillColor;
        try {
            fillColor = Color.parseColor(str);//内部填充颜色
        } catch (IllegalArgumentException e) {
            fillColor = context.getResources().getColor(R.color.main);
        }
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
}
