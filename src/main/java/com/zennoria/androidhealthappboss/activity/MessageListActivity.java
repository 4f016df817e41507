/*
 * Displays a paged message list in an XListView with pull-to-refresh and pull-to-load-more.
 * getMessageData builds the request URL from the stored token, an anchor message id and a 0/1
 * load-or-refresh flag. The first call passes anchor 0 in load mode. A refresh or first page
 * builds a new adapter; later pages are appended to the existing one. firstId and lastId hold the
 * anchors for the next refresh and load. Pull gestures are gated by two flags and delayed 2
 * seconds through a Handler whose callbacks are cleared in onDestroy.
 */
package com.zennoria.androidhealthappboss.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.MessageListAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.MessageListBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.JsonUtil;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.XListView;
import com.zennoria.androidhealthappboss.view.XListView.IXListViewListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseActivity implements
		OnClickListener, IXListViewListener {
	private XListView xll_message_list;
	private ImageView iv_back_message;

	private MessageListAdapter adapter;

	private List<MessageListBean> list;

	private LinearLayout ll_message_f;

	/**
	 * Set from the first row only when the adapter is built, on the first page or a refresh; it
	 * stays 0 until a non-empty response arrives.
	 */
	private int firstId;

	/**
	 * Id of the last row of the latest non-empty page; an empty page leaves the previous value in
	 * place.
	 */
	private int lastId;

	private LoadingDialog loadingDialog;

	private Handler mHandler;

	private Boolean onRefreshFlag = true;

	private Boolean onLoadFlag = true;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_message_list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this);
		mHandler = new Handler();
		ll_message_f = (LinearLayout) findViewById(R.id.ll_message_f);
		iv_back_message = (ImageView) findViewById(R.id.iv_back_message);

		xll_message_list = (XListView) findViewById(R.id.xll_message_list);
		setListener();
		// Initial request: anchor 0, load mode, not a refresh; because adapter is still null, the
		// success path builds the adapter anyway.
		getMessageData(0, 0, false);
	}

	private void setListener() {
		xll_message_list.setXListViewListener(this);
		xll_message_list.setPullLoadEnable(true);
		xll_message_list.setPullRefreshEnable(true);
		xll_message_list.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		iv_back_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back_message:
				finish();
				// 返回进入动画
				overridePendingTransition(R.anim.pre_in_anim,
						R.anim.pre_out_anim);
				break;
		}
	}

	/**
	 * 请求消息列表数据
	 * 
	 * @param id
	 *            锚定id
	 * @param isRefresh
	 *            加载请求表识 0:加载 1:刷新
	 * @param ifRefresh
	 *            刷新状态表识
	 */
	private void getMessageData(int id, int isRefresh, final Boolean ifRefresh) {
		loadingDialog.show();
		// The stored token, the anchor id and the mode flag fill the MESSAGE_LIST pattern in that
		// order.
		String requestUrl = String.format(Constant.MESSAGE_LIST,
				SPUtils.getString(this, "token", ""), id, isRefresh);
		VolleyHttpRequest.String_request(requestUrl,
				new VolleyHandler<String>() {
					@Override
					public void reqSuccess(String response) {
						loadingDialog.close();
						// onLoad runs on both success and error, so the header and footer spinners
						// always stop and the refresh time is stamped.
						onLoad();
						Log.e("---消息列表--", response);
						try {
							JSONObject obj = new JSONObject(response);
							if (obj.getString("code").equals("000000")) {
								/**
								 * 获取到数据集合
								 */
								list = JsonUtil.JsonMessageList(response);
								// An empty page turns load-more off in both branches; only a
								// refresh also re-enables pull-to-refresh explicitly.
								if (list.size() == 0) {
									if (ifRefresh) {
										xll_message_list
												.setPullRefreshEnable(true);
										xll_message_list
												.setPullLoadEnable(false);
										xll_message_list
												.setFooterDividersEnabled(false);
										ToastUtils.showShort(
												MessageListActivity.this,
												"暂无消息可供展示");
									} else {

										xll_message_list
												.setPullLoadEnable(false);
										xll_message_list
												.setFooterDividersEnabled(false);
										ToastUtils.showShort(
												MessageListActivity.this,
												"暂无消息可供展示");
									}

								} else {
									// For example, a page with ids 30 down to 21 gives lastId 21,
									// and the next load-more sends anchor 21 with flag 0.
									lastId = list.get(list.size() - 1).getId();
									// adapter == null covers the first page, which arrives with
									// ifRefresh false.
									if (ifRefresh || adapter == null) {
										// a refresh asks from the top row's id
										firstId = list.get(0).getId();
										adapter = new MessageListAdapter(
												MessageListActivity.this);
										adapter.addData(list);
										xll_message_list.setAdapter(adapter);
									} else {
										adapter.addData(list);
									}

									adapter.notifyDataSetChanged();
									// 10 rows counts as a full page: a page of 7 turns load-more
									// off, while exactly 10 leaves it on, so the next pull may
									// come back empty.
									if (list.size() < 10) {
										// 不足一页，已经加载到最底了
										xll_message_list.setPullLoadEnable(false);
										xll_message_list
												.setFooterDividersEnabled(false);
									}
								}
							} else if (obj.getString("code").equals("000101")) {
								/*
								 * 弹出退出提示框
								 */
								BossNotifyExitPop exitPop = new BossNotifyExitPop(
										MessageListActivity.this,
										ll_message_f);
								exitPop.createNotifyExitPop();
							} else {
								// Other codes in load mode are treated as the end of the list; on
								// a refresh the server's message is shown instead.
								if (isRefresh != 1) {
									xll_message_list.setPullLoadEnable(false);
									xll_message_list
											.setFooterDividersEnabled(false);
									ToastUtils.showShort(
											MessageListActivity.this, "没有更多消息了");
								} else {
									ToastUtils.showShort(
											MessageListActivity.this,
											obj.getString("message"));
								}
							}

						} catch (JSONException e) {
							// A parse error only prints the stack trace, because the dialog and
							// spinners were already closed above.
							e.printStackTrace();
						}

					}

					@Override
					public void reqError(String error) {
						loadingDialog.close();
						onLoad();
						ToastUtils.showShort(MessageListActivity.this,
								"网络连接错误");
					}
				});
	}

	private void onLoad() {
		xll_message_list.stopRefresh();
		xll_message_list.stopLoadMore();
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		xll_message_list.setRefreshTime(format.format(new Date()));
	}

	@Override
	protected void onDestroy() {
		// Clears pending delayed runnables so a queued getMessageData cannot run after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A second pull during the 2 second delay is ignored. The flag resets once the request is
		// sent, not when the response arrives, so another refresh can start while one is still in
		// flight.
		if (onRefreshFlag) {
			onRefreshFlag = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getMessageData(firstId, 1, true);
					onRefreshFlag = true;
				}
			}, 2000);
		}

	}

	@Override
	public void onLoadMore() {
		// Load-more is gated the same way, with its own flag, so one pending refresh and one
		// pending load can coexist.
		if (onLoadFlag) {
			onLoadFlag = false;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getMessageData(lastId, 0, false);
					onLoadFlag = true;
				}
			}, 2000);
		}
	}

}
