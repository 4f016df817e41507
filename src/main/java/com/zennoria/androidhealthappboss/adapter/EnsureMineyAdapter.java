/*
 * Feeds EnsureDetailedBean records to an AdapterView, each row showing time, type name, amount,
 * charge and the amount actually received. Records build up through addData in a list the
 * constructor creates. getView binds the record at the given position into a row whose TextViews
 * are cached in an EnsureHolder stored as the view's tag.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.EnsureDetailedBean;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:质保充值和消费数据
 */
public class EnsureMineyAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<EnsureDetailedBean> list;

    public EnsureMineyAdapter(Context context) {
        list = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Adds to the existing records instead of replacing them and does not notify the adapter, so
     * the caller must call notifyDataSetChanged. A null argument only shows a short "no data"
     * toast.
     */
    public void addData(List<EnsureDetailedBean> mlist) {
        if (mlist != null) {
            list.addAll(mlist);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EnsureHolder holder = null;
        if (convertView == null) {
            holder = new EnsureHolder();
            convertView = inflater.inflate(R.layout.item_ensure_money_detail, parent, false);
            holder.tv_time_ensure = ((TextView) convertView.findViewById(R.id.tv_time_ensure));//时间
            holder.tv_type_ensure = ((TextView) convertView.findViewById(R.id.tv_type_ensure));//类型
            holder.tv_money_ensure = ((TextView) convertView.findViewById(R.id.tv_money_ensure));//钱数
            holder.tv_counter_ennsure = ((TextView) convertView.findViewById(R.id.tv_counter_ennsure));//手续费
            holder.tv_actual_ensure = ((TextView) convertView.findViewById(R.id.tv_actual_ensure));//实际到账
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its EnsureHolder, so the five findViewById lookups
            // happen once per row view rather than on every bind.
            holder = (EnsureHolder) convertView.getTag();
        }

        EnsureDetailedBean bean = list.get(position);
        holder.tv_time_ensure.setText(bean.getCreateTime());
        holder.tv_type_ensure.setText(bean.getTypeName());
        holder.tv_money_ensure.setText(String.valueOf(bean.getAmout()));
        // The charge goes to the counter column and the real amount to the actual column. Both are
        // turned into text first, since setText with an int would look up a resource id.
        holder.tv_counter_ennsure.setText(String.valueOf(bean.getCharge()));
        holder.tv_actual_ensure.setText(String.valueOf(bean.getRealAmout()));

        return convertView;
    }

    class EnsureHolder {
        TextView tv_time_ensure;
        TextView tv_type_ensure;
        TextView tv_money_ensure;
        TextView tv_counter_ennsure;
        TextView tv_actual_ensure;
    }
}
