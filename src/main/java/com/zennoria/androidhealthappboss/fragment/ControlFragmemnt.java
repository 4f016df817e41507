/*
 * Builds a control screen of six text entries and installs its toolbar as the host activity's
 * action bar. Each tap opens one feature screen, with a slide transition. Login state is read from
 * the stored "isLogin" boolean each time it is needed, never cached. initView sends a logged-out
 * user to LoginActivity at once. onClick checks again on every tap, so a tap made while logged out
 * also goes to login instead of the chosen screen. Both login intents carry backFrom 0.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.AnalyseActivity;
import com.zennoria.androidhealthappboss.activity.CustomerFileListActivity;
import com.zennoria.androidhealthappboss.activity.EnsureMoneyActivity;
import com.zennoria.androidhealthappboss.activity.LoginActivity;
import com.zennoria.androidhealthappboss.activity.ProjectSeeActivity;
import com.zennoria.androidhealthappboss.activity.StaffMailListActivity;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

public class ControlFragmemnt extends BaseFragment implements View.OnClickListener {
    private Toolbar toolbar_controlfragment;
    private TextView tv_control_customer_files, tv_control_project_product, tv_control_staff_look, tv_control_staff_contact, tv_control_comprehensive_analyse, tv_control_ensure_count;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        toolbar_controlfragment = (Toolbar) view.findViewById(R.id.toolbar_controlfragment);
        // Clears the title text so the toolbar shows no label once it becomes the action bar.
        toolbar_controlfragment.setTitle("");
        getHoldingActivity().setSupportActionBar(toolbar_controlfragment);

        tv_control_customer_files = (TextView) view.findViewById(R.id.tv_control_customer_files);
        tv_control_project_product = (TextView) view.findViewById(R.id.tv_control_project_product);
        tv_control_staff_look = (TextView) view.findViewById(R.id.tv_control_staff_look);
        tv_control_staff_contact = (TextView) view.findViewById(R.id.tv_control_staff_contact);
        tv_control_comprehensive_analyse = (TextView) view.findViewById(R.id.tv_control_comprehensive_analyse);
        tv_control_ensure_count = (TextView) view.findViewById(R.id.tv_control_ensure_count);

        // All six entries share this fragment as their listener; onClick tells them apart by view
        // id.
        tv_control_customer_files.setOnClickListener(this);
        tv_control_project_product.setOnClickListener(this);
        tv_control_staff_look.setOnClickListener(this);
        tv_control_staff_contact.setOnClickListener(this);
        tv_control_comprehensive_analyse.setOnClickListener(this);
        tv_control_ensure_count.setOnClickListener(this);


        //未登录时跳转登录页
        if (!SPUtils.getBoolean(getHoldingActivity(),"isLogin",false)){
            Intent LoginIntent=new Intent(getHoldingActivity(),LoginActivity.class);
            // The same backFrom value 0 is sent from the tap path in onClick, so LoginActivity
            // sees both routes alike.
            LoginIntent.putExtra("backFrom",0);
            startActivity(LoginIntent);
        }
    }


    /**
     * Supplies the layout resource for this fragment's view; initView expects the six text ids and
     * the toolbar id to be in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.controlfragment_layout;
    }

    @Override
    public void onClick(View v) {
        // The flag is read again here rather than reusing the initView result, because it can
        // change after the user returns from LoginActivity.
        if (SPUtils.getBoolean(getHoldingActivity(),"isLogin",false)) {
            // An id that matches no case does nothing.
            switch (v.getId()) {
                case R.id.tv_control_customer_files:
                    //客户档案
                    startActivity(new Intent(getHoldingActivity(), CustomerFileListActivity.class));
                    // overridePendingTransition must come right after startActivity to apply the
                    // next_in/next_out animation to this launch; the same pair follows every
                    // screen launch below.
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
                case R.id.tv_control_project_product:
                    //项目/产品
                    startActivity(new Intent(getHoldingActivity(), ProjectSeeActivity.class));
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
                case R.id.tv_control_staff_look:
                    //员工业绩
                    ToastUtils.showShort(getHoldingActivity(), "此功能暂未开发,敬请期待");
                    break;
                case R.id.tv_control_staff_contact:
                    //员工通讯录
                    startActivity(new Intent(getHoldingActivity(), StaffMailListActivity.class));
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
                case R.id.tv_control_comprehensive_analyse:
                    //综合分析
                    startActivity(new Intent(getHoldingActivity(), AnalyseActivity.class));
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
                case R.id.tv_control_ensure_count:
                    //保证金
                    startActivity(new Intent(getHoldingActivity(), EnsureMoneyActivity.class));
                    getHoldingActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    break;
            }
        }else {
            // A logged-out tap opens login with no custom transition, whichever entry was tapped.
            Intent LoginIntent=new Intent(getHoldingActivity(),LoginActivity.class);
            LoginIntent.putExtra("backFrom",0);
            startActivity(LoginIntent);
        }


    }
}
