/*
 * Offers an app update in a full-screen popup. When the user confirms over Wi-Fi, the file
 * downloads on a background thread while an ongoing notification shows progress, and the finished
 * file is then opened with a viewer chosen by its extension. The start button derives the name and
 * extension from the URL, starts getFile and builds the notification. The download callback's
 * onStart schedules mProgressTask, which reposts itself on DownHandler every 500 ms until the
 * bytes read reach the total. With isMustUpdate "0", cancel dismisses and stores the offered
 * title; any other value closes every activity.
 */
package com.zennoria.androidhealthappboss.pop;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.util.DownApkUtils;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.io.File;

public class UpdatePop implements View.OnClickListener{
	private View mParentView,update_view;
	private TextView tv_update_begin,tv_update_cancel,tv_update_title,tv_update_info;
	private PopupWindow UpdatePop_2;
	private Context context;
	private String title,message,strURL,isMustUpdate;
	private DownApkUtils mFileUtils;
	private static final String TAG="---------DOWNLOADAPK";
    /**
     * Created on the constructing thread, so the progress task and the failure cleanup posted to
     * it run there rather than on the download thread.
     */
    private Handler DownHandler=new Handler();
    private String fileEx="";
    private String fileNa="";
    /**
     * One fixed id, so every notify and cancel call acts on the same notification entry.
     */
    private static final int mNotificationID=1;
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private RemoteViews mRemoteViews;
	
	public UpdatePop(Context context,View mParentView,String title,String message,String down_adddress,String isMustUpdata) {
		super();
		this.context = context;
		this.mParentView = mParentView;
		this.title=title;
		this.message=message;
		this.strURL=down_adddress;
		this.isMustUpdate=isMustUpdata;
	}
	public PopupWindow createUpdatePop() {
		update_view = View.inflate(context, R.layout.pop_update, null);
		UpdatePop_2 = new PopupWindow(update_view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		UpdatePop_2.showAtLocation(mParentView, Gravity.CENTER, 0, 0);
		findViews();
		setListener();
		return UpdatePop_2;
	}
	private void findViews() {
		RelativeLayout rl_updatepop = (RelativeLayout) update_view.findViewById(R.id.rl_updatepop);
		FunctionUtils.PopView(rl_updatepop);
		tv_update_begin = (TextView) update_view.findViewById(R.id.tv_update_begin);
		tv_update_cancel = (TextView) update_view.findViewById(R.id.tv_update_cancel);
		tv_update_title = (TextView) update_view.findViewById(R.id.tv_update_title);
		tv_update_info = (TextView) update_view.findViewById(R.id.tv_update_info);
		tv_update_title.setText("发现新版本："+title);
		tv_update_info.setText(message);
		// Only the optional-update value "0" relabels the cancel button; otherwise it keeps the
		// layout's text.
		if (isMustUpdate.equals("0")){
			tv_update_cancel.setText("取消");
		}
	}
	private void setListener() {
		tv_update_begin.setOnClickListener(this);
		tv_update_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_update_begin:
			if(NetUtils.isWifi(context)){
			// Both parts come from the last "." and "/" in the URL, for example a path ending
			// "/dir/app.apk" gives fileEx "apk" and fileNa "app".
			fileEx = strURL.substring(strURL.lastIndexOf(".") + 1,strURL.length());
		    fileNa = strURL.substring(strURL.lastIndexOf("/") + 1,strURL.lastIndexOf("."));
			getFile(strURL);
			initNotification();
			// The popup closes at once; from here on, progress is shown only through the
			// notification.
			UpdatePop_2.dismiss();
			}else{
				UpdatePop_2.dismiss();
				ToastUtils.showShort(context, "请切换至wifi网络");
			}
			break;
		case R.id.tv_update_cancel:
			if (isMustUpdate.equals("0")){
				UpdatePop_2.dismiss();
				// Stores the declined version title under the key "chain_updata" before the popup
				// is gone.
				SPUtils.putString(context, "chain_updata", title);
			}else{
			UpdatePop_2.dismiss();
			MyApp myapp = MyApp.getInstance();
			// When the update is mandatory, declining it closes all activities through the
			// application instance.
			myapp.finishAllActivity();
			}
			break;
		}
	}
	
	private Runnable mProgressTask=new Runnable(){
		@Override
		public void run() {
			   //从下载工具中获取已下载大小和总大小
			   long already=  mFileUtils.getReaded();
			   long total=mFileUtils.getAllSize();
			  
			   
			   StringBuffer progress = new StringBuffer("下载中...");
			   progress.append(already).append("kb");
			   progress.append("/").append(total).append("kb");
			   
			   //判断当前进度
			   if(already < total){
				   //设置Notification的提示信息
				   mRemoteViews.setTextViewText(R.id.progressTv, progress.toString());
				  
				   // The multiplication is done in long before dividing, so for example 300 of
				   // 1200 gives 25 instead of truncating to 0; the branch condition already <
				   // total means total is above zero here whenever already is non-negative.
				   int rate = (int)((already*100)/total);
				   mRemoteViews.setProgressBar(R.id.progressBar, 100, rate, false);
				   
				   //设置Notification
				   mNotification.contentView =mRemoteViews;
				   // Reusing mNotificationID replaces the same entry each tick rather than
				   // stacking new notifications.
				   mNotificationManager.notify(mNotificationID, mNotification);
				   
				   //0.5s后继续执行该task
				   DownHandler.postDelayed(mProgressTask, 500);
			   }else{
				   //下载完毕后，改变通知栏
					mRemoteViews.setTextViewText(R.id.progressTv, "下载完成");
					 mRemoteViews.setProgressBar(R.id.progressBar, 100, 100, false);
					
					//设置Notification
					mNotification.contentView = mRemoteViews;
					// Replacing the ongoing and no-clear flags with auto-cancel lets the user
					// dismiss the finished notification.
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(mNotificationID, mNotification);

			   }
		}
	};

	/**
	 * onCompleted is empty; the progress loop ends on its own once already is no longer below
	 * total.
	 */
	private DownApkUtils.DownloadCallBack mDownloadCallBack = new DownApkUtils.DownloadCallBack(){

		@Override
		public void onStart() {
			// 0.5s后执行mProgressTask
			DownHandler.postDelayed(mProgressTask, 500);
		}

		@Override
		public void onCompleted() {

		}

	};
	
	private void initNotification(){
		 mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		//实例化通知栏
		 mNotification = new Notification();
		mNotification.icon = R.mipmap.app_icon; //通知栏图标
		mNotification.tickerText = "正在下载。。。";
		// Ongoing plus no-clear keep the progress notification from being swiped away while the
		// download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		
		mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.down_notification);
		
		// Tapping the notification starts the hosting activity's own intent; the cast requires the
		// context passed in to be an Activity.
		PendingIntent pi = PendingIntent.getActivity(context, 0, 
			                     ((Activity) context).getIntent(), 0);
		
		mNotification.contentIntent = pi;
	}
	
	private void getFile(final String strPath){
		// The download and the file opening both run on this new thread. Any exception is logged,
		// and cleanup is posted back to DownHandler, which stops the progress loop, removes the
		// notification and shows a failure toast.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					getSourceData(strPath);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
					DownHandler.post(new Runnable(){
						@Override
						public void run() {
							DownHandler.removeCallbacks(mProgressTask);
							mNotificationManager.cancel(mNotificationID);
							ToastUtils.showShort(context, "下载失败");
						}
					});
				}
			}
		}).start();
	}

	private void getSourceData(String strPath) throws Exception {
		//使用自定义的文件下载类进行下载
				mFileUtils = new DownApkUtils();
				//设置下载回调
				mFileUtils.setDownloadCallBack(mDownloadCallBack);
		File myTempFile = mFileUtils.getData(strPath,"LChealth",fileNa+"."+fileEx);
		// Called on the background thread only after getData has returned the file.
		openFile(myTempFile);
	}

	private void openFile(File f) {
		Intent intent = new Intent();
		// A new-task flag is needed to start an activity from a context that may not be an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = getMIMEType(f);
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}

	private String getMIMEType(File f) {
		String type = "";
		String fName = f.getName();
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*/*";
		}
		return type;
	}
}
