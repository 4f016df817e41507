/*
 * Binds the user's saved videos to rows showing a cover, title, lecturer, update time and a VIP or
 * free badge, and supports two modes that the hosting screen switches between. With isStartPlay
 * true, a tap opens video playback for items that are listed. With it false, a tap toggles the
 * item in deleteList, keyed by favoriteId, and updates the count and color of the external delete
 * button. flag separately controls whether the check marks are visible. In either mode, a long
 * press asks for confirmation and deletes one favorite through deleteItem, which closes the
 * Activity on success, so the context must be an Activity.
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
import com.zennoria.androidhealthappboss.model.chain.CollectBean;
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

/**
 * 描述:我的收藏
 */

public class CollectAdapter extends BaseAdapter {
    private final Context context;
    private List<CollectBean.DataBean> datas = new ArrayList<>();
    /**
     * Chooses which click listener getView installs. A change only reaches rows bound afterwards,
     * so callers refresh the list after setIsStartPlay.
     */
    private Boolean isStartPlay = true;
    /**
     * External delete button whose label and color follow the size of deleteList.
     */
    private TextView tv_delete_checked;
    /**
     * Selected favorites, keyed by favoriteId, so tapping the same item twice deselects it instead
     * of adding a duplicate. The map persists across binds, so recycled rows redraw their check
     * state from it.
     */
    HashMap<Long, CollectBean.DataBean> deleteList = new HashMap<>();
    /**
     * Only controls check mark visibility in getView. Whether a tap selects an item depends on
     * isStartPlay instead.
     */
    public boolean flag = false;//管理和编辑的标识


    public CollectAdapter(Context context, TextView tv_delete_checked) {
        this.context = context;
        this.tv_delete_checked = tv_delete_checked;
    }


    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged before the new rows
     * appear.
     */
    public void addData(List<CollectBean.DataBean> data) {
        if (datas != null) {
            datas.addAll(data);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    public List<CollectBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller appear at the next
     * bind.
     */
    public HashMap<Long, CollectBean.DataBean> getDeleteDatas() {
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
        final CollectBean.DataBean data = datas.get(position);

        // An isFree value of "0" marks a paid item with the blue VIP badge. Any other value,
        // including null, gets the green free badge.
        if ("0".equals(data.isFree)) {
            holder.free.setText("VIP");
            holder.free.setBackgroundDrawable(getDrawable("#67bef5"));
        } else {
            holder.free.setText("免费");
            holder.free.setBackgroundDrawable(getDrawable("#41d6c2"));
        }
        holder.tv_timeto.setText("讲师：" + data.lecturerName);
        // A missing lecturer or the placeholder name clears the line, so the prefix is not shown
        // on its own.
        if (data.lecturerName == null || "未指定讲师".equals(data.lecturerName)) {
            holder.tv_timeto.setText("");
        }




        holder.iv_checked.setBackgroundResource(R.drawable.shape_uncheck);
        if (isStartPlay) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only status "0" is playable, and other statuses show the off-shelf toast.
                    // The video group id is read from datas at tap time, so it reflects the list
                    // as it is then.
                    if ("0".equals(data.status)) {
                        NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                        f.setVideoGroupId(datas.get(position).videoGroupId);
                        Navigator.navigatorToVideoPlay(context, f);
                    } else {
                        ToastUtils.showShort(context, "该视频已经下架");
                    }
                }
            });

        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example of the toggle: with two items selected, tapping a third makes the
                    // label 删除(3) in the main color. Deselecting all three returns it to 删除(0) in
                    // grey.
                    if (deleteList.containsKey(data.favoriteId)) {
                        deleteList.remove(data.favoriteId);
                        holder.iv_checked.setImageResource(R.drawable.shape_uncheck);
                    } else {
                        deleteList.put(data.favoriteId, data);
                        holder.iv_checked.setImageResource(R.mipmap.checked);
                    }
                    tv_delete_checked.setText("删除(" + deleteList.size() + ")");

                    if (deleteList.size() == 0) {
                        tv_delete_checked.setTextColor(Color.parseColor("#999999"));
                    } else {
                        tv_delete_checked.setTextColor(context.getResources().getColor(R.color.main));
                    }
                    // Refreshes all rows so that every check mark is redrawn from deleteList.
                    notifyDataSetChanged();

                }
            });

        }

        // Set on every bind, because a recycled row would otherwise keep the previous item's check
        // state.
        if (deleteList.containsKey(data.favoriteId)) {
            holder.iv_checked.setImageResource(R.mipmap.checked);

        } else {
            holder.iv_checked.setImageResource(R.drawable.shape_uncheck);
        }

        if (flag) {

            holder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_checked.setVisibility(View.GONE);
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("您确定要删除这条记录吗？");
                alertDialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();


                                // Deletes only this favorite, regardless of what is currently
                                // selected in deleteList.
                                deleteItem(String.valueOf(datas.get(position).favoriteId));

                            }
                        });

                alertDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();


                return true;
            }
        });

        holder.tv_title.setText(data.name);
        holder.tv_last_time.setText("更新时间 " + data.updateTime);
        FunctionUtils.DownLoadImage(data.coverssAddress, holder.iv_image, R.mipmap.video);
        return convertView;
    }

    public static interface OnDownloadListener {
        public void onDownloadListener(String step);
    }

    private OnDownloadListener onDownloadListener;

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView free;
        TextView tv_timeto;
        TextView tv_last_time;
        ImageView iv_checked;
    }

    /**
     * Marks every loaded item for deletion, but neither updates the delete button nor refreshes
     * the rows. The caller must do both.
     */
    public void setAllCheched() {

        for (int i = 0; i < datas.size(); i++) {
            deleteList.put(datas.get(i).favoriteId, datas.get(i));

        }

    }






    /**
     * 删除
     */

    private void deleteItem(String ids) {
        // The token comes from preferences under chain_token and is empty when none is stored.
        // favoriteIds carries the single id given.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", SPUtils.getString(context, "chain_token", ""));
        hashMap.put("favoriteIds", ids);
        String.format(Constant.CHAIN_COLLECT_DELETE,SPUtils.getString(context, "chain_token", ""),ids);

        VolleyHttpRequest.String_request(Constant.CHAIN_COLLECT_DELETE, hashMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("批量删除成功 ：" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On success the whole screen closes with the back transition instead of the
                    // row being removed. Any other code gives no visible result.
                    if (obj.getString("code").equals("000000")) {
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
                LogUtils.e("批量删除失败 ：" + error);

            }
        });
    }

    public void setIsStartPlay(Boolean isStartPlay) {
        this.isStartPlay = isStartPlay;
    }

    /**
     * Builds a flat badge background: stroke width and corner radius are zero and the stroke is
     * transparent, so only the fill shows. A string that Color.parseColor rejects falls back to
     * the app's main color.
     */
    public GradientDrawable getDrawable(String color) {
        int strokeWidth = DisplayUtil.dip2px(context, 0);
        int roundRadius = DisplayUtil.dip2px(context, 0);
        int strokeColor = Color.parseColor("#00000000");
        int fillColor;
        try {
            fillColor = Color.parseColor(color);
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
