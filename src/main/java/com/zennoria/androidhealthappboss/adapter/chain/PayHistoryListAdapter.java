/*
 * Backs a ListView of recharge records, each row showing the recharged amount, the order number
 * and the creation time. setDataList appends incoming rows, and getView binds them through a
 * ViewHolder kept in each inflated view's tag.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.PayHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class PayHistoryListAdapter extends BaseAdapter {
    private List<PayHistoryBean.DataBean> list;
    private Context context;

    public PayHistoryListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Accumulates rows across calls and ignores null or empty input. It does not call
     * notifyDataSetChanged, so new rows appear only once the caller notifies the adapter.
     */
    public void setDataList(List<PayHistoryBean.DataBean> c) {
        if (c == null || c.size() == 0) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(c);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PayHistoryHolder holder;
        // A new row view is inflated only when there is none to recycle. Its TextViews are cached
        // in the holder so reused views skip findViewById.
        if (convertView == null) {
            holder = new PayHistoryHolder();
            convertView = View.inflate(context, R.layout.item_pay_record, null);
            holder.tv_payhistory_title = ((TextView) convertView.findViewById(R.id.tv_payhistory_title));
            holder.tv_paynumber = ((TextView) convertView.findViewById(R.id.tv_paynumber));
            holder.tv_payhistory_time = ((TextView) convertView.findViewById(R.id.tv_payhistory_time));
            convertView.setTag(holder);
        } else {
            holder = (PayHistoryHolder) convertView.getTag();
        }
        holder.tv_payhistory_title.setText("充值¥" + list.get(position).amount + "元");
        holder.tv_paynumber.setText("编号：" + list.get(position).orderNo);
        holder.tv_payhistory_time.setText(list.get(position).createTime);
        return convertView;
    }

    class PayHistoryHolder {
        TextView tv_payhistory_title, tv_paynumber, tv_payhistory_time;
    }
}
