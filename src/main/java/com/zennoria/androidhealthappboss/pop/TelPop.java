/*
 * Shows a full-screen confirm popup with the given number. Confirm dials the number straight away
 * with an ACTION_CALL intent, and cancel just closes the popup. createTelPop inflates pop_telphone
 * and shows it. findViews then binds the views and writes the number into the info text, and
 * setListener connects the two buttons to onClick.
 */
package com.zennoria.androidhealthappboss.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

/**
 * 拨打电话的popwindow
 * 
 */
public class TelPop implements OnClickListener {

	private Context context;
	private PopupWindow TelPop;
	private View parentView;
	private View TelPop_view;
	private TextView tv_Tel_title;
	private TextView tv_Tel_confirm;
	private TextView tv_Tel_cancel;
	/**
	 * Shown in tv_Tel_title and appended unchanged to tel: when dialling.
	 */
	private String title;

	public TelPop(Context context, String title, View parentView) {
		this.context = context;
		this.title = title;
		this.parentView = parentView;
	}

	public PopupWindow createTelPop() {

		// 初始化一个pop
		TelPop_view = View.inflate(context, R.layout.pop_telphone,
				null);
		TelPop = new PopupWindow(TelPop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置背景，不设置点击外部区域不会dismiss
		TelPop.setBackgroundDrawable(new ColorDrawable(0));
		TelPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		findViews();
		// Runs after findViews, since the buttons it registers are assigned there.
		setListener();
		return TelPop;
	}

	private void setListener() {
		// 为控件注册监听
		tv_Tel_confirm.setOnClickListener(this);
		tv_Tel_cancel.setOnClickListener(this);
	}

	private void findViews() {
		// 从填充的布局中找到控件，并进行初始化
		RelativeLayout rl_exitpop = (RelativeLayout) TelPop_view
				.findViewById(R.id.rl_telpop);
		FunctionUtils.PopView(rl_exitpop);

		tv_Tel_title = (TextView) TelPop_view.findViewById(R.id.tv_tel_info);
		tv_Tel_title.setText(title);
		tv_Tel_confirm = (TextView) TelPop_view
				.findViewById(R.id.tv_tel_confim);
		tv_Tel_cancel = (TextView) TelPop_view.findViewById(R.id.tv_tel_cancel);
	}

	@Override
	public void onClick(View v) {
		// 监听控件的点击事件
		switch (v.getId()) {
		case R.id.tv_tel_confim:
			// 拨打电话
//			调用系统界面，拨打电话
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// Dialling needs the CALL_PHONE permission, otherwise startActivity throws
			// SecurityException. For example, a title of 4001234567 gives tel:4001234567.
			Uri data = Uri.parse("tel:" + title);
			callIntent.setData(data);
			// The context must be an Activity, because it is cast to one for the transition
			// animation.
			context.startActivity(callIntent);
			((Activity) context).overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			TelPop.dismiss();
			break;
		case R.id.tv_tel_cancel:
			TelPop.dismiss();
			break;

		default:
			break;
		}
	}

}
