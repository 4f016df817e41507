/*
 * Holds process-wide state: a static handle to the application, one lazily built Volley request
 * queue, and a list of screens that register and unregister themselves. onCreate sets the handle
 * first, so getInstance and getContext return null only before it runs. It then sets up the image
 * loader, push, NoHttp and the crash handler. finishAllActivity empties the list and finishes each
 * screen it held.
 */
package com.zennoria.androidhealthappboss.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yolanda.nohttp.NoHttp;
import com.zennoria.androidhealthappboss.util.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: one Volley queue for all requests, the list of open screens, and the one-time
 * set-up of the image loader, push, NoHttp and the crash handler.
 */
public class MyApp extends Application {

    private static MyApp instance;
    private RequestQueue queue;
    private final List<Activity> activities = new ArrayList<>();

    public static MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The isInited check keeps a second init from running if the loader was already
        // configured.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(imageLoaderConfig(this));
        }
        JPushInterface.init(this);
        NoHttp.initialize(this);
        CrashHandler.getInstance().init(this);
    }

    /** Memory and disk caching by default; FunctionUtils sets the placeholders per call. */
    public static ImageLoaderConfiguration imageLoaderConfig(Context context) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. That halves cached
        // bitmap memory but drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .defaultDisplayImageOptions(options)
                .build();
    }

    /**
     * Built on first use; synchronized so two threads cannot each create a queue.
     */
    public synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        return queue;
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            // A screen registered twice is kept once.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /** Closes every open screen that registered itself. */
    public void finishAllActivity() {
        List<Activity> open;
        synchronized (activities) {
            // The list is copied and cleared under the lock, and the screens are finished outside
            // it. removeActivity calls from their onDestroy therefore never change the list being
            // walked.
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            // Screens already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
