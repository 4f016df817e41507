/*
 * Shows a store-performance dashboard for a period the user picks: today, a month, a quarter or a
 * year. initView works out the current day, month and quarter strings and wires up the controls.
 * If the login flag is set, it requests the data; otherwise it replaces the host activity with the
 * login screen. The radio group sets date_range and resets the shown period, the arrow buttons
 * step the period through TimeCompare helpers, and pull-to-refresh repeats the request. Each
 * request sends the text of tv_newhome_date as the time slot, so that TextView is the shared state
 * that decides what is fetched.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.CheckBranchShopActivity;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.MainStartActivity;
import com.zennoria.androidhealthappboss.adapter.NewhomeShopAdapter;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.NewHomeBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomListView;
import com.zennoria.androidhealthappboss.view.RefreshableView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店业绩、消耗、会客、新客以及每个门店的信息。
 * （今天：yyyy-MM-dd，月：yyyy-MM，季：yyyy^季度，年：yyyy）
 */


public class NewHomeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RefreshableView.RefreshListener {

    private SimpleDateFormat sdf;
    private Handler handler;
    /**
     * Guards onRefresh so that a pull made while a delayed refresh is pending does not queue a
     * second one; it is cleared on pull and set back once the delayed task has run.
     */
    private boolean onRefreshFlag = true;

    private String current_time, current_month;
    /**
     * Quarter label in the form year^quarter, built in initView and used as the upper bound when
     * stepping quarters forward.
     */
    private String current_quater;

    private LinearLayout newhome_layout;
    private String date;
    /**
     * Month in yyyy-MM form that anchors quarter stepping: the quarter label is derived from it,
     * it moves three months per arrow press, and it is reset to the current month when the quarter
     * button is chosen.
     */
    private String quarter_month;
    private String year;
    private String month;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // This format gives today as yyyy-MM-dd, so splitting on "-" yields year, month and day
        // strings, with the month keeping its leading zero, e.g. "05".
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        current_time = sdf.format(new Date());
        //获得当前日期
        String[] dateArray = current_time.split("-");
        year = dateArray[0];
        month = dateArray[1];
        date = dateArray[2];
        //获得当前季度
        if (Integer.parseInt(month) % 3 == 0) {
            current_quater = year + "^" + Integer.parseInt(month) / 3;
        } else {
            current_quater = year + "^" + (Integer.parseInt(month) / 3 + 1);
        }
        //获取当前月份
        current_month = year + "-" + month;
        quarter_month = current_month;

        handler = new Handler();
        iv_newhome_back = (ImageView) view.findViewById(R.id.iv_newhome_back);
        newhome_layout = (LinearLayout) view.findViewById(R.id.newhome_layout);
        toolbar_newhomefragment = (Toolbar) view.findViewById(R.id.toolbar_newhomefragment);
        tv_newhomefragment_all = (TextView) view.findViewById(R.id.tv_newhomefragment_all);
        tv_newhome_date = (TextView) view.findViewById(R.id.tv_newhome_date);
        newhome_refresh = (RefreshableView) view.findViewById(R.id.newhome_refresh);
        tv_nh_achievement = (TextView) view.findViewById(R.id.tv_nh_achievement);
        tv_nh_consume_card = (TextView) view.findViewById(R.id.tv_nh_consume_card);
        tv_nh_huike = (TextView) view.findViewById(R.id.tv_nh_huike);
        tv_nh_xinke = (TextView) view.findViewById(R.id.tv_nh_xinke);
        lv_nh_all_shops_msg = (CustomListView) view.findViewById(R.id.lv_nh_all_shops_msg);
        rg_newhomefragment = (RadioGroup) view.findViewById(R.id.rg_newhomefragment);

        iv_newhome_date_down = (ImageView) view.findViewById(R.id.iv_newhome_date_down);
        iv_newhome_date_increase = (ImageView) view.findViewById(R.id.iv_newhome_date_increase);

        //toolbar
        toolbar_newhomefragment.setTitle("");
        // The displayed date starts as today, matching date_range 1, and this text is what the
        // first request below sends.
        tv_newhome_date.setText(current_time);
        getHoldingActivity().setSupportActionBar(toolbar_newhomefragment);
        //radiobutton监听
        rg_newhomefragment.setOnCheckedChangeListener(this);
        //textview 监听
        tv_newhomefragment_all.setOnClickListener(this);
        //imageview点击事件
        iv_newhome_date_down.setOnClickListener(this);
        iv_newhome_back.setOnClickListener(this);
        iv_newhome_date_increase.setOnClickListener(this);
        //refreshablelistview
        newhome_refresh.setRefreshListener(this);
        // Without the stored login flag no data is requested; instead the host activity is
        // finished and the login screen is opened with backFrom 0.
        if (!SPUtils.getBoolean(getHoldingActivity(), "isLogin", false)) {
            Intent LoginIntent = new Intent(getHoldingActivity(), LoginActivity.class);
            LoginIntent.putExtra("backFrom", 0);
            getHoldingActivity().finish();
            startActivity(LoginIntent);
            getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
        } else {
            //获取数据
            GetAllShopMsg(tv_newhome_date.getText().toString().trim());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.newhome_fragment_layout;
    }

    private Toolbar toolbar_newhomefragment;
    private TextView tv_newhomefragment_all;
    //日期范围
    private int date_range = 1;
    private TextView tv_newhome_date;
    private RefreshableView newhome_refresh;
    private TextView tv_nh_achievement;
    private TextView tv_nh_consume_card;
    private TextView tv_nh_huike;
    private TextView tv_nh_xinke;
    private CustomListView lv_nh_all_shops_msg;
    private RadioGroup rg_newhomefragment;
    private ImageView iv_newhome_date_down;
    private ImageView iv_newhome_date_increase;
    private ImageView iv_newhome_back;
    private NewhomeShopAdapter newhomeShopAdapter;
    private NewHomeBean newHomeBean;
    // Incremented on every data request; only the response to the latest one is shown.
    private int requestSeq = 0;

    @Override
    public void onClick(View v) {
        // All clicks are ignored unless the login flag is stored, so the back and branch-shop
        // buttons also do nothing when logged out.
        if (SPUtils.getBoolean(getHoldingActivity(), "isLogin", false)) {

            switch (v.getId()) {
                case R.id.iv_newhome_back://返回按钮
                    startActivity(new Intent(getHoldingActivity(), MainStartActivity.class).putExtra("fragmeng_from", 2)
                    );
                    getHoldingActivity().finish();
                    getHoldingActivity().overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    break;
                case R.id.tv_newhomefragment_all://去往全部分店的页面
                    Intent branchIntent = new Intent(getHoldingActivity(), CheckBranchShopActivity.class);
                    branchIntent.putExtra("branch", 0);
                    startActivity(branchIntent);
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
                // Steps the period back one unit in the current mode and refetches; unlike the
                // forward arrow, this branch checks no bound.
                case R.id.iv_newhome_date_down:
                    if (date_range == 1) {
                        tv_newhome_date.setText(TimeCompare.getDateStr(tv_newhome_date.getText().toString().trim(), -1));
                        GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                    } else if (date_range == 2) {
                        String month = TimeCompare.dateFormat(tv_newhome_date.getText().toString().trim(), -1);
                        tv_newhome_date.setText(month);
                        GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                    } else if (date_range == 3) {
                        // The quarter label is computed from the anchor month shifted by -3 before
                        // the anchor itself is moved, so both end up describing the same quarter.
                        String quarter = TimeCompare.quarterFormat(quarter_month, -3);
                        quarter_month = TimeCompare.dateFormat(quarter_month, -3);
                        tv_newhome_date.setText(quarter);
                        GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                    } else if (date_range == 4) {
                        String DownYear = TimeCompare.yearFormat(tv_newhome_date.getText().toString().trim(), -1);
                        tv_newhome_date.setText(DownYear);
                        GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                    }
                    break;
                // Steps forward one unit, but first checks the new value against the current day,
                // month, quarter or year and shows a toast instead of refetching when it would
                // pass it.
                case R.id.iv_newhome_date_increase:
                    if (date_range == 1) {
                        String str = TimeCompare.getDateStr(tv_newhome_date.getText().toString().trim(), 1);
                        // CompareD returning true rejects the new day; the return leaves onClick
                        // at once, which here has the same effect as the break.
                        if (FunctionUtils.CompareD(current_time, str)) {
                            ToastUtils.showShort(getHoldingActivity(), "当前时间不能增加");
                            return;
                        } else {
                            tv_newhome_date.setText(str);
                            GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                        }
                    } else if (date_range == 2) {
                        String month = TimeCompare.dateFormat(tv_newhome_date.getText().toString().trim(), 1);
                        if (!FunctionUtils.CompareM(current_month, month)) {
                            ToastUtils.showShort(getHoldingActivity(), "月份不能再增加");
                        } else {
                            tv_newhome_date.setText(month);
                            GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                        }
                    } else if (date_range == 3) {
                        String quarter = TimeCompare.quarterFormat(quarter_month, 3);

                        // The anchor month is moved only when the new quarter is accepted, so a
                        // refused press leaves quarter_month and the shown label in step.
                        if (!FunctionUtils.CompareQ(current_quater.trim(), quarter.trim())) {
                            ToastUtils.showShort(getHoldingActivity(), "季度不能再增加");
                        } else {
                            quarter_month = TimeCompare.dateFormat(quarter_month, 3);
                            tv_newhome_date.setText(quarter);
                            GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                        }

                    } else if (date_range == 4) {
                        String IncreaseYear = TimeCompare.yearFormat(tv_newhome_date.getText().toString().trim(), 1);
                        // Years are compared as integers: stepping from the current year to the
                        // next is refused, while any earlier year may go up by one.
                        if (Integer.parseInt(IncreaseYear) > Integer.parseInt(year)) {
                            ToastUtils.showShort(getHoldingActivity(), "年份不能再增加");
                        } else {
                            tv_newhome_date.setText(IncreaseYear);
                            GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Recolours every child of the group, the checked one light and the rest dark; the cast
        // requires that all children are RadioButtons.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                rb.setTextColor(Color.parseColor("#fbfbfb"));
            } else {
                rb.setTextColor(Color.parseColor("#434343"));
            }

        }
        // Each choice resets the shown text to the current period for that mode, so switching
        // modes jumps back to now rather than keeping the browsed date.
        switch (checkedId) {
            case R.id.rb_newhomefragment_today://今天
                date_range = 1;
                tv_newhome_date.setText(current_time);
                GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                break;
            case R.id.rb_newhomefragment_month://本月
                date_range = 2;
                tv_newhome_date.setText(current_month);
                GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                break;
            case R.id.rb_newhomefragment_quarter://本季
                date_range = 3;
                // Resetting the anchor keeps later quarter steps relative to the current quarter.
                quarter_month = current_month;
                tv_newhome_date.setText(current_quater);
                GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                break;
            case R.id.rb_newhomefragment_year://今年
                date_range = 4;
                tv_newhome_date.setText(year);
                GetAllShopMsg(tv_newhome_date.getText().toString().trim());
                break;
        }
    }

    //获取门店信息
    private void GetAllShopMsg(String date) {
        // The sequence number lets reqSuccess drop responses to requests that a newer one has
        // overtaken; range is copied so the adapter gets the mode in force when this request was
        // sent.
        final int seq = ++requestSeq;
        final int range = date_range;
        Map<String, String> map = new ArrayMap<>();
        // The saved token goes with the time slot; an empty string is sent when none is stored.
        map.put("token", SPUtils.getString(getHoldingActivity(), "token", ""));
        map.put("timeSlot", date);
        VolleyHttpRequest.String_request(Constant.NEW_HOME_DATA, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                if (seq != requestSeq) {
                    return;
                }
                Log.e("NewHomeFragment", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    // Any code other than "000000" opens the notify-exit popup over newhome_layout
                    // instead of filling the views.
                    if (code.equals("000000")) {
                        newHomeBean = JsonUtil.JsonNewHomeData(response);
                        // The threshold is strict: a performance of 10000 shows as "10000元", while
                        // 10001 goes through setStr2flo and gets the 万元 unit; the consume-card
                        // figure below follows the same rule.
                        if (newHomeBean.getPerformance() > 10000) {
                            tv_nh_achievement.setText(FunctionUtils.setStr2flo(String.valueOf(newHomeBean.getPerformance())) + "万元");
                        } else {
                            tv_nh_achievement.setText(newHomeBean.getPerformance() + "元");
                        }
                        if (newHomeBean.getConsumeCard() > 10000) {
                            tv_nh_consume_card.setText(FunctionUtils.setStr2flo(String.valueOf(newHomeBean.getConsumeCard())) + "万元");
                        } else {
                            tv_nh_consume_card.setText(newHomeBean.getConsumeCard() + "元");
                        }
                        tv_nh_huike.setText(String.valueOf(newHomeBean.getVisitor()));
                        tv_nh_xinke.setText(String.valueOf(newHomeBean.getNewVisitor()));
                        // date_range is taken when the request was sent, not when the response
                        // arrives. The adapter is rebuilt on each success.
                        newhomeShopAdapter = new NewhomeShopAdapter(getHoldingActivity(), newHomeBean.getNewHomeSingleShopList(), range);
                        lv_nh_all_shops_msg.setAdapter(newhomeShopAdapter);
                    } else {
                        new BossNotifyExitPop(getHoldingActivity(), newhome_layout).createNotifyExitPop();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(getHoldingActivity(), "获取数据失败");
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshableView view) {
        // After a 2000 ms delay the request is sent, the flag reopened and the refresh indicator
        // stopped; the indicator ends when the request is sent, not when its response arrives.
        if (onRefreshFlag) {
            onRefreshFlag = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetAllShopMsg(tv_newhome_date.getText().toString().trim());//获取数据
                    onRefreshFlag = true;
                    newhome_refresh.finishRefresh();
                }
            }, 2000);
        }
    }

}
