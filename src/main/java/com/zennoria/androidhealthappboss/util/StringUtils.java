package com.zennoria.androidhealthappboss.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Text checks, hashing, the device id and the avatar upload.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes (32 characters). */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A stable id of this device (sent as machineCode/deviceNo and used as the push alias): the MD5
     * of the Android id, or of the build fingerprint where there is none.
     */
    public static String getDeviceInfo() {
        String id = null;
        Context context = MyApp.getContext();
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (isEmpty(id)) {
            id = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
        }
        return getMD5Str(id);
    }

    /** A mainland mobile number: 11 digits starting with 13..19. */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Login password: 6 to 16 visible ASCII characters (letters, digits, punctuation). */
    public static boolean isPwdMatchRule(String pwd) {
        return pwd != null && pwd.matches("[\\x21-\\x7E]{6,16}");
    }

    /** Nickname: Chinese characters, letters, digits and underscores only. */
    public static boolean isNickNameMatchRule(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
    }

    public static boolean checkNickNameMinLen(String name, int min) {
        return name != null && name.length() >= min;
    }

    public static boolean checkNickNameMaxLen(String name, int max) {
        return name != null && name.length() <= max;
    }

    public static boolean isDouble(String str) {
        if (isEmpty(str)) {
            return false;
        }
        try {
            double d = Double.parseDouble(str);
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A duration in milliseconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Uploads the avatar: the bitmap is saved as fileName in the cache folder and posted as the form
     * file "file" with the chain token. On success the returned address (the envelope's data) is
     * kept in SP "chain_photoUrls" and the bitmap is shown in the view. The dialog closes in any case.
     */
    public static void Upload(final Context context, final Bitmap bitmap, HttpUtils http, String url,
                              String fileName, final CustomImageView imageView, final LoadingDialog loadingDialog) {
        File file = new File(context.getCacheDir(), fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            loadingDialog.close();
            ToastUtils.showShort(context, "头像保存失败");
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", SPUtils.getString(context, "chain_token", ""));
        params.addBodyParameter("file", file);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadingDialog.close();
                try {
                    JSONObject obj = new JSONObject(info.result);
                    String code = obj.optString("code");
                    if (code.equals("000000")) {
                        SPUtils.putString(context, "chain_photoUrls", obj.optString("data"));
                        imageView.setImageBitmap(bitmap);
                        ToastUtils.showShort(context, obj.optString("message", "头像上传成功"));
                    } else if (code.equals("000101")) {
                        new NotifyExitPop(context, imageView).createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(context, obj.optString("message", "头像上传失败"));
                    }
                } catch (JSONException e) {
                    ToastUtils.showShort(context, "头像上传失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                loadingDialog.close();
                ToastUtils.showShort(context, "网络连接错误");
            }
        });
    }
}
