/*
 * Lists projects for one shop or for the default scope. The shop comes from the launching intent's
 * "shopId" extra. getProgectData posts the token and shop id to the project-lookup endpoint; on
 * success the response is parsed into ProjectSeeBean and its data list goes to a fresh
 * ProjectSeeListAdapter. Code "000101" opens an exit popup anchored on ll_projict_f, and other
 * codes show the server message. When the stored hasMultiShop flag is "1", a shop-switch text
 * opens CheckBranchShopActivity and closes this screen.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.ProjectSeeListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.ProjectSeeBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**项目查看
 */

public class ProjectSeeActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_porjectsee;
    private ImageView iv_projectseeactivity;
    /**
     * Set from getLongExtra with default 0, so it is never null by the time it is compared with 0.
     */
    private Long shopIdExtra;
    private Toolbar toolbar_projectseeactivity;
    private TextView tv_projectdoor_one;
    private LinearLayout ll_projict_f;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_project_see;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    public void initView() {
        shopIdExtra = getIntent().getLongExtra("shopId",0);
        tv_projectdoor_one = (TextView) findViewById(R.id.tv_projectdoor_one);
        ll_projict_f = (LinearLayout) findViewById(R.id.ll_projict_f);
        iv_projectseeactivity = (ImageView) findViewById(R.id.iv_projectseeactivity);
        lv_porjectsee = (ListView) findViewById(R.id.lv_porjectsee);
        toolbar_projectseeactivity = (Toolbar) findViewById(R.id.toolbar_projectseeactivity);
        toolbar_projectseeactivity.setTitle("");
        setSupportActionBar(toolbar_projectseeactivity);
        // Defaults to "0" when absent; only exactly "1" makes the switch text visible, otherwise
        // its visibility from the layout is left as is.
        String hasMultiShop = SPUtils.getString(this, "hasMultiShop", "0");
        if (hasMultiShop.equals("1")) {
            tv_projectdoor_one.setVisibility(View.VISIBLE);
        }
        // The listener is attached whether or not the text is visible.
        tv_projectdoor_one.setOnClickListener(this);
        //获取项目数据
        if (shopIdExtra==0){
            // With no extra (default 0), an empty shopId is sent rather than "0".
            getProgectData("");
        }else {
            // For example, a shopId extra of 12 is sent as the string "12".
            getProgectData(String.valueOf(shopIdExtra));
        }

        iv_projectseeactivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProjectSeeActivity.this.finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });
    }

    //获取项目查看数据
    private void getProgectData(String shopId) {
        Map<String, String> map = new ArrayMap<>();
        map.put("token", SPUtils.getString(this, "token", ""));
        map.put("shopId",shopId);
        VolleyHttpRequest.String_request(Constant.PROJECT_LOOK, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    // The raw JSON code is checked first so that only success responses go through
                    // the bean parser.
                    if (code.equals("000000")) {
                        //使用封装工具类  获取项目查看数据
                        ProjectSeeBean bean = JsonUtilChain.json2Bean(response,ProjectSeeBean.class);
                        // The bean's own code is checked again; if it differs, the bean's message
                        // is shown instead of the list.
                        if (bean.code.equals("000000")){
                            // Each successful response builds a new adapter and replaces the one
                            // on the list.
                            ProjectSeeListAdapter adapter = new ProjectSeeListAdapter(ProjectSeeActivity.this);
                            List<ProjectSeeBean.DataBean> list = bean.data;
                            adapter.setClueList(list);
                            lv_porjectsee.setAdapter(adapter);

                        }else{
                            ToastUtils.showShort(ProjectSeeActivity.this,bean.message);
                        }

                    } else if (code.equals("000101")){
                        new BossNotifyExitPop(ProjectSeeActivity.this,ll_projict_f).createNotifyExitPop();
                    } else {
                        // A missing "message" key throws JSONException, which is caught below and
                        // only printed.
                        ToastUtils.showShort(ProjectSeeActivity.this,obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {
                // The error text is ignored; every failed request shows the same message.
                ToastUtils.showShort(ProjectSeeActivity.this,"网络连接错误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            跳转多门店
            case R.id.tv_projectdoor_one:
                Intent branchIntent = new Intent(this, CheckBranchShopActivity.class);
                // Passes the int 4 under "branch" for CheckBranchShopActivity to read.
                branchIntent.putExtra("branch", 4);
                startActivity(branchIntent);
                // This screen is finished, not kept on the back stack below the shop picker.
                ProjectSeeActivity.this.finish();
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;

        }
    }

}
