/*
 * Runs file downloads in a started service and reports their progress over EventBus.
 * startDownService puts a DownSatus into an intent, onStartCommand hands it to load, and load
 * saves the record, starts an xUtils download and keeps its handler in urlMap under the record's
 * id. The download callbacks update that same DownSatus object, save it with DbUtils and post it
 * again, with statu 6 when queued, 5 on start, 3 on each progress step and 1 or 2 at the end.
 * DeleteOrPause events reach receiveDeleteAndPause, which uses urlMap to cancel running downloads
 * and removes rows and files.
 */
package com.zennoria.androidhealthappboss.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.events.DeleteOrPause;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.util.FileEnDecryptManager;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadServices extends Service {
    String TAG = "lwldown_DownloadServices";
    String mUrl = null;
    String tile = null;
    String picUrl = null;
    HttpUtils httpUtils = new HttpUtils();
    DbUtils dbUtils = null;

    /**
     * Maps a download id to its running handler, which is needed to cancel it; load adds entries,
     * and success, failure or a type 1 delete removes them.
     */
    HashMap<String, HttpHandler<File>> urlMap = new HashMap<String, HttpHandler<File>>();
    /**
     * Holds only the handler started most recently; urlMap keeps each one.
     */
    HttpHandler<File> download = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is used only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbUtils = DbUtils.create(this);

        // Registration lets receiveDeleteAndPause get DeleteOrPause posts while the service lives;
        // onDestroy undoes it so EventBus drops this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, since load reads fields of the DownSatus without a null check.
        if (intent != null) {
            DownSatus ds = (DownSatus) intent.getSerializableExtra("down_load_unite");
            load(ds);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void receiveDeleteAndPause(DeleteOrPause d) {
        LogUtils.e(TAG, "receiveDeleteAndPause  ");
        // Type 2 deletes rows and files for every listed record; type 1 cancels only records still
        // in urlMap, then deletes their rows and files; type 4 cancels the single pauseDown
        // download but keeps its urlMap entry, row and partial file.
        if (d.type == 2) {
            deleteDownloads(dbUtils, d.list);
        } else if (d.type == 1) {
            for (int i = 0; i < d.list.size(); i++) {
                DownSatus downstatus = d.list.get(i);
                if (urlMap.containsKey(downstatus.getId())) {
                    urlMap.get(downstatus.getId()).cancel();
                    urlMap.remove(downstatus.getId());
                    try {
                        dbUtils.deleteById(DownSatus.class, downstatus.getId());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    File f = new File(downstatus.getFilePath());
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        } else if (d.type == 4) {
            LogUtils.e(TAG, "PAUSE  ");
            if (urlMap.containsKey(d.pauseDown.getId())) {
                LogUtils.e(TAG, "PAUSE  cancel");
                HttpHandler<File> httpTask = urlMap.get(d.pauseDown.getId());
                LogUtils.e(TAG, "httpTask.iscaneled " + httpTask.isCancelled());
                httpTask.cancel();
                LogUtils.e(TAG, "httpTask.iscaneled " + httpTask.isCancelled());
            }
        }
    }

    /** Deletes the files and DB rows of finished downloads; also used when no service runs. */
    public static void deleteDownloads(DbUtils dbUtils, List<DownSatus> list) {
        // The file is removed before the row; a failing row delete is printed and the loop goes on
        // with the next record.
        for (int i = 0; i < list.size(); i++) {
            DownSatus downstatus = list.get(i);
            try {
                FileUtil.deleleFile(downstatus.filePath);
                dbUtils.deleteById(DownSatus.class, downstatus.getId());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public void load(DownSatus downSatus) {
        // Without a URL a toast is shown and nothing is saved, posted or started.
        if (downSatus.uniqueUrl == null) {
            Toast.makeText(this, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        downSatus.statu = 6;
        // The id is the Base64 text of the URL, so the same URL always gives the same id, file
        // name and urlMap key.
        downSatus.id = Base64.encodeToString(downSatus.uniqueUrl.getBytes(), 0);
        final String filePath = Constant.VEDIOPATH + "/" + downSatus.id;
        File f = new File(Constant.VEDIOPATH);
        // mkdir creates only the last directory, so the parent of Constant.VEDIOPATH must already
        // exist.
        if (!f.exists()) {
            f.mkdir();
        }
        downSatus.filePath = filePath;
        try {
            dbUtils.saveOrUpdate(downSatus);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Posted before the request is created, so listeners see the record with status 6 before
        // any callback runs.
        EventBus.getDefault().post(downSatus);

        download = httpUtils.download(downSatus.uniqueUrl, filePath,
                true, false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        LogUtils.e(TAG, "onStart");
                        super.onStart();
                        downSatus.statu = 5;
                        EventBus.getDefault().post(downSatus);
                        try {
                            dbUtils.saveOrUpdate(downSatus);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        LogUtils.e(TAG, "onSuccess");
                        downSatus.statu = 1;
                        downSatus.filePath = filePath;
                        try {
                            // If this throws, the status ends as 2 with the same filePath.
                            FileEnDecryptManager.getInstance().InitEncrypt(filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            downSatus.statu = 2;
                            downSatus.filePath = filePath;
                        }
                        try {
                            dbUtils.saveOrUpdate(downSatus);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // After this removal a later type 1 event no longer finds the download to
                        // cancel; type 2 still deletes its row and file.
                        urlMap.remove(downSatus.getId());
                        EventBus.getDefault().post(downSatus);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.e(TAG, "onFailure");
                        downSatus.statu = 2;
                        try {
                            dbUtils.saveOrUpdate(downSatus);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        urlMap.remove(downSatus.getId());
                        EventBus.getDefault().post(downSatus);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Progress is only posted, not saved, so the stored row keeps status 5
                        // until success or failure saves it again.
                        downSatus.statu = 3;
                        downSatus.current = current;
                        downSatus.total = total;
                        EventBus.getDefault().post(downSatus);
                    }
                });
        // Stored under the id computed above, which is the key receiveDeleteAndPause looks up.
        urlMap.put(downSatus.id, download);


    }

    public static void startDownService(Context context, DownSatus downSatus) {
        Intent down = new Intent(context, DownloadServices.class);
        down.putExtra("down_load_unite", downSatus);
        if (downSatus.getUniqueUrl() == null) {
            Toast.makeText(context, "下载地址为空,不能下载.", Toast.LENGTH_SHORT).show();
        }
        // The service is started even without a URL; load then shows its own toast and returns.
        context.startService(down);
    }
}
