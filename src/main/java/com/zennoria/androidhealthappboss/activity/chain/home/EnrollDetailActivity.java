/*
 * Shows one course's enrollment detail, fetched by course id, and lets the user call the consult
 * phone or open the enroll form. onCreate reads the course id and an enrolling flag from the
 * Intent, binds the views, wires the listeners and starts the first detail request. onResume
 * requests the detail again each time the screen comes to the foreground. The request callback
 * fills the views, stores the consult phone and wires the teacher avatar. A server status of "1"
 * and an EventBus KeyWord event with key "true" both switch the submit button to its enrolled,
 * unclickable state, and the EventBus registration made in onCreate is released in onDestroy.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.pop.SubmitEnrollPop;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名详情
 */
public class EnrollDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_courses_back;
    private ImageView iv_ebroll_photo;//课程封面
    private TextView tv_enroll_title;
    private TextView tv_startenroll_time, tv_endenroll_time, tv_enroll_peoplenum;
    private CustomImageView civ_teacher_head;
    private TextView tv_teacher_name, tv_teacher_honor, tv_teacher_present, tv_courses_present;
    private TextView tv_consult_service, tv_enroll_submit;
    /**
     * Course id from the "courseID" extra, or 0 when the extra is absent; it goes as is into the
     * detail URL and to the enroll form.
     */
    private long courseid;
    private RelativeLayout ll_enroll_detail;
    private LoadingDialog loadingDialog;
    private LinearLayout ll_bottom_check;
    /**
     * Stays null until a detail response with code "000000" gets as far as the advicePhone line,
     * so the consult button shows a toast until then.
     */
    private String servicePhone;//咨询电话
    private LinearLayout ll_teacher_message;
    private TextView tv_courses_address;
    /**
     * From the "isEnrolling" extra, default false; setListener uses it to decide whether the
     * submit bar is clickable or hidden.
     */
    private Boolean isenrolling;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_enroll_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Registration must happen before any KeyWord event is posted, or onShowMessageEvent will
        // not receive it; onDestroy undoes it.
        EventBus.getDefault().register(this);
        courseid = getIntent().getLongExtra("courseID", 0);
        isenrolling = getIntent().getBooleanExtra("isEnrolling", false);
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_enroll_detail = (RelativeLayout) findViewById(R.id.ll_enroll_detail);
        iv_courses_back = (ImageView) findViewById(R.id.iv_courses_back);
        iv_ebroll_photo = (ImageView) findViewById(R.id.iv_ebroll_photo);
        tv_enroll_title = (TextView) findViewById(R.id.tv_enroll_title);
        tv_startenroll_time = (TextView) findViewById(R.id.tv_startenroll_time);
        tv_endenroll_time = (TextView) findViewById(R.id.tv_endenroll_time);
        tv_enroll_peoplenum = (TextView) findViewById(R.id.tv_enroll_peoplenum);
        civ_teacher_head = (CustomImageView) findViewById(R.id.civ_teacher_head);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_teacher_honor = (TextView) findViewById(R.id.tv_teacher_honor);
        tv_teacher_present = (TextView) findViewById(R.id.tv_teacher_present);
        tv_courses_present = (TextView) findViewById(R.id.tv_courses_present);
        tv_consult_service = (TextView) findViewById(R.id.tv_consult_service);
        tv_enroll_submit = (TextView) findViewById(R.id.tv_enroll_submit);
        ll_bottom_check = (LinearLayout) findViewById(R.id.ll_bottom_check);
        tv_courses_address = (TextView) findViewById(R.id.tv_courses_address);
        ll_teacher_message = (LinearLayout) findViewById(R.id.ll_teacher_message);

        setListener();
    }

    private void setListener() {
        iv_courses_back.setOnClickListener(this);
        tv_consult_service.setOnClickListener(this);
        LogUtils.e("接收到的boolean",""+isenrolling);
        // With enrolling off, the submit button never gets a listener and the whole bottom bar is
        // set to GONE, so it takes no space either.
        if (isenrolling){
            tv_enroll_submit.setOnClickListener(this);
        }else {
            ll_bottom_check.setVisibility(View.GONE);
            LogUtils.e("已结束跳转的");
        }
        // The dialog stays up until the request callback closes it, on success or on error.
        loadingDialog.show();
        getCoursesData();
    }

    /**
     * 课程列表详情接口
     */
    private void getCoursesData() {
        // Fills the CHAIN_COURSE_DETAIL template with the stored chain token (an empty string if
        // none is stored) and then the course id, in that order.
        String url = String.format(Constant.CHAIN_COURSE_DETAIL, SPUtils.getString(this, "chain_token", ""), String.valueOf(courseid));
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {

            @Override
            public void reqSuccess(String response) {
                LogUtils.e("-传入的id-", courseid+"");
                LogUtils.e("-课程详情-", response);
                loadingDialog.close();
                // Any JSONException, including getString on a key the response lacks, jumps to the
                // catch and leaves every view after the failing line unchanged.
                try {
                    JSONObject object = new JSONObject(response);
                    object.getString("message");
                    // Only code "000000" fills the page; any other code leaves the views as they
                    // were and shows no message.
                    if (object.getString("code").equals("000000")) {
                        final JSONObject data = object.getJSONObject("data");
                        FunctionUtils.DownLoadImage(data.getString("photoAddress"), iv_ebroll_photo, R.mipmap.enrolling_icon);
                        FunctionUtils.DownLoadImage(data.getString("photo"), civ_teacher_head, R.mipmap.mine_head);
                        tv_enroll_title.setText(data.getString("title"));
                        tv_startenroll_time.setText("开课时间：" + data.getString("classStartTime"));
                        tv_endenroll_time.setText("报名截止时间：" + data.getString("registrationDeadine"));
                        tv_enroll_peoplenum.setText("人数限制：" + data.getString("classMaxMember"));
                        tv_courses_address.setText(data.getString("classAddress"));
                        tv_teacher_name.setText(data.getString("name"));
                        // A missing or empty teacher id hides the whole teacher block, since the
                        // avatar click below needs that id.
                        if (!data.has("lId")||data.getString("lId").equals("")){
                            ll_teacher_message.setVisibility(View.GONE);
                        }
                        if (!data.getString("honor").equals("")){
                            tv_teacher_honor.setVisibility(View.VISIBLE);
                            tv_teacher_honor.setText(data.getString("honor"));
                        }else {
                            // INVISIBLE rather than GONE keeps the honor line's space, so the
                            // layout does not shift.
                            tv_teacher_honor.setVisibility(View.INVISIBLE);
                        }

                        //报名状态，1-已报名
                        if (data.getString("status").equals("1")){
                            // Same styling as in onShowMessageEvent, so an enrollment the server
                            // already holds also disables the button; clearing the listener stops
                            // a second submit.
                            tv_enroll_submit.setText("已报名");
                            tv_enroll_submit.setBackgroundResource(R.color.gray_s_spot);
                            tv_enroll_submit.setTextColor(getResources().getColor(R.color.gray_textcolors));
                            tv_enroll_submit.setOnClickListener(null);
                        }

                        tv_teacher_present.setText(data.getString("introduction"));
                        tv_courses_present.setText(data.getString("remark"));
                        servicePhone = data.getString("advicePhone");
                        //老师详情页面跳转
                        civ_teacher_head.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The final data object is captured, so lId is read at click time;
                                // if it is not an int, the catch still lets the page start, only
                                // without the teacherID extra.
                                Intent intent = new Intent(EnrollDetailActivity.this, TeacherDetailActivity.class);
                                try {
                                    intent.putExtra("teacherID", data.getInt("lId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                loadingDialog.close();
                ToastUtils.showShort(EnrollDetailActivity.this, "网络连接错误");
            }
        });
    }

    /**
     * EventBus事件，一定要有该注解
     *
     * @param messageEvent
     */
    @Subscribe
    public void onShowMessageEvent(KeyWord messageEvent) {
        // Only a key of "true" marks the course as enrolled and any other key is ignored; key must
        // not be null or equals throws.
        if (messageEvent.key.equals("true")) {
            tv_enroll_submit.setText("已报名");
            tv_enroll_submit.setBackgroundResource(R.color.gray_s_spot);
            tv_enroll_submit.setTextColor(getResources().getColor(R.color.gray_textcolors));
            tv_enroll_submit.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_courses_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_consult_service:
                // servicePhone is null before the detail has loaded and empty when the server
                // sends no number; both cases show the toast instead of the phone popup.
                if (servicePhone == null || "".equals(servicePhone)) {
                    ToastUtils.showShort(this, "暂时无法咨询客服");
                } else {
                    TelPop pop = new TelPop(this, servicePhone, ll_enroll_detail);
                    pop.createTelPop();
                }
                break;
            case R.id.tv_enroll_submit:
                // Login state is read from the chain_isLogin preference on each click; without it
                // the user goes to the login screen with an "EnrollDetail" extra instead of to the
                // form.
                if (!SPUtils.getBoolean(this, "chain_isLogin", false)) {
                    ToastUtils.showShort(this, "请先登录");
                    Intent intent = new Intent(this, ChainLoginActivity.class);
                    intent.putExtra("EnrollDetail", "EnrollDetail");
                    startActivity(intent);
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                } else {
                    // The form popup gets the root layout to anchor to and the course id to enroll
                    // in.
                    SubmitEnrollPop pop = new SubmitEnrollPop(this, ll_enroll_detail, courseid);
                    pop.createTelPop();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        // Runs right after onCreate and again on each return, for instance from the login or
        // teacher page, re-reading the enrolled status and every field from the server.
        loadingDialog.show();
        getCoursesData();
        super.onResume();
    }
}
