/*
 * Shows monthly charts of three series for the user's current shop. Loading is chained: InitView
 * sets the month label to the present month, and GetDefaultShop fetches the shop's id and alias.
 * Only then does GetData post the token, shop id and month to Constant.ANALYSE. A successful reply
 * is parsed into an AnalyseBean whose three lists become ChartViews, each replacing what its
 * container held. The arrow icons step the shown month and reload, with forward steps bounded by
 * current_month. Code "000101" opens LoginActivity from the shop request and a BossNotifyExitPop
 * from the data request.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.AnalyseBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.TimeCompare;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.ChartView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注：
 * 本页面必须先获取用户最近选择的门店，然后进行相应的数据查询
 */
public class AnalyseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Anchor view for BossNotifyExitPop when the data request returns code "000101".
     */
    private LinearLayout analyse_layout ;
    private RelativeLayout relative_performance ;// 业绩
    private RelativeLayout relative_consumeCard ; // 消卡
    private RelativeLayout relative_visitor ; // 客流

    private ImageView iv_analyse ; // 返回
    private ImageView iv_analyse_date_down ; // 日期下减
    private ImageView iv_analyse_date_increase ; // 日期上加
    private TextView tv_analyse_date ; // 日期显示
    private TextView tv_analyse_shopname ; // 门店名称
    private Toolbar toolbar_analyse ;
    private LoadingDialog loadingDialog ;

    private SimpleDateFormat sdf ;
    /**
     * Month at page open in yyyy-MM form; it is the first month queried and the bound checked
     * before stepping forward.
     */
    private String current_month ;
    /**
     * Shop id from GetDefaultShop; it stays 0 until that request succeeds, and the date arrows
     * send whatever value it holds.
     */
    private long id ;
    private String alias ;
    /**
     * Replaced on every successful GetData reply.
     */
    private AnalyseBean analyse ;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_analyse_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        InitView();
    }

    private void InitView() {
        // The yyyy-MM pattern matches both the timeSlot sent to the server and the text shown in
        // tv_analyse_date.
        sdf = new SimpleDateFormat("yyyy-MM");

        current_month = sdf.format(new Date());

        loadingDialog = new LoadingDialog(this) ;
        analyse_layout = (LinearLayout) findViewById(R.id.analyse_layout);
        relative_performance = (RelativeLayout) findViewById(R.id.relative_performance);
        relative_consumeCard = (RelativeLayout) findViewById(R.id.relative_consumeCard);
        relative_visitor = (RelativeLayout) findViewById(R.id.relative_visitor);

        iv_analyse = (ImageView) findViewById(R.id.iv_analyse);
        iv_analyse_date_down = (ImageView) findViewById(R.id.iv_analyse_date_down);
        iv_analyse_date_increase = (ImageView) findViewById(R.id.iv_analyse_date_increase);
        tv_analyse_date = (TextView) findViewById(R.id.tv_analyse_date);
        tv_analyse_shopname = (TextView) findViewById(R.id.tv_analyse_shopname);

        iv_analyse.setOnClickListener(this);
        iv_analyse_date_down.setOnClickListener(this);
        iv_analyse_date_increase.setOnClickListener(this);
        tv_analyse_date.setOnClickListener(this);
        tv_analyse_shopname.setOnClickListener(this);

        toolbar_analyse = (Toolbar) findViewById(R.id.toolbar_analyse);
        toolbar_analyse.setTitle("");
        setSupportActionBar(toolbar_analyse);


        tv_analyse_date.setText(current_month);
        // Data can only be loaded once the shop id is known, so this call starts the load chain.
        GetDefaultShop() ;

    }


    /**
     * Sends token, shopId and timeSlot as form parameters; the token is read from SPUtils under
     * "token" and defaults to an empty string.
     */
    private void GetData(long shopId,String date) {
        String url = Constant.ANALYSE ;
        Map<String,String> map = new ArrayMap<>() ;
        map.put("token",SPUtils.getString(this,"token",""));
        map.put("shopId",String.valueOf(shopId));
        map.put("timeSlot",date);

        VolleyHttpRequest.String_request(url,map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                // Closes the dialog only when it is showing, so replies arriving without it open
                // skip this.
                if(loadingDialog.isShow())
                    loadingDialog.close();

                LogUtils.e(response);
                try {
                    JSONObject obj = new JSONObject(response) ;
                    String code = obj.getString("code") ;
                    String message = obj.getString("message");
                    // "000000" draws the charts, "000101" shows BossNotifyExitPop, and any other
                    // code toasts the server's message. A JSONException, such as from a missing
                    // message key, is printed and leaves the charts as they were.
                    if(code.equals("000000")){

                        analyse = JsonUtil.JsonAnalyseData(response) ;

                        ArrayList<String> performance_strings = analyse.getPerformance() ;
                        ArrayList<String> consumeCard_strings = analyse.getConsumeCard() ;
                        ArrayList<String> visitor_strings = analyse.getVisitor() ;

                        // X labels are numbered from 1 using only the performance list's size; for
                        // 30 values they run "1" to "30", and all three charts share them.
                        ArrayList<String> x_category = new ArrayList<String>() ;
                        for(int i=0 ; i<performance_strings.size(); i++){
                            x_category.add((i+1)+"");
                        }

                        // New ChartViews are built on every reply, and each container is emptied
                        // below before adding one, so a reload replaces a chart rather than
                        // stacking it.
                        ChartView performance_chartView = new ChartView(AnalyseActivity.this) ;
                        ChartView consumeCard_chartView = new ChartView(AnalyseActivity.this) ;
                        ChartView visitor_chartView = new ChartView(AnalyseActivity.this) ;

                        // 图表设置
                        ChartViewSet(performance_chartView,x_category.size(),x_category,analyse.getMaxperformance());
                        ChartViewSet(consumeCard_chartView,x_category.size(),x_category,analyse.getMaxconsumeCard());
                        ChartViewSet(visitor_chartView,x_category.size(),x_category,analyse.getMaxvisitor());

                        // 导入数据
                        performance_chartView.setData(performance_strings);
                        consumeCard_chartView.setData(consumeCard_strings);
                        visitor_chartView.setData(visitor_strings);

                        // 添加到页面上
                        relative_performance.removeAllViews();
                        relative_performance.addView(performance_chartView);
                        relative_consumeCard.removeAllViews();
                        relative_consumeCard.addView(consumeCard_chartView);
                        relative_visitor.removeAllViews();
                        relative_visitor.addView(visitor_chartView);


                    }else if(code.equals("000101")){
                        BossNotifyExitPop pop = new BossNotifyExitPop(AnalyseActivity.this,analyse_layout) ;
                        pop.createNotifyExitPop();

                    }else{
                        ToastUtils.showShort(AnalyseActivity.this,message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                if(loadingDialog.isShow())
                    loadingDialog.close();
            }
        });

    }

    /**
     * 图表View的一些设置
     */
    private void ChartViewSet(ChartView chartView, int Xscale, ArrayList<String> category, double Maxy){
        // Every chart gets 4 Y divisions, one X division per category (Xscale equals
        // category.size() at each call), and its own series maximum as the Y ceiling.
        chartView.setTextSizeDP(12.0F);
        chartView.setDivideY(4);
        chartView.setOffsetDisX(2);
        chartView.setDivideX(Xscale);
        chartView.setCategoryX(category);
        chartView.setMaxY(Maxy);
        chartView.setShowKiis(true);
        chartView.setResetTextSize(true);
        chartView.setLineStrokeWidth(2.0F);
        chartView.setCircleSize(3.0F);
        chartView.setBackLineStrokeWidth(1.0F);
        chartView.setShowCoordinateValue(true);
    }


    // 获取当前门店
    private void GetDefaultShop() {
        // String.format puts the stored token into the CURRENT_SHOP URL; unlike GetData, no
        // parameter map is sent.
        VolleyHttpRequest.String_request(String.format(Constant.CURRENT_SHOP,SPUtils.getString(this,"token","")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response) ;

                    String code = obj.getString("code");
                    String message = obj.getString("message") ;

                    if(code.equals("000000")){
                        // Both data.id and data.alias are required; if either is missing,
                        // JSONException stops here and no data load follows.
                        id = obj.getJSONObject("data").getLong("id");
                        alias = obj.getJSONObject("data").getString("alias") ;

                        tv_analyse_shopname.setText(alias);
                        // Queries current_month directly, which equals the label text at this
                        // point because InitView set it.
                        GetData(id,current_month);

                    }else if(code.equals("000101")){
                        // Passes backFrom 0 to LoginActivity, and this page finishes before
                        // starting it so back does not return here.
                        Intent LoginIntent = new Intent(AnalyseActivity.this,LoginActivity.class);
                        LoginIntent.putExtra("backFrom",0) ;
                        finish();
                        startActivity(LoginIntent);
                        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                        ToastUtils.showShort(AnalyseActivity.this,message);
                    }else{
                        ToastUtils.showShort(AnalyseActivity.this,message);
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_analyse :
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_analyse_shopname :
                // Opens CheckBranchShopActivity with branch set to 1 and finishes this page.
                Intent branchIntent = new Intent(this, CheckBranchShopActivity.class) ;
                branchIntent.putExtra("branch", 1) ;
                startActivity(branchIntent);
                finish();
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.iv_analyse_date_down :
                // The label text holds the shown month; TimeCompare.dateFormat gets it with -1,
                // and no lower limit is checked.
                String month = TimeCompare.dateFormat(tv_analyse_date.getText().toString().trim(),-1) ;
                tv_analyse_date.setText(month);
                // Reads the month back from the label so the request matches what is displayed.
                GetData(id,tv_analyse_date.getText().toString().trim());
                break;
            case R.id.iv_analyse_date_increase :
                String month2 = TimeCompare.dateFormat(tv_analyse_date.getText().toString().trim(),1) ;
                // When FunctionUtils.CompareM(current_month, month2) is false, the label stays
                // unchanged and a toast says the month cannot increase further; otherwise the new
                // month is shown and loaded.
                if(!FunctionUtils.CompareM(current_month, month2)){
                    ToastUtils.showShort(this,"月份不能再增加");
                } else{
                    tv_analyse_date.setText(month2);
                    GetData(id,tv_analyse_date.getText().toString().trim());
                }
                break;
            default:
                    break;
        }

    }
}
