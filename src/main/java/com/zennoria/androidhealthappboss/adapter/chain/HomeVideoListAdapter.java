/*
 * Binds home-screen video items into a RecyclerView in one of two modes. While typeList is null,
 * rows come from videoList and use item_homefragment. Once setTypeList supplies a non-null list,
 * every row comes from typeList and uses item_homefragment_type. onCreateViewHolder, getItemCount
 * and MyViewHolder.setData each test typeList the same way, which keeps layout, count and binding
 * in step. onBindViewHolder stores the position as the item view's tag, and the row click hands
 * the clicked view and its tag to the registered OnRecyclerViewItemClickListener. getDrawable
 * builds the flat coloured badge behind the VIP or free label.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.TypeFindVideo;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

public class HomeVideoListAdapter extends RecyclerView.Adapter<HomeVideoListAdapter.MyViewHolder>

{

    private Context context;
    /**
     * Source of rows while typeList is null; if it is also null, getItemCount returns 0 and
     * nothing is bound.
     */
    private List<ChainHomeBean.DataBean.VodeoListBean> videoList;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Any non-null value, even an empty list, switches the adapter into type mode, and videoList
     * is then ignored.
     */
    List<TypeFindVideo.Data> typeList;

    public HomeVideoListAdapter(Context context, List<ChainHomeBean.DataBean.VodeoListBean> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    public HomeVideoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference without notifying the adapter, so the caller must refresh the
     * RecyclerView afterwards.
     */
    public void setTypeList(List<TypeFindVideo.Data> videoList) {
        typeList = videoList;
    }

    /**
     * Like setTypeList, this replaces the reference without a notify call, and it has no effect on
     * display while typeList is set.
     */
    public void setVideList(List<ChainHomeBean.DataBean.VodeoListBean> videoList) {
        this.videoList = videoList;
    }

    @Override
    public HomeVideoListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout is fixed per holder when the holder is created, so it follows whichever mode
        // is active at that moment.
        if (typeList == null) {
            view = View.inflate(context, R.layout.item_homefragment, null);
        } else {
            view = View.inflate(context, R.layout.item_homefragment_type, null);
        }

        HomeVideoListAdapter.MyViewHolder holder = new HomeVideoListAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeVideoListAdapter.MyViewHolder holder, int position) {
        holder.setData(position);
        // The holder is recycled for other positions, so the tag is rewritten on every bind; the
        // click handler reads it back as the position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Counts typeList when it is set, otherwise videoList, and returns 0 when the chosen list
        // is null.
        int i = 0;
        if (typeList == null) {
            if (videoList != null) {
                i = videoList.size();
            }
        } else {
            if (typeList != null) {
                i = typeList.size();
            }
        }
        return i;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView, tv_time, lec, free;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            textView = (TextView) itemView.findViewById(R.id.text);
            tv_time = (TextView) itemView.findViewById(R.id.time);
            lec = (TextView) itemView.findViewById(R.id.lecturer);
            free = (TextView) itemView.findViewById(R.id.lec_free);
            LinearLayout ll_video_item = (LinearLayout)itemView.findViewById(R.id.ll_video_item);
            // The listener is attached once per holder, so it reads the position from the view tag
            // at click time instead of capturing it; a tap does nothing until
            // setOnItemClickListener has been called.
            ll_video_item.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }

                }
            });

        }

        public void setData(int position) {
            if (typeList == null) {

                String picUrl = videoList.get(position).coverssAddress;
                FunctionUtils.DownLoadImage(picUrl, imageView, R.mipmap.video_home);

                textView.setText(videoList.get(position).name);

                // Video-list rows show no update time and reuse the lec view as the VIP or free
                // badge.
                tv_time.setVisibility(View.GONE);
                lec.setVisibility(View.VISIBLE);


                // Only the exact string "0" gives the VIP badge; any other value, null included,
                // gives the free badge.
                if ("0".equals(videoList.get(position).isFree)) {
                    lec.setText("VIP");
                    lec.setBackgroundDrawable(getDrawable("#67bef5"));

                } else {
                    lec.setText("免费");
                    lec.setBackgroundDrawable(getDrawable("#41d6c2"));
                }

            } else {
                // A recycled holder may have had lec hidden by an earlier bind, so all three views
                // are made visible again before binding.
                lec.setVisibility(View.VISIBLE);
                free.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);

                String picUrl = typeList.get(position).getCoverssAddress();
                FunctionUtils.DownLoadImage(picUrl, imageView, R.mipmap.video_home);
                textView.setText(typeList.get(position).getVideoName());
                textView.setTextColor(Color.parseColor("#333333"));
                // A value with exactly one space, such as "d t", splits into two parts and only
                // "d" is shown; a value with no space or several spaces is shown whole.
                String[] array = typeList.get(position).getUpdatetime().split(" ");
                if (array.length == 2) {
                    tv_time.setText("更新时间：" + array[0]);
                } else {
                    tv_time.setText("更新时间：" + typeList.get(position).getUpdatetime());
                }

                // A null lecturer name or the placeholder "未指定讲师" hides the lecturer line
                // entirely.
                if (typeList.get(position).getLecturerName() != null && !"未指定讲师".equals(typeList.get(position).getLecturerName())) {
                    lec.setVisibility(View.VISIBLE);
                    lec.setText("讲师: " + typeList.get(position).getLecturerName());

                } else {
                    lec.setVisibility(View.GONE);
                }
                if ("0".equals(typeList.get(position).isFree)) {
                    free.setText("VIP");
                    free.setBackgroundDrawable(getDrawable("#67bef5"));
                } else {
                    free.setText("免费");
                    free.setBackgroundDrawable(getDrawable("#41d6c2"));
                }
                // Both casts require the title and time views to sit directly in a LinearLayout;
                // the title gets a 1 dp bottom margin and both are left-aligned.
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) textView
                        .getLayoutParams();
                para.gravity = Gravity.LEFT;
                para.bottomMargin = DisplayUtil.dip2px(context, 1);
                LinearLayout.LayoutParams para2 = (LinearLayout.LayoutParams) tv_time
                        .getLayoutParams();
                para2.gravity = Gravity.LEFT;
            }

        }

    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    public interface OnRecyclerViewItemClickListener
    {
        void onItemClick(View view, int data);
    }

    /**
     * Builds a plain filled rectangle with no corner radius and a zero-width transparent stroke. A
     * valid string such as "#67bef5" becomes the fill, while a malformed one makes
     * Color.parseColor throw IllegalArgumentException and the fill falls back to R.color.main.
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
}
