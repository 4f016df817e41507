// Stand-in for ShareSDK (not served by any registry): nothing to set up, there is no share platform here.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void initSDK(Context context, String appKey) {
    }
}
