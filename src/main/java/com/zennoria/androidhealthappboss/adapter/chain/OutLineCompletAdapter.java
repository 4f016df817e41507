/*
 * Lists finished downloads with title, image, size and duration. In selection mode, toggled by
 * setFlag, both the checkbox and a tap on the row add or remove the entry in deleteList, keyed by
 * id, and post Adjust. In normal mode a row tap opens the video player through Navigator, passing
 * the entry's URLs and id.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.fragment.chain.ChainOutLineFragmemnt;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class OutLineCompletAdapter extends BaseAdapter {
	/**
	 * Selected entries keyed by id. getDeleteList returns this same map, not a copy.
	 */
	HashMap<String,DownSatus> deleteList=new HashMap<>();
	private ArrayList<DownSatus> outLienList;
	private Context context;
	public OutLineCompletAdapter(Context context,ArrayList<DownSatus> outLienList) {
		this.outLienList=outLienList;
		this.context=context;
	}
	public HashMap<String, DownSatus> getDeleteList() {
		return deleteList;
	}

	public void setDeleteList(HashMap<String, DownSatus> deleteList) {
		this.deleteList = deleteList;
	}


	public boolean allCheched = false;
	/**
	 * Selection mode. It is read on each bind and on each row tap, so a change shows after a
	 * redraw.
	 */
	public boolean flag = false;
	@Override
	public int getCount() {
		return outLienList==null? 0:outLienList.size();
	}

	@Override
	public Object getItem(int position) {
		return outLienList .get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OutLineHolder holder = null;
		if(convertView == null) {
			holder  = new OutLineHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_outline_complet, null);
			holder.iv_image   = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_title   = (TextView)  convertView.findViewById(R.id.tv_title);
			holder.tv_allCount= (TextView)  convertView.findViewById(R.id.tv_allCount);
			holder.tv_time_long = (TextView)  convertView.findViewById(R.id.tv_time_long);
			holder.iv_outlin_checked = (ImageView) convertView.findViewById(R.id.iv_outlin_checked);
			convertView.setTag(holder);

		}else
        {
            holder =(OutLineHolder) convertView.getTag();
        }
		final DownSatus outLineBean=outLienList.get(position);
		final OutLineHolder checkHolder = holder;
		holder.tv_title.setText(outLineBean.title);
		FunctionUtils.DownLoadImage(outLineBean.pictureUrl, holder.iv_image, R.mipmap.bannerdefault);
		holder.tv_allCount.setText(Formatter.formatFileSize(convertView.getContext(),outLineBean.getTotal()));
		// A duration of 0 means unknown. Otherwise the value is formatted as a clock time in GMT,
		// so 3,723,000 ms prints "01:02:03"; only values under 24 hours show in full.
		if(outLineBean.duration!=0){
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");// 时分秒
			df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));// 这一步很重要，时区有时差
			String time = df.format(outLineBean.duration);
			holder.tv_time_long.setText("时长: "+time);
		}else{
			holder.tv_time_long.setText("时长:未知 ");
		}

		holder.iv_outlin_checked.setOnClickListener(new View.OnClickListener() {
			boolean isChecked = false;

			@Override
			public void onClick(View v) {
				// Toggles membership, switches the icon directly and posts Adjust.
				if(deleteList.containsKey(outLineBean.getId())){
					deleteList.remove(outLineBean.getId());
					checkHolder.iv_outlin_checked.setImageResource(R.drawable.shape_uncheck);
					EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
				}else{
					deleteList.put(outLineBean.getId(), outLineBean);
					checkHolder.iv_outlin_checked.setImageResource(R.mipmap.checked);
					EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In selection mode a row tap acts like the checkbox. Otherwise it builds a
				// full-screen playback request for this entry.
				if(flag){
					if(deleteList.containsKey(outLineBean.getId())){
						deleteList.remove(outLineBean.getId());
						checkHolder.iv_outlin_checked.setImageResource(R.drawable.shape_uncheck);
						EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
					}else{
						deleteList.put(outLineBean.getId(), outLineBean);
						checkHolder.iv_outlin_checked.setImageResource(R.mipmap.checked);
						EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
					}
				}else{
					{
						NavigatorDownloadFinish f= new NavigatorDownloadFinish();
						f.setFull(true);
						f.setVideoUrlMp4(outLineBean.getUniqueUrl());
						// getVideoId must be a numeric string, or Long.parseLong throws.
						f.setVideoId(Long.parseLong(outLineBean.getVideoId()));
						f.setVideoUrl(outLineBean.videoUrl);
						Navigator.navigatorToVideoPlay(v.getContext(),f);

					}
				}
			}
		});
		// The icon is rebuilt from deleteList on every bind so recycled rows match their entry.
		if(deleteList.containsKey(outLineBean.getId())){
			holder.iv_outlin_checked.setImageResource(R.mipmap.checked);
		}else{
			holder.iv_outlin_checked.setImageResource(R.drawable.shape_uncheck);
		}
		if (flag) {
			holder.iv_outlin_checked.setVisibility(View.VISIBLE);
		} else {
			holder.iv_outlin_checked.setVisibility(View.GONE);
		}
			return convertView;
	}
	class OutLineHolder{
		ImageView iv_image;
		ImageView iv_outlin_checked;
        TextView tv_title;
        TextView tv_allCount;
		TextView tv_time_long;
	}

	/**
	 * Flips selection mode without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void setFlag(){
		if(flag){
			flag=false;
		}else{
			flag=true;
		}
	}
	/**
	 * Puts every entry into deleteList, overwriting existing ids. It neither redraws nor posts
	 * Adjust.
	 */
	public void setAllCheched() {
		for(int i=0;i<outLienList.size();i++){
			deleteList.put(outLienList.get(i).getId(),outLienList.get(i));
		}
	}
}
