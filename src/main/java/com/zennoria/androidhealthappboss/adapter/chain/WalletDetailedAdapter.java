/*
 * Lists wallet transactions. Each row shows the type name, creation time and amount. setDataList
 * appends each non-empty batch to one growing list. Only withdrawal rows get a status label, with
 * a green, red or orange background chosen by the status text. Every other row blanks the label.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.WalletDetailedBean;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletDetailedAdapter extends BaseAdapter {
    private Context context;
    private List<WalletDetailedBean.DataBean> list;

    public WalletDetailedAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty batch is ignored. The list is created on the first real batch, and later
     * batches are appended without notifying the view.
     */
    public void setDataList(List<WalletDetailedBean.DataBean> c) {
        if (c != null && c.size() != 0) {
            if (list == null) {
                list = new ArrayList();
            }
            this.list.addAll(c);
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null while no batch has been added yet.
        return list != null ? list.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        WelletDetailHolder vh = null;
        if (view == null) {
            vh = new WelletDetailHolder();
            // Inflated with a null parent, so the row root's layout parameters are not applied
            // from the list.
            view = View.inflate(context, R.layout.item_wallet_detailed, null);
            vh.tv_walletdetailed_title = (TextView) view.findViewById(R.id.tv_walletdetailed_title);
            vh.tv_walletdetailed_time = (TextView) view.findViewById(R.id.tv_walletdetailed_time);
            vh.tv_walletdetailed_money = (TextView) view.findViewById(R.id.tv_walletdetailed_money);
            vh.tv_walletdetailed_status = (TextView) view.findViewById(R.id.tv_walletdetailed_status);
            view.setTag(vh);
        } else {
            vh = (WelletDetailHolder) view.getTag();
        }

        WalletDetailedBean.DataBean bean = list.get(i);
        vh.tv_walletdetailed_title.setText(bean.typeName);
        vh.tv_walletdetailed_time.setText(bean.createTime);
        vh.tv_walletdetailed_money.setText(bean.amount);
        // Status is shown only for the withdrawal type name; the status name then picks the
        // background among success, failure and under-review.
        if (bean.typeName.equals("提现")) {
            vh.tv_walletdetailed_status.setText(String.valueOf(bean.statusName));
            if (bean.statusName.equals("提现成功")) {
                vh.tv_walletdetailed_status.setBackgroundResource(R.drawable.green_shape);
            } else if (bean.statusName.equals("提现失败")) {
                LogUtils.e("提现bug走了这" + i);
                vh.tv_walletdetailed_status.setBackgroundResource(R.drawable.red_shape);

            } else if (bean.statusName.equals("审核中")) {
                LogUtils.e("aa",i+"");
                vh.tv_walletdetailed_status.setBackgroundResource(R.drawable.orange_shape);
            }
        } else {
            // Non-withdrawal rows clear the text and reset the background, because a recycled row
            // may still carry a withdrawal status badge.
            vh.tv_walletdetailed_status.setText("");
            vh.tv_walletdetailed_status.setBackgroundResource(R.color.white_background);
        }

        return view;
    }

    class WelletDetailHolder {
        TextView tv_walletdetailed_title, tv_walletdetailed_time, tv_walletdetailed_money, tv_walletdetailed_status;
    }
}
