/*
 * Shows the member's profile values cached in SPUtils and lets the user edit them, then submits
 * them all at once. The name is edited in UpdateUsernameActivity and comes back through
 * onActivityResult. Gender, birthday and city are picked in popups that write straight into their
 * TextViews. The head photo goes from camera or gallery through crop to StringUtils.Upload. The
 * TextViews hold the pending edits until "完成" reads them back and sendMessageRequest posts them,
 * rewriting the SPUtils cache and closing the screen on success.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.CityPop;
import com.zennoria.androidhealthappboss.pop.DatePop;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.StringUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：更改用户信息设置页面
 */
public class SettingPersionMessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_persionmessage_back;
    private RelativeLayout rl_headsetting,
            rl_namesetting,
            rl_sexsetting,
            rl_birthdaysetting,
            rl_citysetting;
    /**
     * These views show the cached values and also hold unsaved edits; the submit case in onClick
     * reads them back as the values to send.
     */
    private TextView tv_persion_sex,
            tv_persion_name,
            tv_persion_telephone,
            tv_persion_birthday,
            tv_persion_city,
            tv_settingok;
    private CustomImageView civ_headphoto;
    /**
     * Root layout, used as the anchor for both photo and gender popups, the date and city popups,
     * and NotifyExitPop.
     */
    private LinearLayout ll_setting_message;

    private LoadingDialog loadingDialog;//加载
    /**
     * Created once in initView and reused; each tap on the head row shows it again from the
     * bottom.
     */
    private PopupWindow popupWindow;//拍照或者从相册选择
    private PopupWindow popupWindow_sex;//选择性别
    private Button photo_camera, photo_xiangce, photo_cancel, sex_man, sex_woman;

    /**
     * Holds the cropped image that comes back in the crop result's "data" extra and is handed to
     * the upload.
     */
    private Bitmap bitmap;//照相或者相册选取之后，然后裁剪
    /**
     * Set when the camera is launched and read again in onActivityResult to rebuild the same
     * DCIM/Camera path, so both paths must use this one value.
     */
    private String fileName;//图片名称
    private File tempFile;

    // 修改头像
    private static final int PHOTO_REQUEST_CAMERA = 66;// 拍照
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera, gallery
     * and crop results apart only by these three values.
     */
    private static final int PHOTO_REQUEST_GALLERY = 77;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 88;// 结果


    @Override
    protected int getContentViewId() {
        return R.layout.activity_settingpersing_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        // Created up front because StringUtils.Upload receives it, and it is shown just before
        // each upload starts.
        loadingDialog = new LoadingDialog(this);

        iv_persionmessage_back = (ImageView) findViewById(R.id.iv_persionmessage_back);//返回键
        tv_settingok = (TextView) findViewById(R.id.tv_settingok);//完成
        rl_headsetting = (RelativeLayout) findViewById(R.id.rl_headsetting);//头像设置
        civ_headphoto = (CustomImageView) findViewById(R.id.civ_headphoto);
        rl_namesetting = (RelativeLayout) findViewById(R.id.rl_namesetting);//姓名设置
        ll_setting_message = (LinearLayout) findViewById(R.id.ll_setting_message);
        tv_persion_name = (TextView) findViewById(R.id.tv_persion_name);//名字设置
        rl_sexsetting = (RelativeLayout) findViewById(R.id.rl_sexsetting);//性别设置
        tv_persion_sex = (TextView) findViewById(R.id.tv_persion_sex);//性别设置
        rl_birthdaysetting = (RelativeLayout) findViewById(R.id.rl_birthdaysetting);//生日设置
        tv_persion_birthday = (TextView) findViewById(R.id.tv_persion_birthday);
        tv_persion_telephone = (TextView) findViewById(R.id.tv_persion_telephone);
        rl_citysetting = (RelativeLayout) findViewById(R.id.rl_citysetting);//城市设置
        tv_persion_city = (TextView) findViewById(R.id.tv_persion_city);

        //姓名、性别、出生日期、手机号、所在城市、头像设置
        tv_persion_name.setText(SPUtils.getString(this, "chain_name", ""));
        tv_persion_sex.setText(SPUtils.getString(this, "chain_gender", ""));
        tv_persion_birthday.setText(SPUtils.getString(SettingPersionMessageActivity.this, "chain_birthday", ""));
        tv_persion_telephone.setText(SPUtils.getString(this, "phone_number", ""));
        tv_persion_city.setText(SPUtils.getString(this, "chain_city", ""));
        FunctionUtils.DownLoadImage(SPUtils.getString(this, "chain_headphoto", ""),
                civ_headphoto,
                R.mipmap.mine_head);

        //创建popupwindow拍照片和从相册选择布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);
        photo_camera = (Button) contentView.findViewById(R.id.photo_camera);
        photo_xiangce = (Button) contentView.findViewById(R.id.photo_xiangce);
        photo_cancel = (Button) contentView.findViewById(R.id.photo_cancel);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus a non-null background drawable is what lets a PopupWindow close on an outside
        // touch or on Back.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.animation);

        //创建性别选择选择布局
        View contentView_sex = LayoutInflater.from(this).inflate(R.layout.popwindow_sex, null);
        sex_man = (Button) contentView_sex.findViewById(R.id.sex_man);
        sex_woman = (Button) contentView_sex.findViewById(R.id.sex_woman);
        popupWindow_sex = new PopupWindow(contentView_sex, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_sex.setFocusable(true);
        popupWindow_sex.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_sex.setAnimationStyle(R.style.animation);

        setListener();

    }

    /**
     * 监听
     */
    private void setListener() {
        // One onClick serves both the page rows and the buttons inside both popups, because all of
        // them use this activity as their listener.
        rl_headsetting.setOnClickListener(this);
        rl_namesetting.setOnClickListener(this);
        rl_sexsetting.setOnClickListener(this);
        rl_birthdaysetting.setOnClickListener(this);
        rl_citysetting.setOnClickListener(this);
        iv_persionmessage_back.setOnClickListener(this);
        tv_settingok.setOnClickListener(this);

        photo_camera.setOnClickListener(this);
        photo_xiangce.setOnClickListener(this);
        photo_cancel.setOnClickListener(this);
        sex_woman.setOnClickListener(this);
        sex_man.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_persionmessage_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_settingok:
                //将性别、姓名、出生日期、所在城市提交修改的信息
                final String name = tv_persion_name.getText().toString().trim();
                String sex_code;
                // Gender is sent as a code. "男" gives "0", and any other text, including an empty
                // one, gives "1".
                if (tv_persion_sex.getText().toString().trim().equals("男")) {
                    //0-男，1-女
                    sex_code = "0";
                } else {
                    sex_code = "1";//女
                }
                // Birthday and city are sent exactly as the pickers wrote them into the TextViews,
                // with no parsing here.
                final String birthday = tv_persion_birthday.getText().toString().trim();//出生日期
                final String city = tv_persion_city.getText().toString().trim();

                //发送请求，修改用户信息
                sendMessageRequest(name, sex_code, birthday, city);
                break;
            case R.id.rl_headsetting:
                //从相册或者拍照片	（自定义(集成系统)）
                popupWindow.showAtLocation(ll_setting_message, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_namesetting:
                // The current name goes out as "userName". Request code 1 is not checked on
                // return; onActivityResult reacts to result code 1 instead.
                Intent updateUsernameIntent = new Intent(this, UpdateUsernameActivity.class);
                updateUsernameIntent.putExtra("userName", tv_persion_name.getText().toString().trim());
                startActivityForResult(updateUsernameIntent, 1);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
            case R.id.rl_sexsetting:
                //选择性别popuwindow
                popupWindow_sex.showAtLocation(ll_setting_message, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_birthdaysetting:
                //弹出生日popupwindow
                new DatePop(this, ll_setting_message, tv_persion_birthday).createDatePop();
                break;
            case R.id.rl_citysetting:
                //弹出城市popupwindow
                new CityPop(this, ll_setting_message, tv_persion_city).createCityPop();
                break;
            case R.id.photo_xiangce:
                //从相册选择图片
                gallery();
                popupWindow.dismiss();
                break;
            case R.id.photo_camera:
                //拍摄图片
                fileName = createFileName();//创建文件名
                camera(fileName);
                popupWindow.dismiss();
                break;
            case R.id.photo_cancel:
                popupWindow.dismiss();
                break;
            case R.id.sex_man:
                //选择男
                tv_persion_sex.setText("男");
                popupWindow_sex.dismiss();
                break;
            case R.id.sex_woman:
                //选择女
                tv_persion_sex.setText("女");
                popupWindow_sex.dismiss();
                break;
        }
    }

    /**
     * 跳转到系统相册
     */
    public void gallery() {
        // The picked image's Uri comes back as the result intent's data and is passed to crop.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// 相片类型

        startActivityForResult(intent,
                PHOTO_REQUEST_GALLERY);
    }

    /**
     * 创建文件名称，使用系统当前时间作为照片的名称
     */
    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis()); // 系统当前时间
        // The quotes make IMG literal, so a capture at 14:05:09 yields a name ending in
        // "_140509.jpg".
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 跳转到系统相机
     */
    public void camera(String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动照相程序
        // With storage mounted, the camera writes the full-size photo to DCIM/Camera/fileName;
        // otherwise no EXTRA_OUTPUT is set.
        if (hasSdcard()) {
            // 判断是否有SD卡
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + Environment.DIRECTORY_DCIM
                    + File.separator
                    + "Camera", fileName)));
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }

    // 判断SD卡是否存在
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; any other state, including read-only media, returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The gallery result is used whenever data is non-null, without checking resultCode.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) {
            // 从相机返回的数据
            if (hasSdcard()) {
                // Built exactly as in camera(), from the fileName saved at launch, so the crop
                // reads the file the camera just wrote.
                tempFile = new File(Environment.getExternalStorageDirectory()
                        + File.separator
                        + Environment.DIRECTORY_DCIM
                        + File.separator
                        + "Camera", fileName);
                // 裁剪
                crop(Uri.fromFile(tempFile));
            } else {
                ToastUtils.showShort(SettingPersionMessageActivity.this, "未找到存储卡，无法存储照片！");
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null) {
                // Because crop asked for return-data, the 250×250 result arrives as the "data"
                // parcelable extra rather than as a file.
                bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    if (bitmap != null) {
                        //上传头像图片
                        HttpUtils http = new HttpUtils(20000);
                        String serverUrl = Constant.CHAIN_UPDATA_HEADPHOTO;
                        loadingDialog.show();
                        // The bitmap is uploaded as "head.jpg", and the call also receives the
                        // head image view and the loading dialog.
                        StringUtils.Upload(SettingPersionMessageActivity.this, bitmap, http, serverUrl, "head.jpg", civ_headphoto, loadingDialog);
                    }
                }
            }
        }
        //更新名字返回的数据
        switch (resultCode) {
            // Any result carrying result code 1 is treated as the name editor's reply, and its
            // "new_name" replaces the shown name. RESULT_OK is -1 and RESULT_CANCELED is 0, so
            // camera, gallery and crop results do not match this case.
            case 1:
                //更新完之后，tv_persion_name要变
                String new_name = data.getStringExtra("new_name");
                tv_persion_name.setText(new_name);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 剪切图片
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop request asks for a 1:1 frame, a 250×250 JPEG output and return-data, so the
        // image comes back inside the result intent under PHOTO_REQUEST_CUT.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 向服务器提交修改的信息
     */
    private void sendMessageRequest(final String name, final String sex, final String birthday, final String city) {
        LogUtils.e("birthday", birthday);
        // The photo URL is read from "chain_photoUrls" once, before the request; without a new upload
        // the member's current photo is sent. The value sent is later stored as "chain_headphoto".
        final String photoUrl = SPUtils.getString(this, "chain_photoUrls", "");

        Map<String, String> map = new ArrayMap<>();
        // The token comes from the same "chain_token" preference used by every request in these
        // screens.
        map.put("token", SPUtils.getString(this, "chain_token", ""));
        map.put("name", name);
        map.put("gender", sex);
        //编写生日
        map.put("birthday", birthday);
        map.put("city", city);
        //传图片
        map.put("photoUrl", photoUrl.equals("") ? SPUtils.getString(this, "chain_headphoto", "") : photoUrl);
        VolleyHttpRequest.String_request(Constant.CHAIN_CHANGE_USERMSG, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("--", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // On success the cache is rewritten from the submitted values, so this screen
                    // shows them the next time it opens without another request.
                    if (code.equals("000000")) {
                        ToastUtils.showShort(SettingPersionMessageActivity.this, "修改成功");
                        SPUtils.putString(SettingPersionMessageActivity.this, "chain_city", city);//城市
                        //更改性别
                        if (sex.equals("0")) {
                            SPUtils.putString(SettingPersionMessageActivity.this, "chain_gender", "男");//性别
                        } else {
                            SPUtils.putString(SettingPersionMessageActivity.this, "chain_gender", "女");//性别
                        }
                        SPUtils.putString(SettingPersionMessageActivity.this, "chain_headphoto", map.get("photoUrl"));//头像
                        // Clearing "chain_photoUrls" makes the next submit fall back to
                        // "chain_headphoto" until another upload fills it again.
                        SPUtils.remove(SettingPersionMessageActivity.this, "chain_photoUrls");
                        SPUtils.putString(SettingPersionMessageActivity.this, "chain_birthday", birthday);//生日
                        SPUtils.putString(SettingPersionMessageActivity.this, "chain_name", name);//名字
                        // The screen closes only after every cache write above has run.
                        SettingPersionMessageActivity.this.finish();
                        SettingPersionMessageActivity.this.overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                    } else if (obj.getString("code").equals("000101")) {
                        //当前用户已经在其他设备上使用，请重新登录
                        new NotifyExitPop(SettingPersionMessageActivity.this, ll_setting_message).createNotifyExitPop();
                    } else {
                        // Any other code shows the server's message and changes nothing in the
                        // cache.
                        ToastUtils.showShort(SettingPersionMessageActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A network failure keeps all edits on screen, so the user can tap "完成" again.
                ToastUtils.showShort(SettingPersionMessageActivity.this, "提交失败,请重试");
            }
        });
    }
}
