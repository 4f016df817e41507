package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.StaffMailBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

/**
 * Staff rows of the A-Z address book: name, post and mobile. The first row of each letter shows
 * the letter as a header. The list must already be sorted by letter.
 */
public class StaffListViewAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<StaffMailBean> list;

    public StaffListViewAdapter(Context context, List<StaffMailBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void updateListView(List<StaffMailBean> list) {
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
        SortListViewAdapter.Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sort_list, parent, false);
            holder = new SortListViewAdapter.Holder();
            holder.catalog = (TextView) convertView.findViewById(R.id.tv_sort_catalog);
            holder.photo = (ImageView) convertView.findViewById(R.id.iv_sort_photo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_sort_name);
            holder.info = (TextView) convertView.findViewById(R.id.tv_sort_info);
            convertView.setTag(holder);
        } else {
            holder = (SortListViewAdapter.Holder) convertView.getTag();
        }
        StaffMailBean bean = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(bean.getSortLetters());
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        String post = bean.getPname() == null ? "" : bean.getPname();
        holder.name.setText(post.length() > 0 ? bean.getEname() + "（" + post + "）" : bean.getEname());
        holder.info.setText(bean.getMobile());
        FunctionUtils.DownLoadImage(bean.getPhoto(), holder.photo, R.mipmap.defaultuserphoto);
        return convertView;
    }
}
