/*
 * Shows a full-screen enrolment popup for the course id given to the constructor, with name and
 * mobile fields, and prefills the mobile from the stored chain_mobile value. On confirm it
 * requires a phone of exactly 11 characters and a name of 1 to 7. It then formats
 * Constant.CHAIN_COURSE_ENR0LL with the token, course id, URL-encoded name and phone, and sends it
 * through VolleyHttpRequest. Code 000000 posts KeyWord("true") on the default EventBus and closes
 * the popup. Code 000101 opens NotifyExitPop over it, and other codes show the server message and
 * close. createTelPop must run first, because it builds every view that onClick uses.
 */
package com.zennoria.androidhealthappboss.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名菜单
 * 
 */
public class SubmitEnrollPop implements OnClickListener {

	private Context context;
	private PopupWindow TelPop;
	private View parentView;
	private View TelPop_view;
	private EditText et_name_pop;
	private ImageView iv_name_clear;
	private EditText et_phone_pop;
	private ImageView iv_phone_clear;
	private TextView tv_enroll_cancel;
	private TextView tv_enroll_confirm;
	/**
	 * Fixed at construction and sent as the course id part of the enrolment request.
	 */
	private long courseid;

	public SubmitEnrollPop(Context context, View parentView, long courseid) {
		this.context = context;
		this.parentView = parentView;
		this.courseid = courseid;
	}

	public PopupWindow createTelPop() {

		// 初始化一个pop
		TelPop_view = View.inflate(context, R.layout.pop_sharesubmit,
				null);
		TelPop = new PopupWindow(TelPop_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置背景，不设置点击外部区域不会dismiss
		TelPop.setBackgroundDrawable(new ColorDrawable(0));
		TelPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		findViews();
		// Runs after findViews, because it registers listeners on the views that findViews
		// assigns.
		setListener();
		return TelPop;
	}

	private void setListener() {
		tv_enroll_cancel.setOnClickListener(this);
		tv_enroll_confirm.setOnClickListener(this);
		iv_name_clear.setOnClickListener(this);
		iv_phone_clear.setOnClickListener(this);
	}

	private void findViews() {
		RelativeLayout rl_exitpop = (RelativeLayout) TelPop_view
				.findViewById(R.id.rl_telpop);
		FunctionUtils.PopView(rl_exitpop);

		et_name_pop = (EditText) TelPop_view.findViewById(R.id.et_name_pop);
		iv_name_clear = (ImageView) TelPop_view.findViewById(R.id.iv_name_clear);

		et_phone_pop = (EditText) TelPop_view.findViewById(R.id.et_phone_pop);
		iv_phone_clear = (ImageView) TelPop_view
				.findViewById(R.id.iv_phone_clear);
		tv_enroll_cancel = (TextView) TelPop_view
				.findViewById(R.id.tv_enroll_cancel);
		tv_enroll_confirm = (TextView) TelPop_view
				.findViewById(R.id.tv_enroll_confirm);
		// The prefill comes after binding, so the stored mobile is shown and can be cleared with
		// iv_phone_clear.
		et_phone_pop.setText(SPUtils.getString(context, "chain_mobile", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_name_clear:
			et_name_pop.setText("");
			break;

		case R.id.iv_phone_clear:
			et_phone_pop.setText("");
			break;

		case R.id.tv_enroll_cancel:
			TelPop.dismiss();
			break;

		case R.id.tv_enroll_confirm:
			String names = et_name_pop.getText().toString().trim();
			String phones = et_phone_pop.getText().toString().trim();
			// Only the length of the phone is checked, so any 11-character text passes, such as
			// 13800138000.
			if (phones.length() != 11) {
				ToastUtils.showShort(context, "姓名或手机号有误");
			} else {
				// The trimmed name must have 1 to 7 characters. 张三 (2) passes, while an empty name
				// or one of 8 fails. Both failures show the same toast as a bad phone and keep the
				// popup open.
				if (names.length() >= 1 && names.length() < 8) {
					submitEnroll(names, phones);
				} else {
					ToastUtils.showShort(context, "姓名或手机号有误");
				}
			}
			break;
		}

	}

	private void submitEnroll(String names, String phones) {
		// The four arguments fill the format's placeholders in this order, so they must match
		// CHAIN_COURSE_ENR0LL. The name is URL-encoded because it becomes part of the request
		// string; a space, for example, becomes +.
		String methods = String.format(Constant.CHAIN_COURSE_ENR0LL,
				SPUtils.getString(context,
						"chain_token", ""), String.valueOf(courseid),
				URLEncoder.encode(names), phones);
		VolleyHttpRequest.String_request(
				methods, new VolleyHandler<String>() {

					@Override
					public void reqSuccess(String response) {
						LogUtils.e("-提交报名-", response);
						try {
							JSONObject jsonObject = new JSONObject(response);

							if (jsonObject.getString("code").equals("000000")) {
								ToastUtils.showShort(context, "报名成功");
								EventBus.getDefault().post(new KeyWord("true"));
								TelPop.dismiss();
							} else if (jsonObject.getString("code").equals("000101")) {
							    // 提示重新登录
								NotifyExitPop expop = new NotifyExitPop(context, parentView);
								// This branch does not dismiss the enrolment popup, so the relogin
								// popup opens over it. Building NotifyExitPop also clears the
								// stored chain token at once.
								expop.createNotifyExitPop();
							}else
							{
								// Any other code shows the server's message and closes the popup.
								ToastUtils.showShort(context, jsonObject.getString("message"));
								TelPop.dismiss();
							}
						} catch (JSONException e) {
							// A body that cannot be parsed only prints the stack trace, with no
							// toast, and the popup stays open.
							e.printStackTrace();

						}
					}

					@Override
					public void reqError(String error) {
						// A network error closes the popup first and then shows the toast.
						TelPop.dismiss();
						ToastUtils.showShort(context, "网络连接错误");
					}
				});

	}

}
