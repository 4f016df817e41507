/*
 * Lists consumption bills, one FDConsumeBean.DataBean.ListBean per row, showing its name, a label
 * for its bill type, its price and its billing time. setDataList appends each non-empty batch to a
 * list, which it creates on the first such call, and then refreshes the adapter. getView turns
 * orderBillType into a fixed label through a switch.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.FDConsumeBean;

import java.util.ArrayList;
import java.util.List;

public class FDConsumeAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stays null until the first non-empty setDataList call. getCount reports 0 in that state, so
     * the AdapterView does not ask for rows before then.
     */
    private List<FDConsumeBean.DataBean.ListBean> list;

    public FDConsumeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setDataList(List<FDConsumeBean.DataBean.ListBean> c) {
        // A null or empty batch is ignored and no refresh happens. Any other batch is added after
        // the existing rows, so the same page passed twice appears twice.
        if (c != null && c.size() != 0) {
            if (list == null)
                list = new ArrayList<>();
            list.addAll(c);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class memberViewHolder{
        TextView tv_fdca_project;
        TextView tv_fdca_use;
        TextView tv_fdca_money;
        TextView tv_fdca_time;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        memberViewHolder holder = null;
        if (convertView == null){
            holder = new memberViewHolder();
            convertView = inflater.inflate(R.layout.fdconsume_adapter_layout, parent,false);
            // Setting the tag before the lookups works because the tag holds the holder object
            // itself, and its fields are filled right after.
            convertView.setTag(holder);
            holder.tv_fdca_project= (TextView) convertView.findViewById(R.id.tv_fdca_project);
            holder.tv_fdca_use = (TextView) convertView.findViewById(R.id.tv_fdca_use);
            holder.tv_fdca_money= (TextView) convertView.findViewById(R.id.tv_fdca_money);
            holder.tv_fdca_time = (TextView) convertView.findViewById(R.id.tv_fdca_time);

        }else {
            holder = (memberViewHolder) convertView.getTag();
        }
        holder.tv_fdca_project.setText(list.get(position).name);

        // Maps bill type codes 0 to 7 to fixed labels; for example, 4 gives 手机端快捷支付. Any other
        // value matches no case and leaves the view's current text in place.
        switch (list.get(position).orderBillType){
            case 0:
                holder.tv_fdca_use.setText("普通类型");
                break;
            case 1:
                holder.tv_fdca_use.setText("开卡充值");
                break;
            case 2:
                holder.tv_fdca_use.setText("会员卡续费");
                break;
            case 3:
                holder.tv_fdca_use.setText("疗程卡/次卡");
                break;
            case 4:
                holder.tv_fdca_use.setText("手机端快捷支付");
                break;
            case 5:
                holder.tv_fdca_use.setText("退卡");
                break;
            case 6:
                holder.tv_fdca_use.setText("并卡");
                break;
            case 7:
                holder.tv_fdca_use.setText("挂账清单");
                break;
        }

        holder.tv_fdca_money.setText(String.valueOf(list.get(position).price));
        holder.tv_fdca_time.setText(list.get(position).billingTime);

        return convertView;
    }
}
