/*
 * Backs a ListView of help questions, showing each one's title. The isMineProblem flag given at
 * construction fixes what a tap does: true opens WebViewActivity on the row's address, and false
 * opens ProblemDitleActivity with the row's id. Both paths cast the context to Activity to set the
 * transition animation, so the adapter must be created with an Activity.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.activity.chain.ProblemDitleActivity;
import com.zennoria.androidhealthappboss.model.chain.ProblemListBean;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemListAdapter extends BaseAdapter {
    private List<ProblemListBean.DataBean> list;
    private Boolean isMineProblem;
    private Context context;

    public ProblemListAdapter(Context context, Boolean isMineProblem) {
        this.context = context;
        this.isMineProblem = isMineProblem;
    }

    /**
     * Appends to the existing rows and refreshes. Null or empty input is ignored, so an empty page
     * leaves the current rows shown.
     */
    public void setClueList(List<ProblemListBean.DataBean> c) {
        if (c == null || c.size() == 0) {
            return;
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(c);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ProblemHolder holder;
        if (convertView == null) {
            holder = new ProblemHolder();
            convertView = View.inflate(context, R.layout.item_problem_help, null);
            holder.tv_problem_title = ((TextView) convertView.findViewById(R.id.tv_problem_title));
            holder.ll_problem_item = ((LinearLayout) convertView.findViewById(R.id.ll_problem_item));
            convertView.setTag(holder);
        } else {
            holder = (ProblemHolder) convertView.getTag();
        }
        LogUtils.e("--id--", "" + list.get(position).title);
        holder.tv_problem_title.setText(list.get(position).title);
        // isMineProblem is a Boolean object, so it must be non-null here or unboxing throws.
        if (isMineProblem) {
            // A new listener is set on every bind, so the captured position always matches the row
            // a recycled view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1 = new Intent(context, WebViewActivity.class);
                    // The row's address is passed as a string under the WebView_URL extra.
                    // String.valueOf turns a null address into the text null rather than failing.
                    String id = String.valueOf(list.get(position).address);
                    intent1.putExtra("WebView_URL", id);
                    context.startActivity(intent1);
                    ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
            });
        } else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ProblemDitleActivity.class);
                    // The numeric id is converted to text before it goes under the id extra, so
                    // the detail screen receives it as a String extra.
                    String id = String.valueOf(list.get(position).id);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                }
            });
        }
        return convertView;
    }

    class ProblemHolder {
        TextView tv_problem_title;
        LinearLayout ll_problem_item;
    }
}
