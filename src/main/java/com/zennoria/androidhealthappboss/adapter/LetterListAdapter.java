package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;

import java.util.List;

/**
 * Rows of an A-Z list (item_sort_list). The first row of each letter shows the letter as a header.
 * The list must already be sorted by letter.
 */
abstract class LetterListAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<T> list;

    LetterListAdapter(Context context, List<T> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    /** The row's sort letter, e.g. "A" or "#". */
    abstract String letters(T item);

    /** Fills the row's photo, name and info. */
    abstract void bind(Holder holder, T item);

    /**
     * Replaces the rows, e.g. with the filtered list, and redraws.
     */
    public void updateListView(List<T> list) {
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
        String letters = letters(list.get(position));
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
        T item = list.get(position);
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(letters(item));
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        bind(holder, item);
        return convertView;
    }

    static class Holder {
        TextView catalog;
        ImageView photo;
        TextView name;
        TextView info;
    }
}
