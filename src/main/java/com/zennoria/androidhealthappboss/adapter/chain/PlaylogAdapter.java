/*
 * Backs a ListView of previously watched videos, with two modes chosen by setIsStartPlay. In play
 * mode, tapping a row opens the video player if the video is still available. In selection mode,
 * tapping toggles the row in deleteList, a map keyed by record id that callers read through
 * getDeleteDatas. Each selection change rewrites the external delete button passed to the
 * constructor with the selected count and refreshes the list so checkmarks match the map. setFlag
 * decides whether checkmarks are visible, and a long press in either mode asks for confirmation,
 * sends a single-record delete request and closes the host Activity on success.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.model.chain.PlaylogBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylogAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Defaults to play mode. The click listener is chosen when getView binds a row, so a change
     * here reaches visible rows only after a refresh.
     */
    private Boolean isStartPlay = true;
    private List<PlaylogBean.DataBean> datas = new ArrayList<PlaylogBean.DataBean>();
    /**
     * Selected records are keyed by id, so a record can be selected only once and its selection
     * survives view recycling and refreshes.
     */
    HashMap<Long, PlaylogBean.DataBean> deleteList = new HashMap<Long, PlaylogBean.DataBean>();
    private TextView tv_delete_checked;
    public boolean flag = false;

    public PlaylogAdapter(Context context, TextView tv_delete_checked) {
        this.context = context;
        this.tv_delete_checked = tv_delete_checked;
    }

    /**
     * Appends without refreshing the view, so the caller must notify the adapter for new rows to
     * show.
     */
    public void addData(List<PlaylogBean.DataBean> data) {
        if (this.datas != null) {
            this.datas.addAll(data);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    /**
     * Returns the live backing list rather than a copy, so edits by the caller change what the
     * adapter shows.
     */
    public List<PlaylogBean.DataBean> getDatas() {
        return datas;
    }

    public HashMap<Long, PlaylogBean.DataBean> getDeleteDatas() {
        return deleteList;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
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
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(parent.getContext(), R.layout.item_playlog, null);
            holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            holder.iv_image = ((ImageView) convertView.findViewById(R.id.iv_image));
            holder.tv_title = ((TextView) convertView.findViewById(R.id.tv_title));
            holder.free = ((TextView) convertView.findViewById(R.id.free));
            holder.tv_timeto = (TextView) convertView.findViewById(R.id.tv_lecturename);
            holder.tv_last_time = ((TextView) convertView.findViewById(R.id.tv_last_time));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PlaylogBean.DataBean data = datas.get(position);

        //是否是免费视频
        if ("0".equals(data.isFree)) {
            // An isFree value of "0" marks a paid video and gets the blue VIP badge. Any other
            // value, including null, gets the green free badge.
            holder.free.setText("VIP");
            holder.free.setBackgroundDrawable(getDrawable("#67bef5"));
        } else {
            holder.free.setText("免费");
            holder.free.setBackgroundDrawable(getDrawable("#41d6c2"));
        }
        holder.iv_checked.setBackgroundResource(R.drawable.shape_uncheck);
        // The lecturer text is cleared first because the row view may be recycled. It is then
        // filled only when the name is non-empty and not the placeholder for an unassigned
        // lecturer.
        holder.tv_timeto.setText("");
        if (data.lecturerName != null && !"".equals(data.lecturerName)) {
            if (!data.lecturerName.equals("未指定讲师")) {
                holder.tv_timeto.setText("讲师：" + data.lecturerName);
            }
        }
        holder.tv_last_time.setText("上次观看至第" + data.orderSort + "集");
        FunctionUtils.DownLoadImage(data.coverssAddress, holder.iv_image, R.mipmap.video);

        if (isStartPlay) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only status 0 opens the player, passing the video group id and video id
                    // through a NavigatorDownloadFinish object. Any other status shows the
                    // off-shelf toast instead.
                    if (datas.get(position).status == 0) {
                        NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                        f.setVideoGroupId(datas.get(position).videoGroupId);
                        f.setVideoId(datas.get(position).videoId);
                        Navigator.navigatorToVideoPlay(context, f);
                    } else {
                        ToastUtils.showShort(context, "该视频已经下架");
                    }
                }
            });
        } else {
            // holder is copied to a final local for use inside the listener. The listener toggles
            // data.id in deleteList and swaps the checkmark image at once.
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteList.containsKey(data.id)) {

                        deleteList.remove(data.id);
                        holder1.iv_checked.setImageResource(R.drawable.shape_uncheck);
                    } else {
                        deleteList.put(data.id, data);

                        holder1.iv_checked.setImageResource(R.mipmap.checked);
                    }
                    // The external delete button shows the selection count; for example, three
                    // selected records give a label ending in (3). It turns grey at zero and takes
                    // the main color otherwise.
                    tv_delete_checked.setText("删除(" + deleteList.size() + ")");
                    if (deleteList.size() == 0) {
                        tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                    } else {
                        tv_delete_checked.setTextColor(context.getResources().getColor(R.color.main));
                    }
                    // Refreshing rebinds every visible row, so each checkmark is recomputed from
                    // deleteList further down in getView.
                    notifyDataSetChanged();
                }
            });

        }


        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("您确定要删除这条记录吗？");
                // The negative button carries the confirm label and the positive one the cancel
                // label, so only the negative button deletes. It deletes the record at the
                // position captured when this view was last bound.
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        deleteItem(String.valueOf(datas.get(position).id));
                    }
                });
                alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                alertDialog.show();
                return true;
            }
        });
        // The checkmark is recomputed from deleteList on every bind, so a recycled view never
        // keeps another record's selection state.
        if (deleteList.containsKey(data.id)) {
            holder.iv_checked.setImageResource(R.mipmap.checked);
        } else {
            holder.iv_checked.setImageResource(R.drawable.shape_uncheck);
        }
        // flag controls only visibility: entries stay in deleteList even while the checkmarks are
        // hidden.
        if (flag) {
            holder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_checked.setVisibility(View.GONE);
        }
        holder.tv_title.setText(data.videoName);

        return convertView;
    }

    /**
     * Adds every loaded record to deleteList. It neither refreshes the list nor updates the delete
     * button, so callers must do both for the change to show.
     */
    public void setAllCheched() {
        for (int i = 0; i < datas.size(); i++) {
            deleteList.put(datas.get(i).id, datas.get(i));
        }
    }


    /*
    * 删除日志
    * */

    private void deleteItem(String ids) {
        // The request carries the token read through SPUtils under the key chain_token (empty by
        // default) and the id string.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtils.getString(context, "chain_token", ""));
        hashMap.put("ids", ids);
        LogUtils.e("要删除的ids" + ids);
        VolleyHttpRequest.String_request(Constant.CHAIN_VIDEO_RECORD_DELETE, hashMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("删除成功 ：" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a response whose code field equals "000000" counts as success; it then
                    // finishes the host screen, which requires the constructor's context to be an
                    // Activity. Any other code leaves the screen as it is, and malformed JSON is
                    // caught and printed.
                    String code = object.getString("code");
                    if (code.equals("000000")) {//请求成功
                        ToastUtils.showShort(context, "删除成功");
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A failed request is only logged: the user sees no message and the row stays.
                LogUtils.e("删除失败 ：" + error);
            }
        });
    }

    /**
     * Takes effect on the next bind, so call notifyDataSetChanged for visible rows to pick up the
     * new click behavior.
     */
    public void setIsStartPlay(Boolean i) {
        isStartPlay = i;
    }

    class ViewHolder {
        ImageView iv_image, iv_checked;
        TextView tv_title, tv_timeto, free, tv_last_time;

    }

    /**
     * Builds a flat rectangle of the given color: stroke width and corner radius are both 0 dp and
     * the stroke is transparent, so only the fill shows. A string that Color.parseColor rejects
     * falls back to R.color.main.
     */
    public GradientDrawable getDrawable(String color) {
        //数值是dp
        int strokeWidth = DisplayUtil.dip2px(context, 0); // 边框宽度
        int roundRadius = DisplayUtil.dip2px(context, 0); // 圆角半径
        int strokeColor = Color.parseColor("#00000000");//边框颜色
        int fillColor;//内部填充颜色
        try {
            fillColor = Color.parseColor(color);//内部填充颜色
        } catch (IllegalArgumentException ie) {
            fillColor = context.getResources().getColor(R.color.main);//内部填充颜色
        }


        GradientDrawable gd = new GradientDrawable();
        // 指定 GradientDrawable 的填充颜色
        gd.setColor(fillColor);
        // 指定 GradientDrawable 的四个角弧度
        gd.setCornerRadius(roundRadius);
        // 指定 GradientDrawable 边框的粗细和颜色
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }
}
