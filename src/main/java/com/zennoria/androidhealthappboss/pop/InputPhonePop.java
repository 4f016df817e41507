/*
 * Shows a full-screen popup where the user enters a mobile number. On confirm it sends that
 * number, the stored chain token and the level given to the constructor to
 * Constant.PhoneGiveAgent. createTelPop inflates and shows the window. findViews then binds the
 * widgets, and setListener routes their clicks to onClick, which clears a field, closes the popup,
 * or validates the number and calls submitEnroll. A reply with code 000000 posts GivenEvent(true)
 * on the default EventBus. A reply with another readable code, or a network error, closes the
 * popup without posting anything.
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
import com.zennoria.androidhealthappboss.events.GivenEvent;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

//输入手机号弹窗
public class InputPhonePop implements OnClickListener {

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
     * The destination level, passed through unchanged as the level request parameter.
     */
    String level;
    private long courseid;

    public InputPhonePop(Context context, View parentView, String level) {
        this.context = context;
        this.parentView = parentView;
        this.level = level;
    }

    /**
     * Must be called before any click can arrive, because this method assigns TelPop, the views
     * and the listeners. The returned window is already showing.
     */
    public PopupWindow createTelPop() {

        // 初始化一个pop
        TelPop_view = View.inflate(context, R.layout.pop_sharesubmit,
                null);
        // The shared pop_sharesubmit layout also has a name row. Hiding it leaves only the phone
        // field visible, though et_name_pop is still bound and can still be cleared.
        TelPop_view.findViewById(R.id.rl_name).setVisibility(View.GONE);
        TelPop = new PopupWindow(TelPop_view,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // 设置背景，不设置点击外部区域不会dismiss
        TelPop.setBackgroundDrawable(new ColorDrawable(0));
        TelPop.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        // findViews has to run before setListener, because setListener dereferences the fields
        // that findViews assigns. In the reverse order it would throw a NullPointerException.
        findViews();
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
        TextView tv_ser_info = TelPop_view.findViewById(R.id.tv_ser_info);
        // The info and confirm texts of the shared layout are overwritten here, so the same layout
        // reads as a phone-distribution prompt.
        tv_ser_info.setText("指定手机号分发");
        tv_enroll_confirm = (TextView) TelPop_view
                .findViewById(R.id.tv_enroll_confirm);
        tv_enroll_confirm.setText("确认");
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
                // Only the phone is checked, by StringUtils.checkPhoneNumber, and the name read
                // above plays no part. A failed check shows a toast and leaves the popup open for
                // correction.
                if (!StringUtils.checkPhoneNumber(phones.trim())) {
                    ToastUtils.showShort(context, "手机号有误");
                } else {
                    submitEnroll(phones.trim(), level);
                }
                break;
        }

    }

    // 分发到指定手机号
    private void submitEnroll(String phones, String level) {
        // The values go into a map keyed token, mobile and level, which
        // VolleyHttpRequest.String_request sends with the PhoneGiveAgent address.
        HashMap<String, String> params = new HashMap<>();
        // token
        params.put("token", SPUtils.getString(context, "chain_token", ""));
        params.put("mobile", phones);//手机号
        params.put("level", level);//目的代理级别
        VolleyHttpRequest.String_request(Constant.PhoneGiveAgent,
                params, new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("-分发手机-", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when the code key is missing. That
                            // lands in the catch below, the same as a body that is not JSON.
                            if ("000000".equals(jsonObject.getString("code"))) {
                                ToastUtils.showShort(context, "分发成功");
                                // Subscribers receive GivenEvent(true) only for code 000000, and
                                // the other paths post nothing.
                                EventBus.getDefault().post(new GivenEvent(true));
                                TelPop.dismiss();
                            } else {
                                // Any other code shows the server's message text and still closes
                                // the popup, so a retry means opening it again.
                                ToastUtils.showShort(context, jsonObject.getString("message"));
                                TelPop.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that cannot be read shows a generic toast but leaves the
                            // popup open, unlike the branches above.
                            ToastUtils.showShort(context, "发生异常");
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        // A network failure closes the popup first and then shows the toast.
                        TelPop.dismiss();
                        ToastUtils.showShort(context, "网络连接错误");
                    }
                });
    }

}
