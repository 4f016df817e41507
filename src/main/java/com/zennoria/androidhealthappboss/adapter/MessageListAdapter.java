/*
 * Shows a list of messages, giving each one an icon by type, a title, a body and a time, with read
 * messages dimmed, and sends a read mark to the server when a row is tapped. addData appends
 * messages to a list the constructor creates. getView binds one message to a possibly recycled row
 * and sets its click listener. setMessageReaded sends the read request through VolleyHttpRequest
 * and shows the user only network failures.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.MessageListBean;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MessageListBean> lists;

    public MessageListAdapter(Context context) {
        lists = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the current messages and does not notify the adapter, so the caller refreshes the
     * list. A null argument only shows a short "no data" toast.
     */
    public void addData(List<MessageListBean> listBeans) {

        if (listBeans != null) {
            lists.addAll(listBeans);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        MessageHolder holder = null;
        if (convertView == null) {
            holder = new MessageHolder();
            convertView = View.inflate(context, R.layout.item_message_list, null);
            holder.civ_message_icon = (ImageView) convertView.findViewById(R.id.civ_message_icon);
            holder.tv_message_title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.tv_message_context = (TextView) convertView.findViewById(R.id.tv_message_context);
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            // The colors are read right after inflation, before any row could be dimmed, so they
            // keep the layout's own colors. Unread rows restore these colors, which undoes the
            // gray on a recycled row that last showed a read message.
            holder.titleColors = holder.tv_message_title.getTextColors();
            holder.contextColors = holder.tv_message_context.getTextColors();

            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        final MessageListBean messageListBean = lists.get(position);
        // Only types 5, 20 and 21 get an icon; other types clear the image view.
        if (messageListBean.getType() == 5) {
            holder.civ_message_icon.setImageResource(R.mipmap.notice_message_icon);
        } else if (messageListBean.getType() == 20) {
            holder.civ_message_icon.setImageResource(R.mipmap.amt_alert_icon);
        } else if (messageListBean.getType() == 21) {
            holder.civ_message_icon.setImageResource(R.mipmap.bond_money_icon);
        } else {
            holder.civ_message_icon.setImageDrawable(null);
        }

        // Read messages (isReaded 1) are dimmed. #B3434343 is gray 434343 at alpha 0xB3, that is
        // 179 of 255 or about 70 percent, and the body uses 0x66, 102 of 255 or about 40 percent.
        // Unread rows get back the colors the layout gave them.
        if (messageListBean.getIsReaded() == 0) {
            holder.tv_message_title.setText(messageListBean.getTypeName());
            holder.tv_message_title.setTextColor(holder.titleColors);
            holder.tv_message_context.setText(messageListBean.getContent());
            holder.tv_message_context.setTextColor(holder.contextColors);
        } else if (messageListBean.getIsReaded() == 1) {
            holder.tv_message_title.setText(messageListBean.getTypeName());
            holder.tv_message_title.setTextColor(Color.parseColor("#B3434343"));
            holder.tv_message_context.setText(messageListBean.getContent());
            holder.tv_message_context.setTextColor(Color.parseColor("#66434343"));
        }
        // The time is set for every row. An isReaded value other than 0 or 1 skips both branches
        // above, so the title and body keep the text and colors the view already had.
        holder.tv_message_time.setText(messageListBean.getCreateTime());

        // Each bind replaces the row's listener with one that captures this row's bean, so a tap
        // marks the message shown now. Only the server request is sent; the bean's isReaded is not
        // changed here.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iid = messageListBean.getId();
                setMessageReaded(iid);
            }
        });
        return convertView;
    }

    /**
     * Formats Constant.MESSAGE_READ with the saved "token" string and then the message id, in that
     * order, and sends the result as a string request.
     */
    private void setMessageReaded(int id) {
        VolleyHttpRequest.String_request(String.format(Constant.MESSAGE_READ,
                SPUtils.getString(context, "token", ""), id), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("---消息已读--", response);

                try {
                    // A reply that is not JSON or has no "code" key throws JSONException, which is
                    // caught and printed, so nothing further happens for that reply.
                    JSONObject jb = new JSONObject(response);
                    jb.getString("code").equals("000000");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(context, "网络连接错误");
            }
        });
    }

    /**
     * Holds the row's views plus the text colors the layout first gave the title and body, so each
     * row can return to them.
     */
    class MessageHolder {
        ImageView civ_message_icon;
        TextView tv_message_title, tv_message_context, tv_message_time;
        ColorStateList titleColors, contextColors;
    }
}
