/*
 * Lists unfinished downloads. Each row shows title, image, byte counts, a progress bar and a state
 * label. A download button starts, resumes or pauses the download according to the numeric status.
 * In selection mode, toggled by setFlag, the button area is hidden and a checkbox adds or removes
 * the item in deleteList, keyed by id. Each row holder is registered on an Otto bus while its view
 * is attached.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.download.DownloadServices;
import com.zennoria.androidhealthappboss.download.FileUtil;
import com.zennoria.androidhealthappboss.events.DeleteOrPause;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.fragment.chain.ChainOutLineFragmemnt;
import com.zennoria.androidhealthappboss.util.BusFactory;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class OutLineAdapter extends BaseAdapter {
	String TAG="lwldown_OutLineAdapter";
	private ArrayList<String> itemIdList = new ArrayList<String>();
	/**
	 * Selected items keyed by DownSatus id. getDeleteList hands out this same map, so changes made
	 * by the caller and the adapter are visible to both; setDeleteList swaps in another map.
	 */
	HashMap<String, DownSatus> deleteList = new HashMap<>();
	/**
	 * Held by reference, so changes the caller makes show on the next redraw.
	 */
	private ArrayList<DownSatus> outLienList;

	private boolean flag = false;
	/**
	 * Flips selection mode without redrawing, so the caller must call notifyDataSetChanged for
	 * rows to switch.
	 */
	public void setFlag(){
		if(flag){
			flag=false;
		}else{
			flag=true;
		}
	}
	public OutLineAdapter(Context context,ArrayList<DownSatus> outLienList) {
		this.outLienList=outLienList;
		this.context=context;
	}
    public HashMap<String, DownSatus> getDeleteList(){
        return deleteList;
    }
	public void setDeleteList(HashMap<String, DownSatus> deleteList) {
		this.deleteList = deleteList;
	}



	@Override
	public int getCount() {
		return outLienList==null? 0:outLienList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, assumes the list is non-null.
		return outLienList .get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    private boolean downloadError=false;
	private final Context context;
	private final ReentrantLock taskLock = new ReentrantLock();
	private LinearLayout ll_download;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OutLineHolder holder = null;
        if(convertView == null) {
            holder = new OutLineHolder(context);
            convertView = View.inflate(parent.getContext(), R.layout.item_outline, null);
            final OutLineHolder busHolder = holder;
            // Registration follows the attach state, so each holder gets bus events only while its
            // row is attached and is unregistered on detach.
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    BusFactory.getBus().register(busHolder);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    BusFactory.getBus().unregister(busHolder);
                }
            });
            holder.iv_outlining_checked = (ImageView) convertView.findViewById(R.id.iv_outlining_checked);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_loadprogress = (TextView) convertView.findViewById(R.id.tv_loadprogress);
            holder.tv_currentsize = (TextView) convertView.findViewById(R.id.tv_currentsize);
            holder.tv_totalsize = (TextView) convertView.findViewById(R.id.tv_totalsize);
            holder.tv_download_state = (TextView) convertView.findViewById(R.id.tv_download_state);
            holder.ll_download = (LinearLayout) convertView.findViewById(R.id.ll_download);
            convertView.setTag(holder);

        }else
        {
            holder =(OutLineHolder) convertView.getTag();
        }
		final DownSatus outLineBean=outLienList.get(position);
		// The holder records the entry it currently shows, which changes as the row is recycled.
		holder.chainOutLineBean=outLineBean;
		final OutLineHolder checkHolder = holder;
		holder.tv_currentsize.setText(Formatter.formatFileSize(parent.getContext(),outLineBean.getCurrent()));
		// Sizes go through a string into Long.parseLong and are scaled down so that totals
		// above Integer.MAX_VALUE bytes, roughly 2 GB, still fit the progress bar.
		long totalSize = Long.parseLong(outLineBean.getTotal() + "");
		long currentSize = Long.parseLong(outLineBean.getCurrent() + "");
		// Worked example: a total of 5,000,000,000 bytes gives 5,000,000,000 / 2,147,483,647 = 2,
		// plus 1, so the scale is 3. The bar max becomes 1,666,666,666, and 3,000,000,000 bytes
		// downloaded shows as 1,000,000,000. Any total below Integer.MAX_VALUE gets scale 1.
		long sizeScale = totalSize / Integer.MAX_VALUE + 1;
		holder.progressBar.setMax((int) (totalSize / sizeScale));
		holder.progressBar.setProgress((int) (currentSize / sizeScale));
		holder.tv_totalsize.setText(Formatter.formatFileSize(parent.getContext(),outLineBean.getTotal()));
		holder.tv_loadprogress.setText("已下载" + FileUtil.getPercent(outLineBean.getCurrent(), outLineBean.getTotal()) + "%");
		holder.tv_title.setText(outLineBean.title);
		FunctionUtils.DownLoadImage(outLineBean.pictureUrl,holder.iv_image,R.mipmap.bannerdefault);
		// The listener is replaced on every bind so it captures this row's current entry. It
		// toggles membership, updates the icon at once and posts Adjust so the fragment can react
		// to the new selection.
		holder.iv_outlining_checked.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteList.containsKey(outLineBean.getId())) {
					deleteList.remove(outLineBean.getId());
					checkHolder.iv_outlining_checked.setImageResource(R.drawable.shape_uncheck);
					EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
				} else {
					deleteList.put(outLineBean.getId(), outLineBean);
					checkHolder.iv_outlining_checked.setImageResource(R.mipmap.checked);
					EventBus.getDefault().post(new ChainOutLineFragmemnt.Adjust());
				}
			}
		});
		// The checkbox icon is reset from deleteList on every bind, so recycled rows show their
		// own entry's state.
		if(deleteList.containsKey(outLineBean.getId())){
			holder.iv_outlining_checked.setImageResource(R.mipmap.checked);
		}else{
			holder.iv_outlining_checked.setImageResource(R.drawable.shape_uncheck);
		}

		holder.iv_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
         		LogUtils.e(TAG,"outLineBean.getStatu() "+outLineBean.getStatu());
				// Statuses 4 and 2 start the download, which needs a connection. Without mobile
				// data the service starts at once and the status becomes 6. setStatus is not
				// called on this path, so the label changes on the next bind.
				if(4==outLineBean.getStatu()||2==outLineBean.getStatu()) {
					if (NetUtils.isConnected(context)) {
						if (!NetUtils.isMobileConnected(context)) {
							DownloadServices.startDownService(v.getContext(), outLineBean);
							outLineBean.setStatu(6);
						} else {
							// on mobile data, ask before downloading
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
							alertDialog.setTitle("温馨提示");
							alertDialog.setIcon(R.mipmap.app_icon);
							alertDialog.setMessage("您的wifi已经断开,是否继续下载");
							// The negative button carries the continue action and the positive
							// button only dismisses.
							alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									DownloadServices.startDownService(v.getContext(), outLineBean);
									outLineBean.setStatu(6);
								}
							});
							alertDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							alertDialog.show();
						}
					} else {
						// With no network only a toast is shown, and the status stays unchanged.
						Toast.makeText(context, "网络已经断开", Toast.LENGTH_SHORT).show();
					}
				}else if(3==outLineBean.getStatu()||6==outLineBean.getStatu()||5==outLineBean.getStatu()){
					DeleteOrPause deleteOrPause = new DeleteOrPause();
					deleteOrPause.type =4;
					deleteOrPause.pauseDown=outLineBean;
					EventBus.getDefault().post(deleteOrPause);
					outLineBean.setStatu(4);
					setStatus(checkHolder,outLineBean);
				}
			}
		});
		setStatus(holder,outLineBean);
		// Selection mode shows the checkbox and hides the download controls; normal mode does the
		// reverse.
		if (flag) {
			holder.iv_outlining_checked.setVisibility(View.VISIBLE);
			holder.ll_download.setVisibility(View.GONE);
		} else {
			holder.iv_outlining_checked.setVisibility(View.GONE);
			holder.ll_download.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Maps status to icon and label: 4 or 5 show the download label, 2 shows failure in red, 3
	 * shows the pause label with the loading icon, and 6 shows the waiting label. Any other status
	 * leaves the holder's previous image and text, which on a recycled row belong to another
	 * entry.
	 */
	public void setStatus(OutLineHolder holder, DownSatus outLineBean) {
		if(4==outLineBean.getStatu()||5==outLineBean.getStatu()){
			holder.iv_download.setImageResource(R.mipmap.loadicon);
			holder.tv_download_state.setText("下载");
			holder.tv_download_state.setTextColor(Color.rgb(33,33,33));
		}else if(2==outLineBean.getStatu()){
			holder.iv_download.setImageResource(R.mipmap.loaderror);
			holder.tv_download_state.setText("失败");
			holder.tv_download_state.setTextColor(Color.RED);
		}
		else if(3==outLineBean.getStatu()){
			holder.iv_download.setImageResource(R.mipmap.loading);
			holder.tv_download_state.setText("暂停");
			holder.tv_download_state.setTextColor(Color.rgb(33,33,33));
		}else if(6==outLineBean.getStatu()){
			holder.iv_download.setImageResource(R.mipmap.loadicon);
			holder.tv_download_state.setText("等待");
			holder.tv_download_state.setTextColor(Color.rgb(33,33,33));
		}
	}

	/**
	 * Stores the flag and redraws every row.
	 */
	public void setErrorImage(boolean b) {
		if(b){
        	downloadError=true;
		}else{
		downloadError=false;}
		notifyDataSetChanged();
	}
	/**
	 * Adds every entry to deleteList; ids already present are overwritten rather than duplicated.
	 * It neither redraws nor posts Adjust, so the caller must do both.
	 */
	public void setAllCheched() {
		for (int i = 0; i < outLienList.size(); i++) {
			deleteList.put(outLienList.get(i).getId(), outLienList.get(i));
		}
	}

	/**
	 * Per-row view cache and Otto subscriber, registered and unregistered by the attach listener
	 * in getView.
	 */
	private class OutLineHolder{
		TextView tv_title;
		TextView tv_currentsize;
		TextView tv_totalsize;
		TextView tv_loadprogress;
		ImageView iv_download;
		ImageView iv_image;
		ImageView iv_outlining_checked;
		ProgressBar progressBar;
		TextView tv_download_state;
		LinearLayout ll_download;
		/**
		 * The entry this row currently displays, set on each bind.
		 */
		DownSatus chainOutLineBean;
		private final Context context;

		public OutLineHolder(Context context){
			this.context=context;

			// Each holder subscribes while its row view is attached to a window and
			// unsubscribes when the view is detached.
		}

		@Subscribe
		public void updateProgress(DownSatus chainOutLineBean){
		}
	}
}
