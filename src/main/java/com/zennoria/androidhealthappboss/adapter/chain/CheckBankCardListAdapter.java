/*
 * Shows a list of banks for picking the bank of a card, each row with the bank's name and icon.
 * Pages are appended through setClueList and drawn by getView. Tapping a row opens
 * AddBandCardActivity with the bank's name, picture address and id, then finishes the current
 * screen, so the context must be an Activity.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.AddBandCardActivity;
import com.zennoria.androidhealthappboss.model.chain.CheckCardListBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckBankCardListAdapter extends BaseAdapter
{
    /**
     * Null until the first non-empty page arrives. Until then, getCount returns 0 and getItem
     * returns null.
     */
    private List<CheckCardListBean.DataBean> list;
    private Context context;



    public CheckBankCardListAdapter(Context context)
    {
        this.context = context;
    }


    /**
     * Appends to any earlier entries. Null or empty input is ignored and triggers no refresh.
     */
    public void setClueList(List<CheckCardListBean.DataBean> c)
    {
        if(c != null && c.size() != 0)
        {
            if(list == null)
            {
                list = new ArrayList<>();
            }
            list.addAll(c);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final CheckCardHolder holder;
        if(convertView == null)
        {
            holder = new CheckCardHolder();
            convertView = View.inflate(context, R.layout.item_checkcard_list,null);
            holder.tv_checkcard_name=((TextView)convertView.findViewById(R.id.tv_checkcard_name));
            holder.civ_cardicon_item=((CustomImageView) convertView.findViewById(R.id.civ_cardicon_item));
            convertView.setTag(holder);
        }
        else
        {
            holder = (CheckCardHolder)convertView.getTag();
        }

        holder.tv_checkcard_name.setText(list.get(position).name);
        // Loads the image from picAddress through FunctionUtils, passing mine_head as the resource
        // argument for this view.
        FunctionUtils.DownLoadImage(list.get(position).picAddress, holder.civ_cardicon_item, R.mipmap.mine_head);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank id is sent as a string under bankId. Finishing afterwards removes this
                // picker from the back stack, so leaving the add-card screen does not return to
                // it.
                Intent intent = new Intent(context, AddBandCardActivity.class);
                intent.putExtra("name", list.get(position).name);
                LogUtils.e("银行名字传过去了",list.get(position).name);
                intent.putExtra("photourl", list.get(position).picAddress);
                intent.putExtra("bankId", String.valueOf(list.get(position).id));
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });



        return convertView;
    }

    class CheckCardHolder{
        TextView tv_checkcard_name;
        CustomImageView civ_cardicon_item;
    }

}
