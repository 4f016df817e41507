package com.zennoria.androidhealthappboss.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.unionpay.UPPayAssistEx;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Helpers shared by many screens: period checks of the boss charts, images, popups, version,
 * push alias, taps, bank card check, cache size and the UnionPay trade number.
 */
public class FunctionUtils {

    private static final long FAST_CLICK_MS = 800;
    private static long lastClickTime = -FAST_CLICK_MS;

    // ---- period checks of the boss charts ----

    /** True when the day "yyyy-MM-dd" lies after the current day, i.e. the step must be refused. */
    public static boolean CompareD(String currentDay, String day) {
        Calendar now = TimeCompare.parse(currentDay, "yyyy-MM-dd");
        Calendar d = TimeCompare.parse(day, "yyyy-MM-dd");
        return now == null || d == null || d.after(now);
    }

    /** True when the month "yyyy-MM" is not after the current month, i.e. the step is allowed. */
    public static boolean CompareM(String currentMonth, String month) {
        Calendar now = TimeCompare.parse(currentMonth, "yyyy-MM");
        Calendar m = TimeCompare.parse(month, "yyyy-MM");
        return now != null && m != null && !m.after(now);
    }

    /** True when the quarter "yyyy^q" is not after the current quarter, i.e. the step is allowed. */
    public static boolean CompareQ(String currentQuarter, String quarter) {
        int now = quarterIndex(currentQuarter), q = quarterIndex(quarter);
        return now >= 0 && q >= 0 && q <= now;
    }

    private static int quarterIndex(String quarter) {
        if (quarter == null) {
            return -1;
        }
        String[] parts = quarter.trim().split("\\^");
        try {
            return parts.length == 2 ? Integer.parseInt(parts[0]) * 10 + Integer.parseInt(parts[1]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** An amount in yuan as ten-thousands with two decimals ("12345" gives "1.23"). */
    public static String setStr2flo(String amount) {
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(amount) / 10000);
        } catch (RuntimeException e) {
            return amount;
        }
    }

    // ---- images and popups ----

    public static void DownLoadImage(String url, ImageView imageView, int placeholderRes) {
        DownLoadImage(url, imageView, placeholderRes, null);
    }

    /** Shows the image at url in the view (at most targetSize when given), the placeholder meanwhile and on failure. */
    public static void DownLoadImage(String url, ImageView imageView, int placeholderRes, ImageSize targetSize) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(MyApp.imageLoaderConfig(imageView.getContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        loader.displayImage(url, new ImageViewAware(imageView), options, targetSize, null, null);
    }

    /** Opening animation of a popup's content: grows and fades in. */
    public static void PopView(View view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(200);
        view.startAnimation(set);
    }

    // ---- app and user state ----

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** True for the chain session (SP "chain_isLogin"). */
    public static boolean userIsLogin(Context context) {
        return SPUtils.getBoolean(context, "chain_isLogin", false);
    }

    /**
     * Push alias: this device's id (SP "DeviceInfo", the machineCode the backend got at login) while a
     * user is logged in, otherwise cleared.
     */
    public static void setAlias(Context context) {
        String alias = "";
        if (userIsLogin(context) || SPUtils.getBoolean(context, "isLogin", false)) {
            alias = SPUtils.getString(context, "DeviceInfo", "");
            if (alias.length() == 0) {
                alias = StringUtils.getDeviceInfo();
                SPUtils.putString(context, "DeviceInfo", alias);
            }
        }
        JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                LogUtils.e("alias", code == 0 ? "alias set: " + alias : "alias failed: " + code);
            }
        });
    }

    /** True when called again within a short time of the last accepted tap (the tap is then dropped). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Whether the camera can be opened (false when it is in use or permission is denied). */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** A bank card number: 15 to 19 digits passing the Luhn check. */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int d = cardNo.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** Size of a folder (or file) in MB. */
    public static double getDirSize(File dir) {
        return sizeOf(dir) / 1024.0 / 1024.0;
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    // ---- UnionPay ----

    /**
     * Asks the backend for a UnionPay trade number for the VIP fee (run on a worker thread). The
     * handler gets a Message with obj = tn, or null on failure; an expired session shows the
     * re-login popup on anchor instead.
     */
    public static void getTN(ProgressDialog dialog, Activity activity, Handler handler, LinearLayout anchor, String isVipPay) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "vip");
        params.put("isVipPay", isVipPay == null ? "" : isVipPay);
        requestTN(dialog, activity, handler, anchor, params);
    }

    /** Trade number for opening or upgrading an agent level (run on a worker thread). */
    public static void getAgentTN(ProgressDialog dialog, Activity activity, Handler handler, View anchor,
                                  double money, int level, int sellerId) {
        getAgentTN(dialog, activity, handler, anchor, money, level, sellerId, "0");
    }

    /** Trade number for paying a pending agent order payId (run on a worker thread). */
    public static void getAgentTN(ProgressDialog dialog, Activity activity, Handler handler, View anchor,
                                  double money, int level, int sellerId, String payId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", "agent");
        params.put("money", String.valueOf(money));
        params.put("level", String.valueOf(level));
        params.put("sellerId", String.valueOf(sellerId));
        params.put("payId", payId == null ? "0" : payId);
        requestTN(dialog, activity, handler, anchor, params);
    }

    private static void requestTN(final ProgressDialog dialog, final Activity activity, Handler handler,
                                  final View anchor, Map<String, String> params) {
        params.put("token", SPUtils.getString(activity, "chain_token", ""));
        String tn = null;
        try {
            JSONObject answer = new JSONObject(postForm(Constant.UNIONPAY_TN, params));
            String code = answer.optString("code");
            if (code.equals("000000")) {
                tn = answer.optString("data", null);
            } else if (code.equals("000101")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (!activity.isFinishing()) {
                            new NotifyExitPop(activity, anchor).createNotifyExitPop();
                        }
                    }
                });
                return;
            } else {
                LogUtils.e("UnionPay tn refused: " + code + " " + answer.optString("message"));
            }
        } catch (Exception e) {
            LogUtils.e("UnionPay tn request failed: " + e);
        }
        Message msg = handler.obtainMessage();
        msg.obj = tn;
        handler.sendMessage(msg);
    }

    private static String postForm(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Opens the UnionPay payment screen for tn; its answer comes back in onActivityResult ("pay_result"). */
    public static void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
        UPPayAssistEx.startPay(activity, null, null, tn, mode);
    }
}
