/*
 * Shows project rows with name, normal price, member price and total, filled in batches.
 * setClueList appends each non-empty batch to an internal list and refreshes the view, so repeated
 * calls build up a growing list, such as across pages. Until the first non-empty batch arrives,
 * the adapter reports zero rows.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.ProjectSeeBean;

import java.util.ArrayList;
import java.util.List;

public class ProjectSeeListAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectSeeBean.DataBean> list;

    public ProjectSeeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty batch is ignored and triggers no refresh. Otherwise the list is created
     * lazily on first use and appended to; nothing here clears it, and duplicate entries are kept.
     */
    public void setClueList(List<ProjectSeeBean.DataBean> clueList) {
        if (clueList != null && clueList.size() != 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(clueList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // This returns 0 until a non-empty batch has been added.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // This returns null while no data has arrived; a position past the end still throws from
        // List.get.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectSeeHolder holder;
        // A holder is made only for a freshly inflated row and stored in the tag; recycled rows
        // fetch it back instead of looking the views up again.
        if (convertView == null) {
            holder = new ProjectSeeHolder();
            convertView = View.inflate(context, R.layout.item_porject_see, null);
            holder.tv_projectsee_name = (TextView) convertView.findViewById(R.id.tv_projectsee_name);
            holder.tv_projectsee_price = (TextView) convertView.findViewById(R.id.tv_projectsee_price);
            holder.tv_projectsee_cardprice = (TextView) convertView.findViewById(R.id.tv_projectsee_cardprice);
            holder.tv_projectsee_sales = (TextView) convertView.findViewById(R.id.tv_projectsee_sales);
            convertView.setTag(holder);
        } else {
            holder = (ProjectSeeHolder) convertView.getTag();
        }
        // Each field is read straight from the bean at this position.
        holder.tv_projectsee_name.setText(list.get(position).name);
        // Numeric fields go through String.valueOf so setText gets text rather than an int that it
        // would treat as a resource id.
        holder.tv_projectsee_price.setText(String.valueOf(list.get(position).normalPrice));
        String.valueOf(list.get(position).memberPrice);
        holder.tv_projectsee_cardprice.setText(String.valueOf(list.get(position).memberPrice));
        holder.tv_projectsee_sales.setText(String.valueOf(list.get(position).total));
        return convertView;
    }

    class ProjectSeeHolder {
        TextView tv_projectsee_name, tv_projectsee_price, tv_projectsee_cardprice, tv_projectsee_sales;
    }
}
