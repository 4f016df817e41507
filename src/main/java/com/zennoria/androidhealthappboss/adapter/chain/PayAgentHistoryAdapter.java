/*
 * Backs a ListView of agent quota purchase orders, each row showing quantity and unit price, total
 * amount, creation time and a button that depends on the order status. Callers feed rows through
 * setClueList, which appends and refreshes, or setList, which swaps in the caller's own list
 * without refreshing. For a pending order, getView starts a countdown timer for that row and
 * stores it in the message view's tag, so a recycled row cancels its previous timer before a new
 * one starts. The timer rewrites that view every second until it expires. Tapping the pending
 * button hands the order id to Navigator.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.PayAgentHistoryBean;
import com.zennoria.androidhealthappboss.util.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayAgentHistoryAdapter extends BaseAdapter {
    HashMap<Integer, MyCountDownTimer> map = new HashMap<>();
    private List<PayAgentHistoryBean.DataBean> list;
    Handler handler = new Handler();

    private final Context context;

    public PayAgentHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the existing rows rather than replacing them, so repeated calls (for example
     * successive pages) accumulate. Null or empty input leaves both the list and the view
     * untouched.
     */
    public void setClueList(List<PayAgentHistoryBean.DataBean> c) {
        if (c == null || c.size() == 0) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(c);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to it show
     * through. No refresh is triggered here, so the view updates only when the adapter is notified
     * elsewhere.
     */
    public void setList(List<PayAgentHistoryBean.DataBean> c) {
        list = c;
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final PayAgentViewHolder holder;
        if (convertView == null) {
            holder = new PayAgentViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_payagent_history, null);
            holder.tv_payhistory_title = ((TextView) convertView.findViewById(R.id.tv_payhistory_title));
            holder.tv_payhistory_money = ((TextView) convertView.findViewById(R.id.tv_payhistory_money));
            holder.tv_payhistory_time = ((TextView) convertView.findViewById(R.id.tv_payhistory_time));
            holder.tv_payhistory_btn = ((TextView) convertView.findViewById(R.id.tv_payhistory_btn));
            holder.tv_payhistory_message = ((TextView) convertView.findViewById(R.id.tv_payhistory_message));
            convertView.setTag(holder);
        } else {
            holder = (PayAgentViewHolder) convertView.getTag();
        }
        final PayAgentHistoryBean.DataBean bean = list.get(position);
        holder.tv_payhistory_title.setText(bean.nums + "个激活名额  " + bean.unitPrice + "元/个");
        holder.tv_payhistory_money.setText("¥" + bean.amount);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");


        holder.tv_payhistory_time.setText("" + bean.createTime);
        if (bean.status.equals("0")) {//待支付
            holder.tv_payhistory_message.setVisibility(View.VISIBLE);
            // The tag holds the timer started the last time this row view was bound. Cancelling it
            // stops a recycled view from being written by two countdowns at once.
            MyCountDownTimer my = (MyCountDownTimer) holder.tv_payhistory_message.getTag();
            if (my != null) {
                my.cancel();
            }
            //count down

            MyCountDownTimer myCountDownTimer = new MyCountDownTimer(bean.expireTime - bean.nowDate, 1000, holder.tv_payhistory_message);
            // The countdown length is expireTime minus nowDate, both taken from the bean, so the
            // remaining time is measured against the bean's own nowDate rather than the device
            // clock. For example, 3,725,000 ms left first shows 01:02:05.
            myCountDownTimer.start();
            holder.tv_payhistory_message.setTag(myCountDownTimer);

            holder.tv_payhistory_btn.setVisibility(View.VISIBLE);
            holder.tv_payhistory_btn.setText("去支付");
            holder.tv_payhistory_btn.setTextColor(Color.parseColor("#fbfbfb"));
            holder.tv_payhistory_btn.setBackgroundResource(R.drawable.button_press_selector);
            /*
                        去支付
            * */

            holder.tv_payhistory_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator navigator = new Navigator();
                    navigator.toPayAgentHistory(context, String.valueOf(bean.id));
                }
            });
        } else if (bean.status.equals("1")) {//已完成
            holder.tv_payhistory_message.setVisibility(View.GONE);
            holder.tv_payhistory_btn.setVisibility(View.VISIBLE);
            // Clearing the listener matters because row views are recycled: without it, a
            // completed row reused from a pending one would still run the pay navigation.
            holder.tv_payhistory_btn.setOnClickListener(null);
            holder.tv_payhistory_btn.setText("已完成");
            holder.tv_payhistory_btn.setTextColor(Color.parseColor("#999999"));
            holder.tv_payhistory_btn.setBackgroundResource(R.drawable.button_noclick_selector);
        } else if (bean.status.equals("3")) {//已撤回
            holder.tv_payhistory_message.setVisibility(View.GONE);
            holder.tv_payhistory_btn.setVisibility(View.VISIBLE);
            // The listener is cleared for the same recycling reason as in the completed branch.
            holder.tv_payhistory_btn.setOnClickListener(null);
            holder.tv_payhistory_btn.setText("已撤回");
            holder.tv_payhistory_btn.setTextColor(Color.parseColor("#999999"));
            holder.tv_payhistory_btn.setBackgroundResource(R.drawable.button_noclick_selector);
        } else {
            // Any other status hides both the countdown text and the button.
            holder.tv_payhistory_message.setVisibility(View.GONE);
            holder.tv_payhistory_btn.setVisibility(View.GONE);
        }

        return convertView;
    }

    class PayAgentViewHolder {
        TextView tv_payhistory_title, tv_payhistory_money, tv_payhistory_time, tv_payhistory_btn, tv_payhistory_message;
    }

    /**
     * 第一个参数为总时间，第二个为计时的时间间隔
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * This is the view that each tick and the finish text are written to. It is fixed at
         * construction.
         */
        TextView tv;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);
            this.tv = tv;
        }

        @Override
        public void onFinish() {
            tv.setText("done");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into whole hours, minutes and seconds, truncating.
            // For example, 3,725,000 ms gives 3725 s, so hh is 1, mm is 62 % 60 = 2 and ss is 3725
            // % 60 = 5. Hours are not wrapped, so 100 hours or more print as three digits.
            String hh = millisUntilFinished / 1000 / 60 / 60 + "";
            String mm = millisUntilFinished / 1000 / 60 % 60 + "";
            String ss = millisUntilFinished / 1000 % 60 + "";

            // Only single-digit parts are zero-padded, which turns the example above into
            // 01:02:05.
            if (hh.length() == 1) {
                hh = "0" + hh;
            }
            if (mm.length() == 1) {
                mm = "0" + mm;
            }
            if (ss.length() == 1) {
                ss = "0" + ss;
            }

            tv.setText(hh + ":" + mm + ":" + ss + " 后取消");
        }

    }
}
