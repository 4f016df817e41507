/*
 * Lists a user's bank cards in a ListView, drawing each row with the bank logo, bank name, a
 * masked card number and a left-to-right gradient built from the card's two colour strings.
 * setDataList appends cards and refreshes the list, and getView binds each row through a cached
 * holder. The form value given at construction decides what a tap does. When it is 1, the chosen
 * card is sent to WithdrawalsActivity and the current screen closes; otherwise
 * BankCardDitleActivity opens for that card's id.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.BankCardDitleActivity;
import com.zennoria.androidhealthappboss.activity.chain.WithdrawalsActivity;
import com.zennoria.androidhealthappboss.model.chain.MyBankCardBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardListAdapter extends BaseAdapter {
    private List<MyBankCardBean.DataBean> list;
    private Context context;
    /**
     * Click mode chosen at construction: exactly 1 selects the withdrawal flow, and any other
     * value selects the card detail flow.
     */
    private int form;

    public MyBankCardListAdapter(Context context, int form) {
        this.context = context;
        this.form = form;
    }

    /**
     * Null or empty input is ignored, so existing cards stay. Otherwise it creates the list on
     * first use, appends and notifies; calling it again with the same cards adds duplicates.
     */
    public void setDataList(List<MyBankCardBean.DataBean> c){
        if (c!=null && c.size()!=0){
            if (list==null) {
                list = new ArrayList<>();
            }
            list.addAll(c);
            this.notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // Null until the first non-empty setDataList call, so the list shows nothing until then.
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
        final MyBankCardHolder holder;
        //获取holder
        if (convertView == null) {
            //实例化holder
            holder = new MyBankCardHolder();
            //缓存布局参照
            convertView = View.inflate(context, R.layout.item_mybankcard_list, null);
            //缓存holder
            holder.lv_mybank_background = (LinearLayout) convertView.findViewById(R.id.lv_mybank_background);
            holder.iv_bankcard_head = (ImageView) convertView.findViewById(R.id.iv_bankcard_head);
            holder.tv_bankcard_name = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
            holder.tv_bankcard_number = (TextView) convertView.findViewById(R.id.tv_bankcard_number);
            //标记holder
            convertView.setTag(holder);
        } else {
            holder = (MyBankCardHolder) convertView.getTag();
        }
        // Works on the text form of cardNo so only its last characters are shown.
        String cardNumber = String.valueOf(list.get(position).cardNo);
        //设置内容
        FunctionUtils.DownLoadImage(list.get(position).picAddress,holder.iv_bankcard_head,R.mipmap.mine_head);
        holder.tv_bankcard_name.setText(list.get(position).bankName);
        // For cardNo 62220212345678 this shows "**** **** **** **** 5678"; Math.max keeps a number
        // shorter than four characters whole instead of passing a negative index.
        holder.tv_bankcard_number.setText("**** **** **** **** "+cardNumber.substring(Math.max(0, cardNumber.length()-4)));
        // Both colour strings must be valid for Color.parseColor, which throws
        // IllegalArgumentException on a malformed value.
        int startColor = Color.parseColor(list.get(position).backgroundStart);
        int endColor = Color.parseColor(list.get(position).backgroundEnd);
        holder.lv_mybank_background.setBackgroundDrawable(createRandomColorShape(startColor, endColor));

        if (form==1) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WithdrawalsActivity.class);
                    String cardNum = String.valueOf(list.get(position).cardNo);
                    String bankName = "";
                    // Label example: bank "B" with card 62220212345678 gives "B(尾号5678)"; a number
                    // of four characters or fewer is used whole.
                    if (cardNum.length()>4){
                        bankName = list.get(position).bankName+"(尾号"+cardNum.substring(cardNum.length()-4)+")";
                    }else {
                        bankName = list.get(position).bankName+"(尾号"+cardNum+")";
                    }
                    intent.putExtra("bankName",bankName);
                    intent.putExtra("cardId",list.get(position).id);
                    // The "biaoshi" extra is always 1 in both tap paths.
                    intent.putExtra("biaoshi",1);
                    // Starts the withdrawal screen and then finishes this one; both casts require
                    // context to be an Activity.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(R.anim.pre_in_anim,
                            R.anim.pre_out_anim);

                }
            });
        }else {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Detail path passes only the card id and keeps the current screen open
                    // underneath.
                    Intent intent = new Intent(context, BankCardDitleActivity.class);
                    intent.putExtra("id",list.get(position).id);
                    intent.putExtra("biaoshi",1);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.next_in_anim,
                            R.anim.next_out_anim);

                }
            });
        }
        //返回视图
        return convertView;
    }

    /**
     * Builds a rectangle with a left-to-right gradient from startColor to endColor, and the 12
     * corner radius is in pixels, not dp.
     */
    public Drawable createRandomColorShape(int startColor,int endColor) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        //改变形状
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(12);
        return gradientDrawable;
    }

    //类似于缓存布局参照 缓存控件的
    class MyBankCardHolder{
        LinearLayout lv_mybank_background;
        ImageView iv_bankcard_head;
        TextView tv_bankcard_name;
        TextView tv_bankcard_number;
    }
}
