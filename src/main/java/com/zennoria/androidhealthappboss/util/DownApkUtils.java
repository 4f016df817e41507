/*
 * Downloads a URL to a file under external storage and tracks progress in kilobytes. getData opens
 * the connection and records the total size, then writeSD streams the body into a newly created
 * file. writeSD updates the read count under the object's lock, so another thread can poll
 * getReaded and getAllSize. An optional callback is told when copying starts and when it
 * completes.
 */
package com.zennoria.androidhealthappboss.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownApkUtils {
	private static final String TAG="DOWNLOADAPK";
	private String SDPATH;
	/**
	 * Both values are whole KB and are read through synchronized getters, so a polling thread sees
	 * current values.
	 */
	private long mReaded,mAllSize;
	private DownloadCallBack mDownloadCallBack;
	public DownApkUtils(){
		SDPATH=Environment.getExternalStorageDirectory()+"/";
	}
	public String getSDPATH(){
		return SDPATH;
	}
	/**
	 * Any existing file with this name is deleted first, so a repeat download starts from an empty
	 * file.
	 */
	public File creatSDFile(String fileName) throws IOException{
		File file = new File(SDPATH+fileName);
		if(file.exists()){
			file.delete();
		}
		file.createNewFile();
		return file;
	}
	public File creatSDDir(String dirName){
		File dir = new File(SDPATH+dirName);
		if(!dir.exists()){
			dir.mkdir();
		}
		return dir;
	}

	public boolean isFileExist(String fileName){
		File file = new File(SDPATH+fileName);
		return file.exists();
	}
	public File writeSD(String path,String fileName,InputStream input){
		File file = null;
		OutputStream output = null;
		try{
			creatSDDir(path);
			file = creatSDFile(path+"/"+fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[10*1024];
			int len;
			long all = 0;
			if(mDownloadCallBack!=null){
				mDownloadCallBack.onStart();
			}
			// Progress is the total bytes divided by 1024 and rounded down: after 15,000 bytes,
			// mReaded is 14.
			while((len = input.read(buffer))!=-1){
				output.write(buffer,0,len);
				all+=len;
				synchronized(this){ mReaded = all/1024; }
			}
			output.flush();
			if(mDownloadCallBack!=null){
				mDownloadCallBack.onCompleted();
			}
		}catch(Exception e){
			Log.i(TAG, "writeSD_Exception:"+e.getMessage());
			e.printStackTrace();
			if(file!=null){
				file.delete();
			}
			file = null;
		}finally {
			try{
				output.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		return file;
	}
	public File getData(String urlPath,String dir,String filename) throws Exception{
		URL myURL = new URL(urlPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		// Integer division to KB: 2,500,000 bytes gives 2441, and an unknown length of -1 gives 0.
		mAllSize = conn.getContentLength()/1024;
		mReaded = 0;
		Log.i(TAG, "ContentLength:"+mAllSize+"KB");
		InputStream is = conn.getInputStream();
		if(is==null){
			Log.i(TAG, "stream is null");
			throw new RuntimeException("stream is null");
		}
		try{
			return writeSD(dir, filename, is);
		}finally{
			try{
				is.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	public synchronized long getReaded(){
		return mReaded;
	}
	public synchronized long getAllSize(){
		return mAllSize;
	}
	public void setDownloadCallBack(DownloadCallBack callback){
		this.mDownloadCallBack = callback;
	}
	public interface DownloadCallBack{
		public void onStart();
		public void onCompleted();
	}
}
