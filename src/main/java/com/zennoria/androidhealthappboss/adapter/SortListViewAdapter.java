package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.SortModel;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

/**
 * Customer rows of the A-Z list. The first row of each letter shows the letter as a header.
 * The list must already be sorted by letter.
 */
public class SortListViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<SortModel> list;

    public SortListViewAdapter(Context context, List<SortModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * Replaces the rows, e.g. with the filtered list, and redraws.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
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

    /**
     * First char of the row's sort letter, e.g. 'A' or '#'.
     */
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        return letters == null || letters.length() == 0 ? '#' : letters.charAt(0);
    }

    /**
     * First row whose sort letter starts with section, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_list, parent, false);
            holder = new Holder();
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_sort_catalog);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_sort_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_sort_name);
            holder.info = (TextView) convertView.findViewById(R.id.tv_sort_info);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SortModel model = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(model.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(model.getName());
        String info = model.getMobile() == null ? "" : model.getMobile();
        if (model.getEmployeeName() != null && model.getEmployeeName().length() > 0) {
            info = info + "  顾问：" + model.getEmployeeName();
        }
        holder.info.setText(info);
        FunctionUtils.DownLoadImage(model.getPhotoUrl(), holder.photo, R.mipmap.defaultuserphoto);
        return convertView;
    }

    static class Holder {
        TextView catalog;
        ImageView photo;
        TextView name;
        TextView info;
    }
}
