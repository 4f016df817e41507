/*
 * Lists enterprise videos and, when one is tapped, asks the server whether the stored chain token
 * belongs to a member before playing it. addData appends records, and getView shows the name,
 * update time, formatted duration and cover image. Each row's click sends the token to
 * Constant.CHAIN_ISVIP, and the JSON "code" in the reply picks one of three paths: open
 * VideoPlayingActivity with the video's address, id, name, update time and duration; send the user
 * to ChainLoginActivity; or toast the server's message. The context must be an Activity, because
 * every navigation path casts it.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.home.VideoPlayingActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.fragment.chain.ChainHomeFragmemnt;
import com.zennoria.androidhealthappboss.model.chain.EnterpriseBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseVideoAdapter extends BaseAdapter {


    private final Context context;
    /**
     * The only data source for the rows; it is filled only through addData.
     */
    private List<EnterpriseBean.DataBean> datas = new ArrayList<>();

    /**
     * The list argument is not stored; rows come only from later addData calls.
     */
    public EnterpriseVideoAdapter(List<EnterpriseBean.DataBean> datas,Context context) {
        this.context = context;
    }
    public void addData(List<EnterpriseBean.DataBean> mlist) {
        // Null shows a "no data" toast and changes nothing. Callers must call notifyDataSetChanged
        // themselves after appending.
        if (mlist != null) {
            datas.addAll(mlist);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use of a row inflates the layout and caches its six views in a holder kept in
        // the tag; reused rows just read the holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_more_video, null);
            holder.iv_checked = convertView.findViewById(R.id.iv_checked);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_timeto = convertView.findViewById(R.id.tv_timeto);
            holder.tv_last_time = convertView.findViewById(R.id.tv_last_time);
            holder.iv_download = convertView.findViewById(R.id.iv_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EnterpriseBean.DataBean data = datas.get(position);
        holder.tv_title.setText(data.name);
        holder.tv_last_time.setText("更新时间 " + data.updateTime);
        //格式化时长

        if (data.duration.equals("")) {
            // An empty duration string shows a fixed "时长 00" instead of being parsed.
            holder.tv_timeto.setText("时长 00");
        } else {
            // The duration is parsed as a whole number before formatting, so a non-numeric value
            // makes Long.parseLong throw a NumberFormatException during getView.
            String time = StringUtils.formatTime(Long.parseLong(data.duration));
            holder.tv_timeto.setText("时长 " + time);
        }
        FunctionUtils.DownLoadImage(data.coverssAddress, holder.iv_image, R.mipmap.video);
        // No navigation happens until the membership check answers; each tap sends a separate
        // request.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断是否是会员
                Map<String, String> map = new ArrayMap<>();
                // If no token was ever saved, an empty token is sent, and the server's answer
                // decides between the login path and the message path.
                map.put("token", SPUtils.getString(context, "chain_token", ""));
                VolleyHttpRequest.String_request(Constant.CHAIN_ISVIP, map, new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            //是会员
                            if(object.getString("code").equals("000000")){
                                Intent intent = new Intent(context, VideoPlayingActivity.class);
                                intent.putExtra("from", "enterprise");
                                intent.putExtra(ChainHomeFragmemnt.VIDEO_URL,datas.get(position).convertAddress);
                                // The numeric id is widened to long, presumably so the player can
                                // read it back as a long extra.
                                intent.putExtra(ChainHomeFragmemnt.VIDEO_ID,(long) datas.get(position).id);
                                intent.putExtra("videoName",datas.get(position).name);
                                intent.putExtra("updateTime",datas.get(position).updateTime);
                                intent.putExtra("videoTime", datas.get(position).duration);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                            }else if(object.getString("code").equals("000101")){
                                ToastUtils.showShort(context,"请先登录");
                                //如果没有token，就跳转到登录界面
                                ((Activity)context).startActivity(new Intent(context,ChainLoginActivity.class));
                                ((Activity)context).overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
                            }else{
                                // Any other code just shows the server's own message field.
                                ToastUtils.showShort(context,object.getString("message"));
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON or lacks "code" or "message" is only
                            // logged, and the user sees nothing.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        // A failed request shows a generic network-error toast and leaves the
                        // screen where it is.
                        ToastUtils.showShort(context, "网络连接错误");
                    }
                });
            }
        });


        return convertView;
    }

    class ViewHolder {
        ImageView iv_checked;
        ImageView iv_download;
        ImageView iv_image;
        TextView tv_last_time;
        TextView tv_timeto;
        TextView tv_title;
    }
}
