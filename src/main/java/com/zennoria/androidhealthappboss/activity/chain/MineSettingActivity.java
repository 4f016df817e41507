/*
 * Runs the chain settings screen: cache size and clearing, change password, logout and app version
 * update. On open it lays out the views, shows the cache size, and silently asks the server
 * whether the installed version is current, to show or hide an update badge. A tap on "check
 * update" sends the same request but reports the result, and for reply code "000095" it offers a
 * dialog that downloads the APK into the cache folder with a progress bar and then hands it to the
 * system installer. Logout sends the server request but clears the stored token and login flag
 * right away and moves to the login screen. The download URL and byte counts are held in fields
 * shared between the version reply and the download callbacks.
 */
package com.zennoria.androidhealthappboss.activity.chain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.DownloadProgress;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连锁设置界面
 */
public class MineSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_setting_back;
    private RelativeLayout rl_changepwd_setting,rl_cleancache_setting,rl_check_updata;
    private TextView tv_clear_cache,tv_outlogin_button,tv_checkupdata_icon;
    private LoadingDialog loadingDialog;
    private ProgressDialog pd;
    private DownloadProgress downloadprogress;
    private AlertDialog upVersionDialog;
    /**
     * Download URL from the latest "000095" version reply; download() reads it, so checkVersion
     * must have filled it first.
     */
    private String address;
    /**
     * Byte counts from the most recent download progress callback, used to work out the
     * percentage.
     */
    private long totalX,currentX;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_minesetting_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(MineSettingActivity.this);
        iv_setting_back = (ImageView) findViewById(R.id.iv_setting_back);
        rl_changepwd_setting = (RelativeLayout) findViewById(R.id.rl_changepwd_setting);
        rl_cleancache_setting = (RelativeLayout) findViewById(R.id.rl_cleancache_setting);
        tv_clear_cache = (TextView) findViewById(R.id.tv_clear_cache);
        rl_check_updata = (RelativeLayout) findViewById(R.id.rl_check_updata);
        tv_outlogin_button = (TextView) findViewById(R.id.tv_outlogin_button);
        tv_checkupdata_icon = (TextView) findViewById(R.id.tv_checkupdata_icon);
        // Shows the current size of the cache folder with two decimals, e.g. a size of 1.5 reads
        // "1.50"; the unit is whatever FunctionUtils.getDirSize returns.
        File dir = new File(Constant.cachepath);
        DecimalFormat df = new DecimalFormat("#######0.00");
        tv_clear_cache.setText("清除缓存(" + df.format(FunctionUtils.getDirSize(dir)) + ")");
        // The logout button appears only when a chain login is stored; otherwise it keeps its
        // layout visibility.
        if (SPUtils.getBoolean(MineSettingActivity.this,"chain_isLogin",false)){
            tv_outlogin_button.setVisibility(View.VISIBLE);
        }
        setListener();
    }

    private void setListener() {
        iv_setting_back.setOnClickListener(this);
        rl_changepwd_setting.setOnClickListener(this);
        rl_cleancache_setting.setOnClickListener(this);
        rl_check_updata.setOnClickListener(this);
        tv_outlogin_button.setOnClickListener(this);
        // Runs on every open of the screen, so the update badge reflects the server state without
        // the user tapping anything.
        compareVersion();
    }
    /**
     * 检测是否最新版本
     *
     */
    private void compareVersion() {
        // Same parameters as checkVersion; with no stored token an empty string is sent.
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "android");
        map.put("version", FunctionUtils.getVersionName(MineSettingActivity.this));
        map.put("token", SPUtils.getString(MineSettingActivity.this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_CHECK_VERSION, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String code = obj.getString("code");
                    // Code "000000" hides the update badge; any other code, including an unknown
                    // one, shows it.
                    if (code.equals("000000")) {
                        tv_checkupdata_icon.setVisibility(View.GONE);
                    } else {
                        tv_checkupdata_icon.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On network error the badge keeps whatever visibility the layout gave it.
            @Override
            public void reqError(String s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.rl_changepwd_setting:
                // Changing the password needs a stored chain login; without one only a toast is
                // shown.
                if (SPUtils.getBoolean(MineSettingActivity.this,"chain_isLogin",false)){
                    startActivity(new Intent(MineSettingActivity.this,ChangePwdActivity.class));
                    overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                } else {
                    ToastUtils.showShort(MineSettingActivity.this,"请先登录");
                }
                break;
            case R.id.rl_cleancache_setting:
                initProgress("正在清除缓存");
                break;
            case R.id.rl_check_updata:
                // The loading dialog shown here is closed in both callbacks of checkVersion.
                loadingDialog.show();
                checkVersion();
                break;
            case R.id.tv_outlogin_button:
                outLogin();
                break;
        }
    }

    private void outLogin() {
        // The stored token is formatted into the logout URL; the reply is only logged and parsed,
        // and nothing that follows depends on it.
        VolleyHttpRequest.String_request(String.format(Constant.CHAIN_OUT_LOGIN,SPUtils.getString(MineSettingActivity.this, "chain_token", "")), new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String s) {
                LogUtils.e("---", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    obj.getString("code");
                    obj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String s) {

            }
        });
        // Local logout happens right after the request is queued, without waiting for the server,
        // so the user is logged out on this device even if the request fails.
        exitLoginSetting();
    }

    /**
     * 退出登录
     */
    private void exitLoginSetting() {
        FunctionUtils.setAlias(MineSettingActivity.this);
        // Removing both the token and the login flag makes later checks of "chain_isLogin" fall
        // back to false.
        SPUtils.remove(MineSettingActivity.this, "chain_token");
        SPUtils.remove(MineSettingActivity.this, "chain_isLogin");
        Intent loginIntent = new Intent(MineSettingActivity.this, ChainLoginActivity.class);
        // The login screen receives from=4 so it can tell it was opened by a logout from settings.
        loginIntent.putExtra("from", 4);
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
    }

    /**
     * 删除缓存文件夹中的文件
     *
     */
    public static void deleteDir() {
        // Clears files under Constant.cachepath; the folder and its subfolders stay, only the
        // files inside them are deleted.
        File file = new File(Constant.cachepath);
        deleteDir(file);
    }

    private static void deleteDir(File file) {
        // A missing path or a plain file is a no-op, so clearing an empty or absent cache does
        // nothing.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        } else {
            // Files are deleted and subfolders emptied recursively, but the subfolders themselves
            // are not removed.
            for (File file1 : file.listFiles()) {
                if (file1.isFile()) {
                    file1.delete();
                } else if (file1.isDirectory()) {
                    deleteDir(file1);
                }
            }
        }
    }

    /**
     * 显示进度框并清除缓存
     */
    public void initProgress(String msg) {
        // The dialog is built once and reused, so its message stays the one passed on the first
        // call.
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Although the dialog is not cancelable, the back key still dismisses it here;
                    // returning false lets the key event go on as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            pd.setMessage(msg);
            pd.setCancelable(false);
        }
        pd.show();
        // Deletion runs right away, on the calling thread, after the dialog is shown.
        deleteDir();

        // The dialog stays up for 4000 ms however fast deletion is, and then the timer ends
        // itself.
        final Timer timer = new Timer();
        // 4秒后关闭进度框
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pd.dismiss();
                timer.cancel();
            }
        }, 4000);

        // The label is recomputed at once, after deletion has finished, so it shows what is left
        // in the folder.
        File dir = new File(Constant.cachepath);
        DecimalFormat df = new DecimalFormat("#######0.00");
        tv_clear_cache.setText("清除缓存(" + df.format(FunctionUtils.getDirSize(dir)) + ")");
    }

    /**
     * 检测版本号
     *
     */
    private void checkVersion() {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "android");
        map.put("version", FunctionUtils.getVersionName(MineSettingActivity.this));
        map.put("token", SPUtils.getString(MineSettingActivity.this, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_CHECK_VERSION, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String s) {
                        LogUtils.e("-版本更新-", s);
                        // Closed before parsing so the loading dialog also goes away when the
                        // reply is not valid JSON.
                        loadingDialog.close();
                        try {
                            JSONObject obj = new JSONObject(s);
                            String code = obj.getString("code");
                            // "000000" only shows the up-to-date toast; "000095" reads the
                            // download address and version from data and offers the update; any
                            // other code does nothing past closing the dialog.
                            if (code.equals("000000")) {
                                ToastUtils.showShort(MineSettingActivity.this,
                                        "恭喜您，已经是最新版本");
                            } else if (code.equals("000095")) {
                                JSONObject obj2 = obj.getJSONObject("data");
                                address = obj2.getString("address");
                                String version = obj2.getString("version");
                                showUpdateDialog(version);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void reqError(String s) {
                        // A network error closes the loading dialog and shows a toast; address
                        // keeps its old value.
                        loadingDialog.close();
                        ToastUtils.showShort(MineSettingActivity.this, "网络连接错误");
                    }
                });
    }

    /**
     * 发现版本更新提示框
     */
    private void showUpdateDialog(String versionname) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title joins the server's version string into the prompt.
        builder.setTitle("发现新版本:" + versionname + "是否更新");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ToastUtils.showShort(MineSettingActivity.this, "取消下载");
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MineSettingActivity.this);
                View view = View.inflate(MineSettingActivity.this, R.layout.download_progress, null);
                // downloadprogress is assigned before download() starts so the progress callbacks
                // have a view to update.
                downloadprogress = (DownloadProgress) view.findViewById(R.id.downloadprogress);
                builder.setView(view);
                download();
                upVersionDialog = builder.create();
                // The progress dialog cannot be cancelled while downloading; it is closed only by
                // the success or failure callback.
                upVersionDialog.setCancelable(false);
                upVersionDialog.setCanceledOnTouchOutside(false);
                upVersionDialog.show();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 下载
     *
     */
    private void download() {
        // Downloading needs mounted external storage; otherwise only a toast is shown and no
        // request is made.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // Saved as update.apk inside the cache folder, so clearing the cache also deletes a
            // finished download.
            String localPath = Constant.cachepath + File.separator
                    + "update.apk";
            HttpUtils hu = new HttpUtils();
            hu.download(address, localPath, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    currentX = current;
                    totalX = total;
                    try {
                        // The check skips unknown or zero lengths to avoid dividing by zero; e.g.
                        // 512 of 2048 bytes gives (512*100)/2048 = 25 percent.
                        if (totalX > 0) {
                            downloadprogress.setProgress((int) ((currentX * 100) / totalX));
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    // Made cancelable again before dismissing, since the download is finished.
                    upVersionDialog.setCancelable(true);
                    upVersionDialog.setCanceledOnTouchOutside(true);
                    upVersionDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The installer is opened with ACTION_VIEW on the saved file with the APK MIME
                    // type, as a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.fromFile(responseInfo.result),
                            "application/vnd.android.package-archive");
                    startActivityForResult(intent, 0);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.showShort(MineSettingActivity.this, "下载失败!");
                    // On failure the progress dialog closes and a partial file may remain at the
                    // local path.
                    upVersionDialog.dismiss();
                }
            });
        } else {
            ToastUtils.showShort(this, "没有找到sdcard!");
        }
    }
}
