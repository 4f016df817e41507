/*
 * Shows team members in a ListView, one row per AppUsersBean with level, level name, mobile number
 * and opening date rendered as text. setDataList appends new members but does not notify the
 * adapter, so the caller must call notifyDataSetChanged after it. getView reuses inflated rows
 * through a holder kept in the view's tag.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.MyTeamBean;

import java.util.ArrayList;
import java.util.List;

public class MyTeamListAdapter extends BaseAdapter {
    private List<MyTeamBean.DataBean.AppUsersBean> list;
    private Context context;
    private LinearLayout ll_myteam_f;

    public MyTeamListAdapter(Context context, LinearLayout ll_myteam_f) {
        this.context = context;
        this.ll_myteam_f = ll_myteam_f;
    }

    /**
     * Null or empty input leaves the list unchanged; otherwise it creates the list on first use
     * and appends, so repeated pages accumulate.
     */
    public void setDataList(List<MyTeamBean.DataBean.AppUsersBean> c){
        if (c!=null && c.size()!=0){
            if (list==null) {
                list = new ArrayList<>();
            }
            list.addAll(c);
        }
    }
    @Override
    public int getCount() {
        // Reports 0 until the first non-empty setDataList call creates the list.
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
            convertView = View.inflate(context, R.layout.item_myteam_data, null);
            //缓存holder
            holder.tv_myteam_rank = (TextView) convertView.findViewById(R.id.tv_myteam_rank);
            holder.tv_myteam_name = (TextView) convertView.findViewById(R.id.tv_myteam_name);
            holder.tv_myteam_phone = (TextView) convertView.findViewById(R.id.tv_myteam_phone);
            holder.tv_myteam_peoplecount = (TextView) convertView.findViewById(R.id.tv_myteam_peoplecount);
            //标记holder
            convertView.setTag(holder);
        } else {
            holder = (MyTeamHolder) convertView.getTag();
        }
        //设置数据
        String rank = String.valueOf(list.get(position).level);
        // String.valueOf turns level into text; passing a numeric value straight to setText(int)
        // would be read as a resource id.
        holder.tv_myteam_rank.setText(rank);
        holder.tv_myteam_name.setText(list.get(position).levelName);
        String mobile = list.get(position).mobile;
        holder.tv_myteam_phone.setText(mobile);
        // The fourth column shows openingDate, converted to text the same way.
        String peoplecount = String.valueOf(list.get(position).openingDate);
        holder.tv_myteam_peoplecount.setText(peoplecount);


        //返回视图
        return convertView;
    }


    //类似于缓存布局参照 缓存控件的
    class MyTeamHolder{
        TextView tv_myteam_rank;
        TextView tv_myteam_name;
        TextView tv_myteam_phone;
        TextView tv_myteam_peoplecount;
    }
}
