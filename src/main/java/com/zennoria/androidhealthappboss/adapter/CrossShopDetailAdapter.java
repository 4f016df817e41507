/*
 * Feeds cross-shop detail records to an AdapterView, one CrosshopDetailBean per row, showing the
 * member's mobile, shop id, time, amount, real amount and charge. addData appends records to an
 * internal list that the constructor creates empty. getCount, getItem and getView all read that
 * list by position, and getView reuses row views through a holder kept in each view's tag.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.CrosshopDetailBean;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CrossShopDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CrosshopDetailBean> crosshopDetailBeanList;

    public CrossShopDetailAdapter(Context context) {
        crosshopDetailBeanList = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends rather than replaces, so passing the same page twice shows those rows twice. It does
     * not call notifyDataSetChanged, so an attached list redraws only when the caller notifies it.
     * A null argument leaves the data unchanged and shows a short "no data" toast.
     */
    public void addData(List<CrosshopDetailBean> mlist) {
        if (mlist != null) {
            crosshopDetailBeanList.addAll(mlist);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    @Override
    public int getCount() {
        return crosshopDetailBeanList != null ? crosshopDetailBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return crosshopDetailBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CrossViewholder holder = null;
        if (convertView == null) {
            holder = new CrossViewholder();
            // Inflating against parent without attaching lets the item layout's root layout
            // parameters apply, while the AdapterView adds the row itself.
            convertView = inflater.inflate(R.layout.cross_shop_detail_item_layout, parent, false);
            holder.tv_csdi_mobile = ((TextView) convertView.findViewById(R.id.tv_csdi_mobile));
            holder.tv_csdi_shopid = ((TextView) convertView.findViewById(R.id.tv_csdi_shopid));
            holder.tv_csdi_time = ((TextView) convertView.findViewById(R.id.tv_csdi_time));
            holder.tv_csdi_amout = ((TextView) convertView.findViewById(R.id.tv_csdi_amout));
            holder.tv_csdi_realAmout = ((TextView) convertView.findViewById(R.id.tv_csdi_realAmout));
            holder.tv_csdi_charge = ((TextView) convertView.findViewById(R.id.tv_csdi_charge));
            convertView.setTag(holder);
        } else {
            holder = (CrossViewholder) convertView.getTag();
        }

        CrosshopDetailBean crosshopDetailBean = crosshopDetailBeanList.get(position);
        holder.tv_csdi_mobile.setText(crosshopDetailBean.getMemberMobile());
        // Numbers go through String.valueOf because passing an int straight to setText would be
        // read as a string resource id.
        holder.tv_csdi_shopid.setText(String.valueOf(crosshopDetailBean.getShopId()));
        holder.tv_csdi_time.setText(crosshopDetailBean.getCreateTime());
        holder.tv_csdi_amout.setText(String.valueOf(crosshopDetailBean.getAmout()));
        holder.tv_csdi_realAmout.setText(String.valueOf(crosshopDetailBean.getRealAmout()));
        holder.tv_csdi_charge.setText(String.valueOf(crosshopDetailBean.getCharge()));

        return convertView;
    }

    class CrossViewholder {
        TextView tv_csdi_mobile;
        TextView tv_csdi_shopid;
        TextView tv_csdi_time;
        TextView tv_csdi_amout;
        TextView tv_csdi_realAmout;
        TextView tv_csdi_charge;
    }
}
