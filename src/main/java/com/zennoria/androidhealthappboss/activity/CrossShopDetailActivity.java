/*
 * Shows a paged list of cross-shop detail records for the period in the "chock_time" extra, with
 * pull-to-refresh and load-more on an XListView. Every page comes from AddDetailData, which sends
 * the token, an anchor id, a mode string and the time to CROSS_SHOP_DETAIL. A first load or
 * refresh builds a new adapter from the reply, and load more appends to the existing one. FirstId
 * and LastId carry the anchors between calls: refresh sends FirstId with mode "1", load more sends
 * LastId with mode "2". Each reply path ends in onLoad.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.CrossShopDetailAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.CrosshopDetailBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：跨店查询的明细显示界面
 */
public class CrossShopDetailActivity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener
{
	private CrossShopDetailAdapter adapter;
	private Handler mHandler;
	private LoadingDialog loadingDialog;
	private List<CrosshopDetailBean> crosshopDetailBeanList;

	/**
	 * Both start at 0 and are set only by a non-empty reply, so a refresh before any success sends
	 * 0.
	 */
	private long FirstId, LastId;

	private LinearLayout csda_layout;// 退出弹出及布局
	private Toolbar toolbar_csda;
	private ImageView iv_cada;// 退出主页
	private XListView lv_csda;// listview

	/**
	 * Each flag blocks a second delayed load of the same kind while one is waiting to run.
	 */
	private Boolean onRefreshFlag = true, onLoadMoreFlag = true; // 避免一直访问后台

	@Override
	protected int getContentViewId()
	{
		return R.layout.crossshop_detail_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		// Created on the main thread, so the delayed loads below run there and may touch the
		// views.
		mHandler = new Handler();

		csda_layout = (LinearLayout) findViewById(R.id.csda_layout);
		toolbar_csda = (Toolbar) findViewById(R.id.toolbar_csda);
		iv_cada = (ImageView) findViewById(R.id.iv_cada);
		toolbar_csda = (Toolbar) findViewById(R.id.toolbar_csda);
		lv_csda = (XListView) findViewById(R.id.lv_csda);
		loadingDialog = new LoadingDialog(CrossShopDetailActivity.this);

		iv_cada.setOnClickListener(this);
		lv_csda.setXListViewListener(this);
		lv_csda.setXListViewListener(this);
		lv_csda.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		lv_csda.setPullRefreshEnable(true);
		lv_csda.setPullLoadEnable(true);

		toolbar_csda.setTitle("");
		setSupportActionBar(toolbar_csda);
		// The first load sends id 0, mode "4" and Refresh true, so the dialog shows and a new
		// adapter is created.
		AddDetailData(0, "4", true);

	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed loads so none of them runs after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRefresh()
	{
		if (onRefreshFlag)
		{
			onRefreshFlag = false;
			// After a 2000 ms delay the refresh runs, and the flag is reset as soon as the request
			// is sent, not when its reply arrives.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// 首次加载失败时列表尚未创建
					if (crosshopDetailBeanList != null)
					{
						crosshopDetailBeanList.clear();
					}
					AddDetailData(FirstId, "1", true);
					onRefreshFlag = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onLoadMore()
	{
		if (onLoadMoreFlag)
		{
			onLoadMoreFlag = false;
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Refresh is false here, so no dialog shows and the page is appended to the
					// existing adapter.
					AddDetailData(LastId, "2", false);
					onLoadMoreFlag = true;
				}
			}, 2000);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_cada:
			finish();
			overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
		}
	}

	/**
	 * 描述：用来加载每一页的明细信息
	 * 
	 * @param id
	 *            记录的第一条id或者最后一条id
	 * @param isRefresh
	 *            1刷新 2加载
	 * @param Refresh
	 *            是否需要刷新Adapter
	 */
	private void AddDetailData(long id, String isRefresh, final boolean Refresh)
	{
		if (Refresh)
		{
			loadingDialog.show();
		}
		// "chock_time" is URL-encoded: a quarter's "year^n" is not allowed raw in a URL.
		String time = getIntent().getStringExtra("chock_time");
		String token = SPUtils.getString(CrossShopDetailActivity.this, "token",
				"");
		String Requare_Address = String.format(Constant.CROSS_SHOP_DETAIL,
				token, id, isRefresh, URLEncoder.encode(time));
		VolleyHttpRequest.String_request(Requare_Address,
				new VolleyHandler<String>()
				{

					@Override
					public void reqSuccess(String response)
					{
						if (loadingDialog.isShow())
						{
							loadingDialog.close();
						}
						Log.e("crossshop------", response);
						try
						{
							JSONObject obj = new JSONObject(response);
							String code = obj.getString("code");
							String message = obj.getString("message");
							if (code.equals("000000"))
							{
								crosshopDetailBeanList = JsonUtil
										.JsonCrossShop(response);

								// An empty page on the first load or a refresh disables loading
								// more and keeps pull-to-refresh. On load more, only further
								// loading is disabled. Both branches call onLoad() and return.
								if (crosshopDetailBeanList.size() == 0)
								{
									if (Refresh)
									{
										lv_csda.setPullRefreshEnable(true);
										lv_csda.setPullLoadEnable(false);
										lv_csda.setFooterDividersEnabled(false);
										ToastUtils.showShort(
												CrossShopDetailActivity.this,
												"暂无明细可供展示");
										onLoad();
										return;
									} else
									{
										lv_csda.setPullLoadEnable(false);
										lv_csda.setFooterDividersEnabled(false);
										onLoad();
										return;
									}
								} else
								{
									// LastId comes from the page just received; FirstId is the top
									// row's id, taken from a page that starts the list.
									LastId = crosshopDetailBeanList
											.get(crosshopDetailBeanList.size() - 1)
											.getId();// 获取最后面数据的id

									// A fresh adapter is also built when none exists yet, so a
									// load-more reply can never call addData on a null adapter.
									if (Refresh || adapter == null)
									{ // 下拉刷新
										FirstId = crosshopDetailBeanList.get(0)
												.getId();// 获取第一条记录的id
										adapter = new CrossShopDetailAdapter(
												CrossShopDetailActivity.this);
										adapter.addData(crosshopDetailBeanList);
										lv_csda.setAdapter(adapter);
									} else
									{// 加载更多
										adapter.addData(crosshopDetailBeanList);
									}

									adapter.notifyDataSetChanged();
									// A page with fewer than 10 rows counts as the last page. For
									// example, 7 rows turns load more off, while exactly 10 keeps
									// it on, and if the next page is empty it goes through the
									// empty branch above.
									if (crosshopDetailBeanList.size() < 10)
									{
										lv_csda.setPullLoadEnable(false);
										lv_csda.setFooterDividersEnabled(false);
									}

								}
							} else if (code.equals("000101"))
							{
								// Code "000101" opens the exit popup over csda_layout and shows no
								// list change.
								new BossNotifyExitPop(
										CrossShopDetailActivity.this, csda_layout)
										.createNotifyExitPop();
							} else
							{
								ToastUtils.showShort(
										CrossShopDetailActivity.this, message);
							}
							// Runs for every parsed response, including error codes; the catch
							// below runs it after a JSONException.
							onLoad();
						} catch (JSONException e)
						{
							e.printStackTrace();
							onLoad();
							ToastUtils.showShort(CrossShopDetailActivity.this,
									"数据解析失败");
						}
					}

					@Override
					public void reqError(String error)
					{
						if (loadingDialog.isShow())
						{
							loadingDialog.close();
						}
						onLoad();
						ToastUtils.showShort(CrossShopDetailActivity.this,
								"网络请求失败");
					}
				});
	}

	/**
	 * 加载数据完成时调用
	 */
	private void onLoad()
	{
		// Stops both the refresh and the load-more indicator, so the same method ends either kind
		// of load.
		lv_csda.stopRefresh();
		lv_csda.stopLoadMore();
		// The refresh label shows the device's local time when the reply was handled, not a server
		// time.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lv_csda.setRefreshTime(format.format(new Date()));
	}
}
