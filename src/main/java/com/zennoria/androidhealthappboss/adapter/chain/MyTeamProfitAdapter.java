/*
 * Lists team profit records in a ListView, each row showing the record's createTime, mobile number
 * and amount. setDataList appends records without notifying, so the caller refreshes the list
 * afterwards. Rows are recycled through a holder stored as the view's tag, and getView reads the
 * backing list by position.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.TeamRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MyTeamProfitAdapter extends BaseAdapter {
    private List<TeamRecordBean.DataBean> list;
    private Context context;

    public MyTeamProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * Skips null or empty input; otherwise it creates the list on first use and appends, never
     * clearing earlier records.
     */
    public void setDataList(List<TeamRecordBean.DataBean> c){
        if (c!=null && c.size()!=0){
            if (list==null) {
                list = new ArrayList<>();
            }
            list.addAll(c);
        }
    }
    @Override
    public int getCount() {
        // Stays 0 until data arrives, so getView is never asked for a row while list is null.
        return list!=null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyTeamHolder holder;
        //获取holder
        if (convertView == null) {
            //实例化holder
            holder = new MyTeamHolder();
            //缓存布局参照
            convertView = View.inflate(context, R.layout.item_myteam_profit, null);
            //缓存holder
            holder.tv_teamprofit_time = (TextView) convertView.findViewById(R.id.tv_teamprofit_time);
            holder.tv_teamprofit_phone = (TextView) convertView.findViewById(R.id.tv_teamprofit_phone);
            holder.tv_teamprofit_money = (TextView) convertView.findViewById(R.id.tv_teamprofit_money);
            //标记holder
            convertView.setTag(holder);
        } else {
            holder = (MyTeamHolder) convertView.getTag();
        }
        //设置数据
        holder.tv_teamprofit_time.setText(list.get(position).createTime);
        String mobile = list.get(position).mobile;
        holder.tv_teamprofit_phone.setText(mobile);
        // amount goes through String.valueOf so setText receives text rather than a number it
        // could take for a resource id.
        String money = String.valueOf(list.get(position).amount);
        holder.tv_teamprofit_money.setText(money);


        //返回视图
        return convertView;
    }


    //类似于缓存布局参照 缓存控件的
    class MyTeamHolder{
        TextView tv_teamprofit_time;
        TextView tv_teamprofit_phone;
        TextView tv_teamprofit_money;
    }
}
