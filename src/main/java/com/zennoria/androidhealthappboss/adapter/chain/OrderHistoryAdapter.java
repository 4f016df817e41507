/*
 * Shows the user's course bookings as list rows with the title, start time, phone and address,
 * plus a status badge. setDataList appends bookings, and getView binds them through holders reused
 * from recycled views.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.OrderHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<OrderHistoryBean.DataBean> list;


	public OrderHistoryAdapter(Context context){
		this.context=context;
	}
	/**
	 * Appends without calling notifyDataSetChanged, so the caller must refresh the list for new
	 * rows to appear. Null or empty input is ignored.
	 */
	public void setDataList(List<OrderHistoryBean.DataBean> c) {
		if (c == null || c.size() == 0) {
			return;
		}
		if (list == null) {
			list = new ArrayList<>();
		}
		list.addAll(c);
	}
	@Override
	public int getCount() {
		// Zero until the first non-empty setDataList creates the list.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WelletDetailHolder holder = null;
		// Rows are inflated once and keep their views in a holder in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			holder = new WelletDetailHolder();
			convertView = View.inflate(context, R.layout.item_order_history, null);
			holder.tv_order_title = (TextView) convertView.findViewById(R.id.tv_order_title);
			holder.tv_order_time= (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.tv_order_phone= (TextView) convertView.findViewById(R.id.tv_order_phone);
			holder.tv_order_address = (TextView) convertView.findViewById(R.id.tv_order_address);
			holder.tv_issuccess= (TextView) convertView.findViewById(R.id.tv_issuccess);
			convertView.setTag(holder);
		} else {
			holder = (WelletDetailHolder) convertView.getTag();
		}
		final OrderHistoryBean.DataBean bean = list.get(position);
		holder.tv_order_title.setText(bean.title);
		holder.tv_order_time.setText("开课时间：" + bean.classStartTime);
		holder.tv_order_phone.setText("联系电话：" + bean.advicePhone);
		holder.tv_order_address.setText("开课地址：" + bean.classAddress);
		// Status "0" gives the booked badge in white on orange, and any other value gives the
		// ended badge in gray. Both branches set text, colour and background, so a recycled row
		// drops the previous row's style. The status must be non-null.
		if(bean.status.equals("0")){
			holder.tv_issuccess.setText("约课成功 ");
			holder.tv_issuccess.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_issuccess.setBackgroundResource(R.drawable.orange_shape);
		}else{
			holder.tv_issuccess.setText("已结束 ");
			holder.tv_issuccess.setTextColor(Color.parseColor("#999999"));
			holder.tv_issuccess.setBackgroundResource(R.drawable.order_gray_shape);
		}
		return convertView;
	}

	class WelletDetailHolder {
		TextView tv_order_title;
		TextView tv_order_time;
		TextView tv_order_phone;
		TextView tv_order_address;
		TextView tv_issuccess;
	}


}
