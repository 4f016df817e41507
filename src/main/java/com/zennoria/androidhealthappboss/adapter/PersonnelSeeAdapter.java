/*
 * Shows staff beans in the platform's two-line list row. The top line is the name, with the post
 * in full-width brackets when there is one, and the bottom line is the mobile number.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.model.StaffMailBean;

import java.util.List;

/**
 * Staff rows of the personnel screen: name with post, and mobile.
 */
public class PersonnelSeeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<StaffMailBean> list;

    public PersonnelSeeAdapter(Context context, List<StaffMailBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused through convertView, and the two text views are looked up again on
            // each call.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        StaffMailBean bean = list.get(position);
        // A null or empty post leaves only the name: name "A" with post "B" gives "A（B）", and
        // without a post just "A".
        String post = bean.getPname() == null ? "" : bean.getPname();
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(post.length() > 0 ? bean.getEname() + "（" + post + "）" : bean.getEname());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getMobile());
        return convertView;
    }
}
