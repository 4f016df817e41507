/*
 * Shows video categories in a RecyclerView, each with a picture and a name taken from
 * VodeoTypeListBean. onBindViewHolder has the holder fill its views and stores the position as the
 * item view's tag. The click listener set once per holder reads the position back from the clicked
 * view's tag and forwards it to the OnRecyclerViewItemClickListener registered through
 * setOnItemClickListener, if there is one.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeVideoClassifyAdapter extends RecyclerView.Adapter<HomeVideoClassifyAdapter.MyViewHolder> {

    /**
     * 点击事件的回调
     */
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the clicked view and the adapter position taken from that view's tag.
         */
        void onItemClick(View view, int position);
    }
    private Context context;
    private ArrayList<ChainHomeBean.DataBean.VodeoTypeListBean> videoList;

    /**
     * Stays null until setOnItemClickListener is called, and clicks are ignored until then.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public HomeVideoClassifyAdapter(Context context,List<ChainHomeBean.DataBean.VodeoTypeListBean> videoList) {
        this.context = context;
        // The list is cast, not copied: the caller must pass an ArrayList, and later changes to it
        // show up here after a notify call.
        this.videoList = (ArrayList<ChainHomeBean.DataBean.VodeoTypeListBean>) videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //加载布局（即item显示的样式）
        View view = View.inflate(context, R.layout.item_homevideo_class, null);
        // Inflating with View.inflate and no parent means the item ignores its root layout params
        // and gets RecyclerView's default ones.
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.setData(position);
        // The tag holds the current position, so the listener created once in the holder's
        // constructor still reports the right position after the holder is rebound.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // videoList must not be null, since its size is read directly.
        return videoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_videoclass_pict;
        private TextView tv_videoclass_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_videoclass_pict = itemView.findViewById(R.id.iv_videoclass_pict);
            tv_videoclass_name = itemView.findViewById(R.id.tv_videoclass_name);
            LinearLayout ll_videoclass_item = itemView.findViewById(R.id.ll_videoclass_item);
            // The listener is attached to the inner ll_videoclass_item container, so only taps on
            // that view are reported.
            ll_videoclass_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        // The tag is unboxed to int, so it must have been set by a bind before any
                        // click.
                        mOnItemClickListener.onItemClick(v, (int) v.getTag());
                    }
                }
            });
        }

        public void setData(int position) {
            // An empty or missing address leaves the display to DownLoadImage, which is passed
            // R.mipmap.video_home as the default image.
            String picUrl = videoList.get(position).picAddress;
            FunctionUtils.DownLoadImage(picUrl, iv_videoclass_pict, R.mipmap.video_home);
            tv_videoclass_name.setText(videoList.get(position).name);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
