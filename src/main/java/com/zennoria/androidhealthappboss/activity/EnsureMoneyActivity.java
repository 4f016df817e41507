/*
 * Shows a shop's deposit balance and its minimum, plus deposit income, payout, visitor counts and
 * a paged detail list for one chosen day, month, quarter or year. initView derives today's date
 * strings, then initShopBond fetches balance and limit. Its success runs setView, which calls
 * countShopBond for the period in the date label, and that success calls getEnsureDetailed for the
 * first page. The radio tabs set data_code and timeDetailed and reset the label, the arrows move
 * the label one period, and both rerun countShopBond, so every request reads the date label as
 * shared state. Pull-to-refresh reruns the whole chain after two seconds; load-more asks for the
 * rows after lastId.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.EnsureMineyAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.EnsureDetailedBean;
import com.zennoria.androidhealthappboss.model.Shopbean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringFormatUtil;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//店铺保证金
public class EnsureMoneyActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener {
    private TextView tv_before_money, tv_minimum_money, tv_today_income, tv_pickup_people, tv_today_pay,
            tv_today_pickout_people, tv_no_number, tv_ensuremoney_date;
    private RadioGroup rg_ensuremoneyactivity;
    private BossNotifyExitPop popupWindow;
    private SimpleDateFormat sdf;
    private LinearLayout ll_ensure_money;
    /**
     * All date values are kept as text: year, month and date are the zero-padded parts of today's
     * yyyy-MM-dd, current_month is yyyy-MM, and current_quater is year^n. quarter_month is a
     * yyyy-MM anchor that the quarter arrows move, because the quarter label itself has no month
     * form.
     */
    private String balance, balanceLimit, shopId, month, year, date, current_month, current_time, quarter_month,
            current_quater, compare_quarter;
    private XListView xlv_ensure_detail;
    private LoadingDialog loadingDialog;
    private ImageView iv_ensuremoneyfragment, iv_ensuremoney_date_down, iv_ensuremoney_date_increase;
    private TextView tv_ensuremoneyfragment_cross;
    private Shopbean shopbean;
    private List<Shopbean> shopbeanList;
    private EnsureMineyAdapter adapter;
    private Handler mHandler;
    private List<EnsureDetailedBean> list;
    /**
     * Period mode read by the arrow handlers: 1 day, 2 month, 3 quarter, 4 year. It is set only in
     * onCheckedChanged and starts at day, matching the label that initView sets.
     */
    private int data_code = 1;
    /**
     * Period word spliced into the four statistic labels; onCheckedChanged keeps it in step with
     * data_code.
     */
    private String timeDetailed = "日";

    /**
     * The first two flags guard the delayed refresh and load-more. Each is cleared when its task
     * is posted and set again inside the task, so repeated pulls during the two-second wait post
     * only one task.
     */
    private Boolean onRefreshFlag = true;
    private Boolean onLoadMoreFlag = true;
    private Boolean onSwipeRefreshFlag = true;
    private int page = 1;
    /**
     * Id of the last detail row received; load-more sends it as the id parameter, while any new
     * period starts again from 0.
     */
    private int lastId = 0;

    protected int getContentViewId() {
        return R.layout.activity_ensure_money;
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Created in onCreate, so it posts to the main thread and the delayed runs may touch
        // views; onDestroy removes its pending tasks.
        mHandler = new Handler();
        initView();
    }

    protected void initView() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Month stays zero-padded from the MM pattern, so it goes through Integer.parseInt before
        // the quarter arithmetic below.
        current_time = sdf.format(new Date());
        String[] dateArray = current_time.split("-");
        year = dateArray[0];
        month = dateArray[1];
        date = dateArray[2];
        // Quarter of the current month in "year^n" form: a month divisible by 3 ends its quarter,
        // so 06 gives 6/3 = 2 and 05 gives 5/3 + 1 = 2. compare_quarter is one quarter further on,
        // here 3 (no longer read: for Oct-Dec it gave "yyyy^5"; the increase button uses CompareQ).
        if (Integer.parseInt(month) % 3 == 0) {
            compare_quarter = year + "^" + (Integer.parseInt(month) / 3 + 1);
            current_quater = year + "^" + Integer.parseInt(month) / 3;

        } else {
            compare_quarter = year + "^" + (Integer.parseInt(month) / 3 + 2);
            current_quater = year + "^" + (Integer.parseInt(month) / 3 + 1);
        }
        // The quarter anchor starts at the current month, and the month-increase bound is measured
        // from current_month.
        current_month = year + "-" + month;
        quarter_month = current_month;

        // The dialog must exist before any countShopBond call, because that method shows it first.
        loadingDialog = new LoadingDialog(this);
        tv_before_money = (TextView) findViewById(R.id.tv_before_money);
        tv_minimum_money = (TextView) findViewById(R.id.tv_minimum_money);
        rg_ensuremoneyactivity = (RadioGroup) findViewById(R.id.rg_ensuremoneyactivity);
        tv_no_number = (TextView) findViewById(R.id.tv_no_number);
        ll_ensure_money = (LinearLayout) findViewById(R.id.ll_ensure_money);
        iv_ensuremoney_date_down = (ImageView) findViewById(R.id.iv_ensuremoney_date_down);
        iv_ensuremoney_date_increase = (ImageView) findViewById(R.id.iv_ensuremoney_date_increase);
        tv_ensuremoney_date = (TextView) findViewById(R.id.tv_ensuremoney_date);
        tv_ensuremoneyfragment_cross = (TextView) findViewById(R.id.tv_ensuremoneyfragment_cross);
        tv_today_income = (TextView) findViewById(R.id.tv_today_income);
        tv_pickup_people = (TextView) findViewById(R.id.tv_pickup_people);
        tv_today_pay = (TextView) findViewById(R.id.tv_today_pay);
        tv_today_pickout_people = (TextView) findViewById(R.id.tv_today_pickout_people);
        xlv_ensure_detail = (XListView) findViewById(R.id.xlv_ensure_detail);
        iv_ensuremoneyfragment = (ImageView) findViewById(R.id.iv_ensuremoneyfragment);
        // The label starts at today's date in day mode, and every statistics and detail request
        // sends this label text as its period.
        tv_ensuremoney_date.setText(current_time);
        popupWindow = new BossNotifyExitPop(this, ll_ensure_money);

        // Runs before the listeners are attached. The request is asynchronous, so its reply, and
        // the countShopBond call that setView makes, arrive after setListener has run.
        initShopBond();

        setListener();

    }

    private void setView() {
        // balance and balanceLimit come from getDouble, so a balance of 500 reads ¥500.0元. The
        // bare number and a colour resource go to StringFormatUtil with the full text, and its
        // result is shown.
        String balanceAll = "¥" + balance + "元";
        String balanceLimitAll = "¥" + balanceLimit + "元";
        StringFormatUtil stringFormatUtilBefor = new StringFormatUtil(this, balanceAll,
                balance, R.color.white_textcolor).fillColor();
        StringFormatUtil stringFormatUtilminimum = new StringFormatUtil(this, balanceLimitAll,
                balanceLimit, R.color.white_textcolor).fillColor();
        tv_before_money.setText(stringFormatUtilBefor.getResult());
        tv_minimum_money.setText(stringFormatUtilminimum.getResult());
        // Fetches statistics for whatever period the label shows, with id 0 and refresh 1. A
        // pull-to-refresh that goes back through initShopBond therefore reloads the first page of
        // the current period rather than today's.
        countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);

    }

    /**
     * Wires the back and cross-shop views, the tabs, both arrows and the list callbacks to this
     * activity's onClick, onCheckedChanged, onRefresh and onLoadMore.
     */
    private void setListener() {
        iv_ensuremoneyfragment.setOnClickListener(this);
        tv_ensuremoneyfragment_cross.setOnClickListener(this);
        rg_ensuremoneyactivity.setOnCheckedChangeListener(this);
        iv_ensuremoney_date_down.setOnClickListener(this);
        iv_ensuremoney_date_increase.setOnClickListener(this);
        xlv_ensure_detail.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ensuremoneyfragment:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);

                break;
            case R.id.tv_ensuremoneyfragment_cross:
                // Passes the shown period, in whatever form the current tab uses, to the
                // cross-shop detail screen as chock_time.
                Intent intent = new Intent(EnsureMoneyActivity.this, CrossShopDetailActivity.class);
                intent.putExtra("chock_time", tv_ensuremoney_date.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.iv_ensuremoney_date_down:
                // Each decrease branch rewrites the label through a TimeCompare helper with a
                // negative step and refetches with id 0 and refresh 1, so the list restarts from
                // its first page. No lower bound is checked.
                if (data_code == 1) {
                    tv_ensuremoney_date.setText(TimeCompare.getDateStr(tv_ensuremoney_date
                            .getText().toString().trim(), -1));
                    countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);

                } else if (data_code == 2) {
                    String month = TimeCompare.dateFormat(tv_ensuremoney_date.getText().toString().trim(), -1);
                    tv_ensuremoney_date.setText(month);
                    countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);

                } else if (data_code == 3) {

                    // Quarter labels are in year^n form, so the step works on the yyyy-MM anchor
                    // instead. The new label is built from the anchor with -3 before the anchor
                    // itself moves back three months.
                    String quarter = TimeCompare.quarterFormat(quarter_month, -3);
                    quarter_month = TimeCompare.dateFormat(quarter_month, -3);
                    tv_ensuremoney_date.setText(quarter);
                    countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);

                } else if (data_code == 4) {
                    String DownYear = TimeCompare.yearFormat(tv_ensuremoney_date.getText()
                            .toString().trim(), -1);
                    tv_ensuremoney_date.setText(DownYear);

                    countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                }
                break;
            case R.id.iv_ensuremoney_date_increase:
                if (data_code == 1) {
                    String str = tv_ensuremoney_date.getText().toString().trim();
                    // Day mode stops at today: when the label equals today's date, the step is
                    // refused and no request is sent.
                    if (str.equals(current_time)) {
                        ToastUtils.showShort(this, "当前时间不能增加");
                    } else {
                        tv_ensuremoney_date.setText(TimeCompare.getDateStr(tv_ensuremoney_date
                                .getText().toString().trim(), 1));
                        countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                    }


                } else if (data_code == 2) {
                    String month = TimeCompare.dateFormat(tv_ensuremoney_date.getText().toString().trim(), +1);
                    // The candidate month is computed first and refused when it equals the month
                    // after current_month, so the label can reach the current month but not pass
                    // it.
                    if (month.equals(TimeCompare.dateFormat(current_month, +1))) {
                        ToastUtils.showShort(this, "月份不能再增加");
                    } else {
                        tv_ensuremoney_date.setText(month);
                        countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                    }
                } else if (data_code == 3) {
                    // Same order as the decrease branch: the label comes from the old anchor, then
                    // the anchor moves by three months, once the step is accepted.
                    String quarter = TimeCompare.quarterFormat(quarter_month, +3);
                    // The step is refused when it would land after the current quarter.
                    if (!FunctionUtils.CompareQ(current_quater, quarter)) {
                        ToastUtils.showShort(this, "季度不能再增加");
                    } else {
                        quarter_month = TimeCompare.dateFormat(quarter_month, 3);
                        tv_ensuremoney_date.setText(quarter);
                        countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                    }
                } else if (data_code == 4) {
                    String increaseYear = TimeCompare.yearFormat(tv_ensuremoney_date.getText()
                            .toString().trim(), 1);
                    // Same bound for years: the candidate is refused when it equals the current
                    // year plus one.
                    if (increaseYear.equals(String.valueOf(Integer.parseInt(year) + 1))) {
                        ToastUtils.showShort(this, "年份不能再增加");
                    } else {
                        tv_ensuremoney_date.setText(increaseYear);
                        countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                    }
                }
                break;
        }
    }


    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Recolours every child of the group and casts each to RadioButton. The checked one gets
        // #fbfbfb; the rest get a dark grey whose leading B3 byte is its alpha.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {
                rb.setTextColor(Color.parseColor("#fbfbfb"));
            } else {
                rb.setTextColor(Color.parseColor("#B3434343"));
            }
        }
        // Each tab resets the label to the present period in its own form and refetches from the
        // first page, so arrow steps taken on another tab are dropped.
        switch (checkedId) {
            case R.id.rb_ensuremoneyactivity_today:
                data_code = 1;
                timeDetailed = "日";
                tv_ensuremoney_date.setText(current_time);
                countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                break;
            case R.id.rb_ensuremoneyactivity_month:
                data_code = 2;
                timeDetailed = "月";
                tv_ensuremoney_date.setText(current_month);
                countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                break;
            case R.id.rb_ensuremoneyactivity_quarter:
                data_code = 3;
                timeDetailed = "季度";
                // The anchor is reset as well; otherwise later quarter steps would start from
                // wherever an earlier quarter session left it.
                quarter_month = current_month;
                tv_ensuremoney_date.setText(current_quater);
                countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                break;
            case R.id.rb_ensuremoneyactivity_year:
                data_code = 4;
                timeDetailed = "年";
                tv_ensuremoney_date.setText(year);
                countShopBond(tv_ensuremoney_date.getText().toString().trim(), 0, 1);
                break;
        }
    }

    /**
     * Fetches balance and limit with the token stored in SPUtils; a successful reply drives the
     * rest of the load through setView.
     */
    private void initShopBond() {
        String tokens = SPUtils.getString(this, "token", "");

        VolleyHttpRequest.String_request(String.format(
                Constant.SHOP_BOND_MESSAGE, new Object[]{tokens}), new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                Log.e("--店铺保证金信息--", response);

                JSONObject obj, data;
                try {
                    obj = new JSONObject(response);
                    // 000101 shows the exit popup and returns before data is read, so no
                    // statistics or list request follows.
                    if (obj.getString("code").equals("000101")) {
                        popupWindow.createNotifyExitPop();
                        return;
                    }
                    data = obj.getJSONObject("data");
                    // A missing key or non-numeric value throws JSONException, which is caught
                    // below; the old balance is kept and setView is skipped.
                    balance = String.valueOf(data.getDouble("balance"));
                    balanceLimit = String.valueOf(data.getDouble("balanceLimit"));
                    setView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A network failure only toasts: the balance fields keep earlier values and no
                // statistics request follows.
                ToastUtils.showShort(EnsureMoneyActivity.this, "网络连接错误");

            }
        });
    }

    /**
     * Loads the period's deposit totals. id and isRefresh are not part of this request; they are
     * only handed on to getEnsureDetailed once the totals succeed, so the first detail page waits
     * for the totals.
     */
    private void countShopBond(final String timeSlot, final int id, final int isRefresh) {
        loadingDialog.show();
        // The array fills the placeholders in order: token, then the URL-encoded period. Encoding
        // matters for quarter labels, whose '^' becomes %5E.
        VolleyHttpRequest.String_request(String.format(
                Constant.COUNT_SHOP_BOND_MESSAGE,
                new Object[]{SPUtils.getString(this, "token", ""), URLEncoder.encode(timeSlot)}),
                new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        // The dialog is closed first in both callbacks, before any parsing that
                        // could throw.
                        loadingDialog.close();
                        Log.e("--统计店铺保证金---", response + timeSlot
                                + id + isRefresh);
                        JSONObject obj, data;
                        try {
                            obj = new JSONObject(response);
                            if (obj.getString("code").equals("000000")) {
                                data = obj.getJSONObject("data");
                                // Visitor counts are read as ints and money as doubles, so an
                                // income of 12 shows as 12.0 while a count of 3 stays 3.
                                String inVisitor = String.valueOf(data.getInt("inVisitor"));
                                String income = String.valueOf(data.getDouble("income"));
                                String outVisitor = String.valueOf(data.getInt("outVisitor"));
                                String pay = String.valueOf(data.getDouble("pay"));
                                String incomeAll;
                                String payAll;
                                String inVisitorAll;
                                String outVisitorAll;
                                // The "当" prefix applies while timeDetailed is "日" (day tab).
                                if (timeDetailed.equals("日")) {
                                    incomeAll = "当" + timeDetailed + "保证金收入" + income + "元,";
                                    payAll = "当" + timeDetailed + "保证金支出" + pay + "元,";
                                    inVisitorAll = "当" + timeDetailed + "接客量" + inVisitor + "人";
                                    outVisitorAll = "当" + timeDetailed + "送客量" + outVisitor + "人";
                                } else {
                                    incomeAll = "本" + timeDetailed + "保证金收入" + income + "元,";
                                    payAll = "本" + timeDetailed + "保证金支出" + pay + "元,";
                                    inVisitorAll = "本" + timeDetailed + "接客量" + inVisitor + "人";
                                    outVisitorAll = "本" + timeDetailed + "送客量" + outVisitor + "人";
                                }
                                // Each label is paired with its bare number and a blue colour
                                // resource. For example, day mode with income 12.0 gives the text
                                // 当日保证金收入12.0元,.
                                StringFormatUtil stringFormatUtilBefor = new StringFormatUtil(
                                        EnsureMoneyActivity.this, incomeAll, income,
                                        R.color.bule_textcolor).fillColor();
                                StringFormatUtil stringFormatUtilminimum = new StringFormatUtil(
                                        EnsureMoneyActivity.this,
                                        inVisitorAll, inVisitor, R.color.bule_textcolor)
                                        .fillColor();
                                StringFormatUtil stringFormatPay = new StringFormatUtil(
                                        EnsureMoneyActivity.this, payAll, pay,
                                        R.color.bule_textcolor).fillColor();
                                StringFormatUtil stringFormatOutVisitor = new StringFormatUtil(
                                        EnsureMoneyActivity.this,
                                        outVisitorAll, outVisitor, R.color.bule_textcolor)
                                        .fillColor();
                                tv_today_income.setText(stringFormatUtilBefor.getResult());
                                tv_pickup_people.setText(stringFormatUtilminimum.getResult());
                                tv_today_pay.setText(stringFormatPay.getResult());
                                tv_today_pickout_people.setText(stringFormatOutVisitor.getResult());
                                // The detail list for the same period is fetched only after the
                                // totals have been shown.
                                getEnsureDetailed(id, timeSlot, isRefresh);

                            } else if (obj.getString("code").equals("000101")) {
                                // This branch builds a new popup instead of reusing the
                                // popupWindow field.
                                new BossNotifyExitPop(EnsureMoneyActivity.this, ll_ensure_money).createNotifyExitPop();
                            } else {
                                // Any other code shows the server's message and leaves the earlier
                                // totals and list on screen.
                                ToastUtils.showShort(EnsureMoneyActivity.this,
                                        obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        loadingDialog.close();
                        ToastUtils.showShort(EnsureMoneyActivity.this, "网络连接错误");

                    }
                });
    }


    /**
     * Scans the shop list for entries whose selected flag is "1"; when several match, the loop
     * overwrites shopId so the last one wins. Both failure codes only toast the server message.
     */
    private void GetShopId() {

        VolleyHttpRequest.String_request(String.format(Constant.SHOP_LIST,
                SPUtils.getString(this, "token", "")), new VolleyHandler<String>() {


            public void reqSuccess(String result) {
                Log.e("branch---", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if (code.equals("000000")) {
                        shopbeanList = JsonUtil.JsonShopList(result);
                        for (int i = 0; i < shopbeanList.size(); i++) {
                            shopbean = shopbeanList.get(i);
                            if (shopbean.getSelected().equals("1")) {
                                shopId = String.valueOf(shopbean.getId());
                            }
                        }
                    } else if (code.equals("000101")) {
                        ToastUtils.showShort(EnsureMoneyActivity.this, message);
                    } else {
                        ToastUtils.showShort(EnsureMoneyActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void reqError(String error) {
                ToastUtils.showShort(EnsureMoneyActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * Fetches one page of detail rows. countShopBond passes id 0 with isRefresh 1, and onLoadMore
     * passes lastId with 0; the reply then either replaces or extends the adapter.
     */
    private void getEnsureDetailed(final int id, final String timeDetailedSlot, final int isRefresh) {
        // The placeholders take the token, the encoded period, id and isRefresh, in that order.
        String RequestAddress = String.format(
                Constant.SHOP_BOND_DETAILED,
                new Object[]{SPUtils.getString(this, "token", ""), URLEncoder.encode(timeDetailedSlot), id,
                        isRefresh});
        VolleyHttpRequest.String_request(RequestAddress,
                new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        Log.e("---明细--", response + timeDetailedSlot
                                + id + isRefresh);
                        JSONObject obj;
                        try {
                            obj = new JSONObject(response);
                            if (obj.getString("code").equals("000000")) {
                                xlv_ensure_detail.setVisibility(View.VISIBLE);
                                tv_no_number.setVisibility(View.GONE);
                                list = JsonUtil.JsonEnsureMoney(response);
                                // The last row's id becomes the cursor that the next load-more
                                // sends.
                                lastId = list.get(list.size() - 1).getId();
                                // A refresh replaces the adapter so old rows are dropped; a
                                // load-more appends to the existing one, or builds it when the
                                // first page failed.
                                if (isRefresh == 1 || adapter == null) {
                                    adapter = new EnsureMineyAdapter(EnsureMoneyActivity.this);
                                    adapter.addData(list);
                                    xlv_ensure_detail.setAdapter(adapter);
                                } else {
                                    adapter.addData(list);
                                }
                                adapter.notifyDataSetChanged();

                                // A page of fewer than 10 rows counts as the end: 7 rows turn
                                // pull-to-load off, while 10 rows leave it on for another request.
                                if (list.size() < 10) {
                                    xlv_ensure_detail.setPullLoadEnable(false);
                                    xlv_ensure_detail.setFooterDividersEnabled(false);
                                } else {
                                    xlv_ensure_detail.setPullLoadEnable(true);
                                }
                                // Stops both the header and footer animations and stamps the
                                // refresh time.
                                onLoad();

                            } else if (obj.getString("code").equals("000101")) {
                                popupWindow.createNotifyExitPop();
                            } else if (isRefresh != 1) {
                                xlv_ensure_detail.setPullLoadEnable(false);
                                xlv_ensure_detail.setFooterDividersEnabled(false);
                                ToastUtils.showShort(EnsureMoneyActivity.this, "没有更多消息了");
                            } else {
                                xlv_ensure_detail.setVisibility(View.GONE);
                                tv_no_number.setVisibility(View.VISIBLE);
                                ToastUtils
                                        .showShort(EnsureMoneyActivity.this, obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void reqError(String error) {
                        // Errors only toast, leaving the list and its visibility as they were.
                        ToastUtils.showShort(EnsureMoneyActivity.this, "网络连接错误");
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Removes pending two-second refresh and load-more tasks so they do not run against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // After a two-second delay, reruns the full chain from initShopBond, which reloads the
        // totals and the first detail page of the labelled period.
        if (onRefreshFlag) {
            onRefreshFlag = false;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // Only the last fetched page list is emptied; the shown rows are replaced when
                    // the new first page builds a fresh adapter.
                    if (list != null) {
                        list.clear();
                    }
                    initShopBond();
                    // The guard reopens and the header stops as soon as the request is sent,
                    // before any reply; getEnsureDetailed calls onLoad again on success.
                    onRefreshFlag = true;
                    onLoad();
                }
            }, 2000);
        }

    }

    @Override
    public void onLoadMore() {
        // After two seconds, requests the rows after lastId for the labelled period with isRefresh
        // 0, so a successful reply is appended to the existing adapter.
        if (onLoadMoreFlag) {
            onLoadMoreFlag = false;
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // load the next page for the period currently shown
                    getEnsureDetailed(lastId, tv_ensuremoney_date.getText().toString().trim(), 0);
                    // The footer stops as soon as the request is sent, and a second onLoad runs
                    // when rows arrive.
                    onLoad();
                    onLoadMoreFlag = true;
                }
            }, 2000);
        }

    }

    /**
     * Ends both pull states and shows the current time, down to the second, as the last refresh
     * time.
     */
    private void onLoad() {
        xlv_ensure_detail.stopRefresh();
        xlv_ensure_detail.stopLoadMore();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        xlv_ensure_detail.setRefreshTime(dateFormat.format(new Date()));

    }

}
