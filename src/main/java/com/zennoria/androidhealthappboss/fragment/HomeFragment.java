/*
 * Shows one shop's business figures on the home screen (performance, card consumption and customer
 * count) for a day, month, quarter or year, each compared with the period before it. initView
 * reads the arguments, works out today's day, month and quarter strings, and either sends the user
 * to login or calls GetSelectShop to fetch the current shop. The shop id stored there feeds every
 * later GetShopDataMsg call, made from the period tabs, the previous/next arrows and
 * pull-to-refresh. Each response fills the counters and labels, then RBCompare writes the three
 * comparison lines. The fields id, date_range, quarter_month and requestSeq are shared by all of
 * these paths.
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
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.HomeBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringFormatUtil;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.RefreshableView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：首页
 *
 * @Title: HomeFragment.java
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RefreshableView.RefreshListener {

    private ImageView iv_homefragment;
    private LinearLayout home_layout;
    private TextView tv_homefragment, tv_home_date, tv_home_today_achievement_count, tv_home_consume_card_count, tv_home_visitor_count, tv_home_newVisitor_count;
    private TextView tv_home_today_achievement, tv_home_consume_card, tv_home_flow;
    private TextView tv_home_status_achievement, tv_home_status_consume_card, tv_home_status_flow;
    private Toolbar toolbar_homefragment;
    private RadioGroup rg_homefragment;
    /**
     * key_value comes from the "key_value" argument; alias is the shop name returned by
     * GetSelectShop and shown in the toolbar title view.
     */
    private String key_value, alias;
    private ImageView iv_home_date_down, iv_home_date_increase;
    private SimpleDateFormat sdf;
    /**
     * Strings fixed once in initView from today's date: current_time as yyyy-MM-dd, current_month
     * as yyyy-MM, current_quater as year^quarter. The arrow handlers use them as upper bounds.
     * quarter_month is the only one that changes: it is a yyyy-MM month that the quarter arrows
     * move in steps of three.
     */
    private String current_time, date, year, month, current_month, current_quater, quarter_month;
    private HomeBean homeBean;
    // Incremented on every data request; only the response to the latest one is shown.
    private int requestSeq = 0;
    private RefreshableView home_refresh;
    /**
     * Cleared while a delayed refresh is pending, so repeated pull events queue only one request.
     */
    private boolean onRefreshFlag = true;
    private Handler handler;
    private LinearLayout ll_homefragment_shop;
    private TextView tv_home_custom_count, tv_home_technician_count;
    /**
     * Selected period: 1 day, 2 month, 3 quarter, 4 year. It is also sent to the server as the
     * request type and picks the label wording.
     */
    private int date_range = 1;
    /**
     * Initial tab from the arguments, 1-based. initView checks child S_date_range - 1 of the
     * group, so it must be between 1 and the number of radio buttons, or getChildAt returns null.
     */
    private int S_date_range = 1;
    /**
     * Shop id set by GetSelectShop. It stays 0 until that response arrives, so any request made
     * before then sends shopId 0.
     */
    private long id;
    private boolean EXIT_ADVER;


    @Override
    protected void initView(View view, Bundle savedInstanceState) {


        // Today's date is split into parts. For a month string "07", 7 % 3 is not 0, so the
        // quarter is 7 / 3 + 1 = 3. For "06" the quarter is 6 / 3 = 2, so months 4–6 map to
        // quarter 2.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        current_time = sdf.format(new Date());
        String[] current = current_time.split("-");
        year = current[0];
        month = current[1];
        date = current[2];
        if (Integer.parseInt(month) % 3 == 0) {
            current_quater = year + "^" + Integer.parseInt(month) / 3;
        } else {
            current_quater = year + "^" + ((Integer.parseInt(month) / 3 + 1));
        }

        current_month = year + "-" + month;
        // The quarter arrows start counting from the current month.
        quarter_month = current_month;


        // getArguments() must be set, as newInstance does, and key_value must not be null, because
        // equals is called on it below.
        key_value = getArguments().getString("key_value");
        S_date_range = getArguments().getInt("date_range", 1);

        handler = new Handler();

        iv_homefragment = (ImageView) view.findViewById(R.id.iv_homefragment);
        // Only with key_value "0" is the back image shown; clicking it finishes the hosting
        // activity.
        if (key_value.equals("0")) {
            iv_homefragment.setVisibility(View.VISIBLE);
        } else {
            iv_homefragment.setVisibility(View.GONE);
        }

        tv_homefragment = (TextView) view.findViewById(R.id.tv_homefragment);
        toolbar_homefragment = (Toolbar) view.findViewById(R.id.toolbar_homefragment);
        tv_home_visitor_count = (TextView) view.findViewById(R.id.tv_home_visitor_count);
        tv_home_newVisitor_count = (TextView) view.findViewById(R.id.tv_home_newVisitor_count);


        toolbar_homefragment.setTitle("");
        rg_homefragment = (RadioGroup) view.findViewById(R.id.rg_homefragment);
        iv_home_date_down = (ImageView) view.findViewById(R.id.iv_home_date_down);
        iv_home_date_increase = (ImageView) view.findViewById(R.id.iv_home_date_increase);
        tv_home_date = (TextView) view.findViewById(R.id.tv_home_date);


        home_refresh = (RefreshableView) view.findViewById(R.id.home_refresh);
        home_refresh.setRefreshListener(this);


        ll_homefragment_shop = (LinearLayout) view.findViewById(R.id.ll_homefragment_shop);
        tv_home_today_achievement = (TextView) view.findViewById(R.id.tv_home_today_achievement);
        tv_home_consume_card = (TextView) view.findViewById(R.id.tv_home_consume_card);
        tv_home_flow = (TextView) view.findViewById(R.id.tv_home_flow);


        tv_home_status_achievement = (TextView) view.findViewById(R.id.tv_home_status_achievement);
        tv_home_status_consume_card = (TextView) view.findViewById(R.id.tv_home_status_consume_card);
        tv_home_status_flow = (TextView) view.findViewById(R.id.tv_home_status_flow);

        tv_home_today_achievement_count = (TextView) view.findViewById(R.id.tv_home_today_achievement_count);
        tv_home_consume_card_count = (TextView) view.findViewById(R.id.tv_home_consume_card_count);

        tv_home_custom_count = (TextView) view.findViewById(R.id.tv_home_custom_count);
        tv_home_technician_count = (TextView) view.findViewById(R.id.tv_home_technician_count);
        home_layout = (LinearLayout) view.findViewById(R.id.home_layout);

        tv_home_date.setText(current_time);


        rg_homefragment.setOnCheckedChangeListener(this);

        iv_home_date_down.setOnClickListener(this);
        iv_home_date_increase.setOnClickListener(this);
        iv_homefragment.setOnClickListener(this);

        getHoldingActivity().setSupportActionBar(toolbar_homefragment);
        // Checking the initial tab runs onCheckedChanged when the check actually changes. That
        // sets date_range and the date text before GetSelectShop runs, so the first shop request
        // then uses the chosen period.
        RadioButton radioButton = (RadioButton) rg_homefragment.getChildAt(S_date_range - 1);
        radioButton.setChecked(true);
        // Without the stored login flag, the hosting activity is finished and LoginActivity is
        // opened with backFrom 0. No shop data is requested in that case.
        if (!SPUtils.getBoolean(getHoldingActivity(), "isLogin", false)) {
            Intent i = new Intent(getHoldingActivity(), LoginActivity.class);
            i.putExtra("backFrom", 0);
            getHoldingActivity().finish();
            startActivity(i);
            getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
        } else {
            GetSelectShop();
        }
    }


    /**
     * Fetches the shop bound to the stored token by formatting it into Constant.CURRENT_SHOP. On
     * success it saves id and alias and loads the figures. Code "000101" shows the exit popup, and
     * any other code shows the server message as a toast. Malformed JSON is only printed.
     */
    private void GetSelectShop() {
        VolleyHttpRequest.String_request(String.format(Constant.CURRENT_SHOP
                , SPUtils.getString(getHoldingActivity(), "token", "")), new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                Log.e("--------", response);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if (code.equals("000000")) {
                        id = obj.getJSONObject("data").getLong("id");
                        alias = obj.getJSONObject("data").getString("alias");
                        tv_homefragment.setText(alias);
                        // The first load after choosing the shop asks for the period of the
                        // checked tab.
                        GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "" + date_range);
                    } else if (code.equals("000101")) {
                        new BossNotifyExitPop(getHoldingActivity(), home_layout).createNotifyExitPop();

                    } else {
                        ToastUtils.showShort(getHoldingActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                ToastUtils.showShort(getHoldingActivity(), "获取门店信息失败");
            }
        });
    }


    /**
     * Posts shopId, token and timeSlot to Constant.HOME_DATA. type is not sent; it only picks
     * label wording ("1"–"4"), and the callback captures it. timeSlot is whatever tv_home_date
     * shows: a date, a month, a year^quarter string or a year. A failed request leaves the shown
     * figures as they were.
     */
    private void GetShopDataMsg(long id, String timeSlot, final String type) {


        // Taking the sequence number before sending lets the callback see whether a newer request
        // has started since.
        final int seq = ++requestSeq;
        Map<String, String> map = new ArrayMap<>();
        map.put("shopId", String.valueOf(id));
        map.put("token", SPUtils.getString(getHoldingActivity(), "token", ""));
        map.put("timeSlot", timeSlot);

        VolleyHttpRequest.String_request(Constant.HOME_DATA, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // A stale response is dropped without logging or parsing, so quick tab or arrow
                // taps cannot overwrite newer figures with older ones.
                if (seq != requestSeq) {
                    return;
                }


                Log.e("Home", response);


                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if (code.equals("000000")) {
                        homeBean = JsonUtil.JsonHomeData(response);
                        // Amounts above 10000 pass through FunctionUtils.setStr2flo and get the
                        // ten-thousand-yuan suffix. 10000 and below are shown as-is with 元. For
                        // example, 8500.0 shows as "8500.0元".
                        if (homeBean.getPerformance() > 10000) {
                            tv_home_today_achievement_count.setText(FunctionUtils.setStr2flo(String.valueOf(homeBean.getPerformance())) + "万元");
                        } else {
                            tv_home_today_achievement_count.setText(homeBean.getPerformance() + "元");
                        }

                        if (homeBean.getConsumeCard() > 10000) {
                            tv_home_consume_card_count.setText(FunctionUtils.setStr2flo(String.valueOf(homeBean.getConsumeCard())) + "万元");
                        } else {
                            tv_home_consume_card_count.setText(homeBean.getConsumeCard() + "元");
                        }

                        tv_home_visitor_count.setText("回客 " + homeBean.getVisitor());
                        tv_home_newVisitor_count.setText("新客 " + homeBean.getNewVisitor());


                        // A value of -1 in either count hides the whole shop panel; otherwise both
                        // counts are shown.
                        if (homeBean.getVisitorCount() == -1 || homeBean.getFreeCount() == -1) {
                            ll_homefragment_shop.setVisibility(View.GONE);
                        } else {
                            ll_homefragment_shop.setVisibility(View.VISIBLE);
                            tv_home_custom_count.setText(String.valueOf(homeBean.getVisitorCount()));
                            tv_home_technician_count.setText(String.valueOf(homeBean.getFreeCount()));

                        }

                        // Labels follow the request's type rather than the current date_range. A
                        // response therefore always gets the wording that matches its own period.
                        if (type.equals("1")) {
                            tv_home_today_achievement.setText("当日业绩");
                            tv_home_consume_card.setText("当日耗卡");
                            tv_home_flow.setText("当日客量");

                        } else if (type.equals("2")) {
                            tv_home_today_achievement.setText("本月业绩");
                            tv_home_consume_card.setText("本月耗卡");
                            tv_home_flow.setText("本月客量");
                        } else if (type.equals("3")) {
                            tv_home_today_achievement.setText("本季度业绩");
                            tv_home_consume_card.setText("本季度耗卡");
                            tv_home_flow.setText("本季度客量");
                        } else if (type.equals("4")) {
                            tv_home_today_achievement.setText("本年业绩");
                            tv_home_consume_card.setText("本年耗卡");
                            tv_home_flow.setText("本年客量");
                        }

                        // Each difference is this period minus the previous one. For example,
                        // performance 1500 against 1200 gives 300, and RBCompare reports an
                        // increase of 300.00.
                        double RBperformance = (homeBean.getPerformance() - homeBean.getPreperformance());
                        double RBconsumeCard = (homeBean.getConsumeCard() - homeBean.getPreconsumeCard());
                        // Customer count adds returning and new customers on both sides. For
                        // example, 8 + 2 now against 7 + 1 before gives +2.
                        int RBvisitor = (homeBean.getVisitor() + homeBean.getNewVisitor()) - (homeBean.getPrevisitor() + homeBean.getPrenewVisitor());


                        RBCompare(RBperformance, RBconsumeCard, RBvisitor, type);

                    } else if (code.equals("000101")) {
                        new BossNotifyExitPop(getHoldingActivity(), home_layout).createNotifyExitPop();

                    } else {
                        ToastUtils.showShort(getHoldingActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.homefragment_layout;
    }


    /**
     * Arrow and back clicks do nothing unless the login flag is set. Every arrow step changes the
     * shown date first and then requests data for that text.
     */
    @Override
    public void onClick(View v) {
        if (SPUtils.getBoolean(getHoldingActivity(), "isLogin", false)) {
            switch (v.getId()) {
                case R.id.iv_homefragment:
                    getHoldingActivity().finish();
                    getHoldingActivity().overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    break;
                case R.id.iv_home_date_down:
                    if (date_range == 1) {
                        tv_home_date.setText(TimeCompare.getDateStr(tv_home_date.getText().toString().trim(), -1));
                        GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "1");
                    } else if (date_range == 2) {
                        String month = TimeCompare.dateFormat(tv_home_date.getText().toString().trim(), -1);
                        tv_home_date.setText(month);
                        GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "2");

                    } else if (date_range == 3) {
                        // The quarter label is built from quarter_month before quarter_month moves
                        // by the same three months. This keeps both in step, because the shown
                        // year^quarter text is not a month that TimeCompare.dateFormat could
                        // shift.
                        String quarter = TimeCompare.quarterFormat(quarter_month, -3);
                        quarter_month = TimeCompare.dateFormat(quarter_month, -3);
                        tv_home_date.setText(quarter);

                        GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "3");
                    } else if (date_range == 4) {
                        String DownYear = TimeCompare.yearFormat(tv_home_date.getText().toString().trim(), -1);
                        tv_home_date.setText(DownYear);
                        GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "4");
                    }
                    break;
                // Forward steps are guarded against going past the current period. Each branch
                // computes the next value first and only shows and requests it if its check
                // passes; otherwise it shows a toast.
                case R.id.iv_home_date_increase:
                    if (date_range == 1) {
                        String str = TimeCompare.getDateStr(tv_home_date.getText().toString().trim(), 1);
                        // Note the branch sense: here a true result from CompareD blocks the step.
                        // In the month and quarter branches a true result allows it.
                        if (FunctionUtils.CompareD(current_time, str)) {
                            ToastUtils.showShort(getHoldingActivity(), "当前时间不能增加");
                        } else {
                            tv_home_date.setText(str);
                            GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "1");
                        }
                    } else if (date_range == 2) {
                        String m = TimeCompare.dateFormat(tv_home_date.getText().toString().trim(), 1);
                        if (FunctionUtils.CompareM(current_month, m)) {
                            tv_home_date.setText(m);
                            GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "2");
                        } else {
                            ToastUtils.showShort(getHoldingActivity(), "月份不能再增加");
                        }
                    } else if (date_range == 3) {
                        String quarter = TimeCompare.quarterFormat(quarter_month, 3);
                        // quarter_month moves only when the step is allowed, so a refused step
                        // leaves the label and the month counter matching.
                        if (FunctionUtils.CompareQ(current_quater.trim(), quarter.trim())) {
                            quarter_month = TimeCompare.dateFormat(quarter_month, 3);
                            tv_home_date.setText(quarter);
                            GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "3");
                        } else {
                            ToastUtils.showShort(getHoldingActivity(), "季度不能再增加");
                        }

                    } else if (date_range == 4) {
                        String IncreaseYear = TimeCompare.yearFormat(tv_home_date.getText().toString().trim(), 1);
                        // Years are compared as integers against the year captured in initView.
                        // Stepping to that year is allowed, but going beyond it is not.
                        if (Integer.parseInt(IncreaseYear) > Integer.parseInt(year)) {
                            ToastUtils.showShort(getHoldingActivity(), "年份不能再增加");
                        } else {
                            tv_home_date.setText(IncreaseYear);
                            GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "4");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Every child of the group is cast to RadioButton, so the group must hold only radio buttons.
     * The checked one gets light text and the rest dark.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {//遍历RadioGroup里面所有的控件
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                rb.setTextColor(Color.parseColor("#fbfbfb"));
            } else {
                rb.setTextColor(Color.parseColor("#434343"));
            }
        }

        // Switching tabs always resets the date to the current period, whatever the arrows had
        // reached, and requests it at once.
        switch (checkedId) {
            case R.id.rb_homefragment_today:
                date_range = 1;
                tv_home_date.setText(current_time);
                GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "1");
                break;
            case R.id.rb_homefragment_month:
                date_range = 2;
                tv_home_date.setText(current_month);
                GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "2");

                break;
            case R.id.rb_homefragment_quarter:
                date_range = 3;
                // Resetting quarter_month here makes the quarter arrows start again from the
                // current month.
                quarter_month = current_month;
                tv_home_date.setText(current_quater);
                GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "3");

                break;
            case R.id.rb_homefragment_year:
                date_range = 4;
                tv_home_date.setText(year);
                GetShopDataMsg(id, tv_home_date.getText().toString().trim(), "4");

                break;


        }
    }

    /**
     * Writes the three comparison lines from the signed differences. Each line picks an increase,
     * decrease or level icon from the sign and states the absolute change. Non-zero amounts are
     * also passed, with the full text and a colour resource, to StringFormatUtil, and its result
     * replaces the text.
     */
    private void RBCompare(double RBperformance, double RBconsumeCard, int RBvisitor, String type) {

        // Period words come from type; pinjie names this period and pinjie2 the one before. An
        // unknown type leaves both empty.
        String pinjie = "";
        String pinjie2 = "";
        if (type.equals("1")) {
            pinjie = "当日";
            pinjie2 = "昨日";
        } else if (type.equals("2")) {
            pinjie = "本月";
            pinjie2 = "上月";
        } else if (type.equals("3")) {
            pinjie = "本季度";
            pinjie2 = "上季度";
        } else if (type.equals("4")) {
            pinjie = "本年";
            pinjie2 = "上年";
        }


        String Sperformance = "";
        double FBperformance;
        // Money differences use "##0.00", so 300 becomes "300.00" and -0.5 becomes "0.50" after
        // the sign is dropped.
        if (RBperformance != 0) {
            FBperformance = RBperformance;
            if (RBperformance > 0) {
                Sperformance = new DecimalFormat("##0.00").format(FBperformance);
                tv_home_status_achievement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_increase, 0, 0, 0);
                tv_home_status_achievement.setText(pinjie + "业绩对比" + pinjie2 + "增加了 " + Sperformance + " 元");

            } else if (RBperformance < 0) {
                FBperformance = (RBperformance * -1);
                Sperformance = new DecimalFormat("##0.00").format(FBperformance);
                tv_home_status_achievement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_lessen, 0, 0, 0);
                tv_home_status_achievement.setText(pinjie + "业绩对比" + pinjie2 + "减少了 " + Sperformance + " 元");

            }
            // The number string passed here is the one placed in the sentence just above, so both
            // match.
            StringFormatUtil spanStr = new StringFormatUtil(getHoldingActivity(),
                    tv_home_status_achievement.getText().toString().trim(), Sperformance, R.color.croci_textcolor).fillColor();
            tv_home_status_achievement.setText(spanStr.getResult());


        } else {
            // Only an exact difference of 0 counts as level; any non-zero double, however small,
            // is reported as a change.
            tv_home_status_achievement.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_fair, 0, 0, 0);
            tv_home_status_achievement.setText(pinjie + "业绩对比" + pinjie2 + "持平");
        }

        String SconsumeCard = "";
        double FBconsumeCard;
        if (RBconsumeCard != 0) {
            FBconsumeCard = RBconsumeCard;
            if (RBconsumeCard > 0) {
                SconsumeCard = new DecimalFormat("##0.00").format(FBconsumeCard);
                tv_home_status_consume_card.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_increase, 0, 0, 0);
                tv_home_status_consume_card.setText(pinjie + "耗卡对比" + pinjie2 + "增加了 " + SconsumeCard + " 元");

            } else if (RBconsumeCard < 0) {
                FBconsumeCard = (RBconsumeCard * -1);
                SconsumeCard = new DecimalFormat("##0.00").format(FBconsumeCard);
                tv_home_status_consume_card.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_lessen, 0, 0, 0);
                tv_home_status_consume_card.setText(pinjie + "耗卡对比" + pinjie2 + "减少了 " + SconsumeCard + " 元");

            }
            StringFormatUtil spanStr = new StringFormatUtil(getHoldingActivity(),
                    tv_home_status_consume_card.getText().toString().trim(), SconsumeCard, R.color.croci_textcolor).fillColor();
            tv_home_status_consume_card.setText(spanStr.getResult());


        } else {
            tv_home_status_consume_card.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_fair, 0, 0, 0);
            tv_home_status_consume_card.setText(pinjie + "耗卡对比" + pinjie2 + "持平");
        }


        // Customer differences are whole numbers and have no decimal format. FBvisitor holds the
        // absolute value passed to StringFormatUtil.
        int FBvisitor;
        if (RBvisitor != 0) {
            FBvisitor = RBvisitor;
            if (RBvisitor > 0) {
                tv_home_status_flow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_increase, 0, 0, 0);
                tv_home_status_flow.setText(pinjie + "客量对比" + pinjie2 + "增加了 " + RBvisitor + " 人");

            } else if (RBvisitor < 0) {
                FBvisitor = (RBvisitor * -1);
                tv_home_status_flow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_lessen, 0, 0, 0);
                tv_home_status_flow.setText(pinjie + "客量对比" + pinjie2 + "减少了 " + RBvisitor * -1 + " 人");

            }
            StringFormatUtil spanStr = new StringFormatUtil(getHoldingActivity(),
                    tv_home_status_flow.getText().toString().trim(), String.valueOf(FBvisitor), R.color.croci_textcolor).fillColor();
            tv_home_status_flow.setText(spanStr.getResult());


        } else {
            tv_home_status_flow.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.home_fair, 0, 0, 0);
            tv_home_status_flow.setText(pinjie + "客量对比" + pinjie2 + "持平");
        }


    }

    /**
     * A pull waits 2000 ms and then re-requests the shown period. The refresh indicator is
     * finished as soon as the request is sent, not when its response arrives.
     */
    @Override
    public void onRefresh(RefreshableView view) {

        // While a refresh is pending, further pulls are ignored until the delayed task sets the
        // flag back.
        if (onRefreshFlag) {
            onRefreshFlag = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetShopDataMsg(id, tv_home_date.getText().toString().trim(), String.valueOf(date_range));
                    onRefreshFlag = true;
                    home_refresh.finishRefresh();
                }
            }, 2000);
        }
    }

    /**
     * Packs pid as "key_value" and the initial tab as "date_range", which initView reads. The
     * initial tab value should be between 1 and 4 to match the four period tabs.
     */
    public static HomeFragment newInstance(String pid, int date_range) {
        Bundle args = new Bundle();
        args.putString("key_value", pid);
        args.putInt("date_range", date_range);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


}
