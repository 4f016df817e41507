/*
 * Reports crashes for the whole process. Once init makes it the default uncaught-exception
 * handler, a crash writes its stack trace to a file under /sdcard/369log named by timestamp. The
 * file is read back with the device model in front, and a background thread posts it with the
 * stored "chain_token" to Constant.Log. The crash then goes to the handler that was the default
 * before. If the log file cannot be opened, or any later step throws, the process is killed
 * instead.
 */
package com.zennoria.androidhealthappboss.util;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.zennoria.androidhealthappboss.constants.Constant;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    static CrashHandler INSTANCE;
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * This is captured when the instance is built, which happens before init replaces the default,
     * so it holds the earlier handler that gets the crash at the end.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Only init sets this; the upload thread uses it to read the token.
     */
    Application myContext;

    public static CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;

    }

    @Override
    public void uncaughtException(final Thread t,final Throwable e) {
        Log.i("hhh","uncaughtException");
        // Names have one-second resolution, so two crashes within the same second map to the same
        // file, and the later one truncates and overwrites the earlier.
        String time = formatter.format(new Date());
        File p = new File("/sdcard/369log");
        if(!p.exists()){
            p.mkdir();
        }
        File file = new File("/sdcard/369log/" + time);
        final PrintStream err;
        try {
            err = new PrintStream(file);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return;
        }
        e.printStackTrace(err);
        err.flush();
        err.close();

        try {
            final StringBuilder sb = new StringBuilder();
            String mtype= Build.MODEL;
            sb.append(mtype+"  ");
            // The saved file is read back so the upload body is exactly what was written to disk,
            // after the model and two spaces.
            FileReader reader = new FileReader(file);
            char[] buf = new char[1024];
            int length = 0;
            while ((length = reader.read(buf)) > 0) {
                String s = new String(buf, 0, length);
                sb.append(s);
            }
            reader.close();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String token= SPUtils.getString(myContext,"chain_token","");
                    LogUtils.e("lllll", "crash " + sb.toString());
                    Request<String> request = NoHttp.createStringRequest(Constant.Log,
                            RequestMethod.POST);
                    request.add("content", sb.toString());
                    request.add("token", token);
                    Response<String> response = NoHttp.startRequestSync(request);
                    if (response.isSucceed()) {
                        LogUtils.e("llll", "555  " + response.responseMessage());
                    } else {
                        response.getException().printStackTrace();
                        LogUtils.e("lllll", "6666 ");
                    }
                }
            }).start();




            // The upload runs on its own thread. Pausing half a second gives it time to send
            // before control passes to the earlier default handler.
            Thread.sleep(500);
            defaultExceptionHandler.uncaughtException(t,e);

        } catch (Exception e2) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * Call getInstance and then this, before any crash needs reporting. It stores the application
     * used to read the token and installs this object as the default handler.
     */
    public void init(Application application) {
        this.myContext=application;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    /**
     * Sends the fixed body "aaa" synchronously on the calling thread and logs the result; any
     * exception is caught and only logged.
     */
    public void sendPost() {

        try{
            LogUtils.e("lllll", "44444");
            Request<String> request = NoHttp.createStringRequest(Constant.Log,
                    RequestMethod.POST);
            request.add("content", "aaa");
            Response<String> response = NoHttp.startRequestSync(request);
            if (response.isSucceed()) {
                LogUtils.e("llll", "555  " + response.responseMessage());
            } else {
                response.getException().printStackTrace();
                LogUtils.e("lllll", "6666 ");
            }
            LogUtils.e("lllll", "777777");
        }catch (Exception e){
            LogUtils.e("lllll", "88888");
            e.printStackTrace();
        }
    }


}
