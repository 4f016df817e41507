/*
 * Shows saved search history as dropdown rows: the constructor loads every entry from shared
 * preferences, and performFiltering narrows what is shown. mOriginalValues holds every entry,
 * while mObjects is what getCount, getItem and getView read. mObjects is either that same list or
 * a new filtered copy. Filtering runs on the calling thread and refreshes the view itself through
 * notifyDataSetChanged.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.SearchAutoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter over the saved search history; rows come from mObjects, the filtered view of
 * mOriginalValues.
 */
public class SearchAutoAdapter extends BaseAdapter {
    private ArrayList<SearchAutoData> mOriginalValues;
    private final Object mLock = new Object();
    private Context mContext;
    private List<SearchAutoData> mObjects;
    /**
     * Only a value above zero limits results, so zero also shows all matches.
     */
    private int mMaxMatch = 10;// 最多显示多少个选项,负数表示全部

    private View.OnClickListener mOnClickListener;

    public SearchAutoAdapter(Context context, int maxMatchDefaultTen,
                             View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mMaxMatch = maxMatchDefaultTen;
        this.mOnClickListener = onClickListener;
        initSearchHistory();
    }

    /**
     * Returns the full unfiltered list itself, so a caller that changes it changes the rows behind
     * an unfiltered dropdown.
     */
    public ArrayList<SearchAutoData> getSearchData() {
        return mOriginalValues;//老数据
    }

    /**
     * Clears the shared list in memory only, leaving the stored preference untouched, and does not
     * call notifyDataSetChanged.
     */
    public void removeData() {
        mOriginalValues.clear();
        mObjects = mOriginalValues;
    }

    @Override
    public int getCount() {
        Log.i("cyl", "getCount");
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects == null ? 0 : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The holder is kept in the view tag so a recycled row skips inflation and findViewById.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoHolder holder;
        if (convertView == null) {
            holder = new AutoHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_search_old, parent, false);
            holder.tv_search_old = (TextView) convertView
                    .findViewById(R.id.tv_search_old);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }

        // Reads mObjects, so positions follow the current filter rather than the full history.
        SearchAutoData data = mObjects.get(position);
        holder.tv_search_old.setText(data.getContent());
        return convertView;
    }

    /**
     * History is one comma-separated string under "search_history". Java's split drops trailing
     * empty pieces, so "a,b," gives two entries. The empty default leaves the list empty.
     */
    public void initSearchHistory() {
        String temp = mContext.getSharedPreferences("search_history",
                Context.MODE_PRIVATE).getString("search_history", "");

        String[] hisArrays = temp.split(",");
        mOriginalValues = new ArrayList<SearchAutoData>();
        // Both fields start as the same list, so an unfiltered adapter shows every loaded entry.
        mObjects = mOriginalValues;

        if (temp.isEmpty()) {
            return;
        }
        for (int i = 0; i < hisArrays.length; i++) {
            mOriginalValues.add(new SearchAutoData().setContent(hisArrays[i]));
        }
    }

    public void performFiltering(CharSequence prefix) {
        // A null or empty prefix restores the full list as the same object, without copying it.
        if (prefix == null || prefix.length() == 0) {
            synchronized (mLock) {
                mObjects = mOriginalValues;
            }

        } else {

            // Both the prefix and each entry are lowercased, so matching ignores case.
            String prefixString = prefix.toString().toLowerCase();

            int count = mOriginalValues.size();
            final ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(
                    count);
            for (int i = 0; i < count; i++) {
                String value = mOriginalValues.get(i).getContent();
                String valueText = value.toLowerCase();

                if (valueText.contains(prefixString)) {

                }

                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)) {
                    newValues.add(new SearchAutoData().setContent(valueText));
                } else {
                    // For example, prefix "ru" and entry "Long Run": "long run" does not start
                    // with "ru", but the word "run" does, so "Long Run" is added once and the loop
                    // breaks.
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;
                    // Start at index 0, in case valueText starts with space(s)
                    for (int k = 0; k < wordCount; k++) {
                        if (words[k].startsWith(prefixString)) {
                            newValues.add(new SearchAutoData().setContent(value));
                            break;
                        }
                    }
                }
                // With mMaxMatch 10, the loop stops as soon as the tenth match is added.
                if (mMaxMatch > 0) {// 有数量限制
                    if (newValues.size() > mMaxMatch - 1) {
                        break;
                    }
                }

            }

            // The filtered list replaces mObjects until the next filter call or initSearchHistory.
            mObjects = newValues;

        }
        // Runs for both branches, so an empty prefix also redraws the full history.
        notifyDataSetChanged();
    }

    private class AutoHolder {
        TextView tv_search_old;
    }

}
