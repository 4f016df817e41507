// Stand-in for the QQ SDK (not served by any registry): there is no QQ program here, so a share is
// taken as done and its listener answered on the main thread as QQ would.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** params: "req_type" (1 = picture and text), "title", "summary", "targetUrl", "imageUrl". */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        if (listener == null) {
            return;
        }
        final String title = params == null ? null : params.getString("title");
        final String targetUrl = params == null ? null : params.getString("targetUrl");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(targetUrl)) {
                    listener.onError(new UiError(-6, "title or targetUrl is empty", null));
                    return;
                }
                JSONObject result = new JSONObject();
                try {
                    result.put("ret", 0);
                } catch (JSONException ignored) {
                }
                listener.onComplete(result);
            }
        });
    }

    /** The share is answered without leaving the app, so no activity result belongs to QQ. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
