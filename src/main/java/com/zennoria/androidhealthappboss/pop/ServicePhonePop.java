/*
 * Shows a full-screen service popup with two actions. Confirm dials the number held in title
 * through an ACTION_CALL intent. The other button opens a SobotApi chat session filled with the
 * chain user's id, name, photo and mobile, all read from SPUtils. createTelPop inflates and shows
 * the window, then findViews binds the buttons and setListener routes them to onClick. Both
 * actions dismiss the popup afterwards.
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
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/**
 * 拨打电话的popwindow
 * 
 */
public class ServicePhonePop implements OnClickListener {

	private Context context;
	private PopupWindow TelPop;
	private View parentView;
	private View TelPop_view;
	private TextView tv_Tel_title;
	private TextView tv_Tel_confirm;
	private TextView tv_Tel_cancel;
	/**
	 * Holds the number that confirm dials; it is appended to tel: unchanged.
	 */
	private String title;

	public ServicePhonePop(Context context, String title, View parentView) {
		this.context = context;
		this.title = title;
		this.parentView = parentView;
	}

	public PopupWindow createTelPop() {

		//初始化一个pop
		TelPop_view = View.inflate(context, R.layout.pop_service,
				null);
		TelPop = new PopupWindow(TelPop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		//设置背景，不设置点击外部区域不会dismiss
		TelPop.setBackgroundDrawable(new ColorDrawable(0));
		TelPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
//		popwindow显示的ui
		findViews();
		// Runs after findViews, since it uses the buttons that findViews assigns.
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

		tv_Tel_title = (TextView) TelPop_view.findViewById(R.id.tv_ser_info);
		tv_Tel_confirm = (TextView) TelPop_view
				.findViewById(R.id.tv_ser_confim);
		tv_Tel_cancel = (TextView) TelPop_view.findViewById(R.id.tv_ser_cancel);
	}

	@Override
	public void onClick(View v) {
		// 监听控件的点击事件
		switch (v.getId()) {
		case R.id.tv_ser_confim:
			// 拨打客服电话
//			调用系统界面，拨打电话
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			// ACTION_CALL places the call directly and needs the CALL_PHONE permission, otherwise
			// startActivity throws SecurityException. For example, a title of 4001234567 gives
			// tel:4001234567.
			Uri data = Uri.parse("tel:" + title);
			callIntent.setData(data);
			// The context is cast to Activity just after this for the transition animation, so it
			// must be one.
			context.startActivity(callIntent);
			((Activity) context).overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			TelPop.dismiss();
			break;
		// The button bound as tv_ser_cancel opens the customer chat through in_consulting, which
		// also dismisses the popup.
		case R.id.tv_ser_cancel:
			in_consulting();
			break;

		default:
			break;
		}
	}
	/**
	 * Builds the chat Information from stored chain profile values. A missing chain_userid becomes
	 * the uid string "0".
	 */
	private void in_consulting(){
		Information information = new Information();
		information.setSysNum("YOUR_SOBOT_SYS_NUM"); // 必填：智能客服分配的
		// 账号
		information.setColor("#1a92ed"); // 顶部背景色
		information.setUid(String.valueOf(SPUtils.getInt(
				context, "chain_userid", 0)));
		information.setUname(SPUtils.getString(context,
				"chain_name", ""));
		information.setFace(SPUtils.getString(context,
				"chain_headphoto", ""));
		information.setPhone(SPUtils.getString(context,
				"chain_mobile", ""));
		information.setArtificialIntelligence(false);//智能机器人，true=是   false=否
		SobotApi.startSobotChat(context, information);
		TelPop.dismiss();
	}

}
