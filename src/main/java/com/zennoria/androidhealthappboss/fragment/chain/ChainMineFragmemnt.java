/*
 * Builds the user's "mine" page from stored login state plus a profile request. initView and
 * onResume both read the chain_isLogin flag and cached values from SPUtils, then show either a
 * logged-out layout or the profile layout. In the logged-in case they show the loading dialog and
 * call GetUserMsg. GetUserMsg sends the stored token to Constant.CHAIN_MINE and, on a success
 * code, fills in the nickname, level badge, VIP text, masked phone and unread-message marker, and
 * sets isVip. onClick routes each of the fifteen registered views to a screen, checking login for
 * nine of them and also VIP for sharing.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainAboutMineActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainCheckPleaseUser;
import com.zennoria.androidhealthappboss.activity.chain.ChainLoginActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMessageActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMineProblemHelpActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainMyTeamActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayHistoryActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainPayVipActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainShareActivity;
import com.zennoria.androidhealthappboss.activity.chain.ChainShopLActivity;
import com.zennoria.androidhealthappboss.activity.chain.MineSettingActivity;
import com.zennoria.androidhealthappboss.activity.chain.MyWalletActivity;
import com.zennoria.androidhealthappboss.activity.chain.SettingPersionMessageActivity;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.pop.NotifyExitPop;
import com.zennoria.androidhealthappboss.pop.ServicePhonePop;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.CustomImageView;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainMineFragmemnt extends BaseFragment implements View.OnClickListener {

	private LinearLayout ll_mine_all;
	private CustomImageView mine_head;
	private TextView tv_level, tv_user_phone, tv_vip_time, tv_inviteCode,
			tv_myfragment_message_nored, tv_setting_icon;
	private String name, phoneNumber;
	private RelativeLayout cv_about_mine, cv_mymessage, cv_mycontactservice,
			cv_myhelp, cv_myopinion, cv_myshare, cv_setting, cv_agent;
	private LinearLayout cv_mywallet, cv_myhistoryrecord, cv_myappreciation,
			cv_myteam, ll_mine_message;
	private RelativeLayout cv_checkplease_people;
	/**
	 * Set only by a successful profile response (isVip of 1 gives true). A failed request leaves
	 * it as it was, so the share row refuses until the first successful response.
	 */
	private Boolean isVip = false;// 是否是会员
	/**
	 * Created once in initView. It is shown before each profile request and closed in both the
	 * success and error callbacks of that request.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * Although it is held as an ImageView, it shows the level badge picked from levelh5 in
	 * GetUserMsg. It is visible only while logged in.
	 */
	private ImageView tv_identifying_name;

	/**
	 * Binds every view and then applies the same logged-out or logged-in branch as onResume.
	 * headphoto is read before the branch but is used only when logged in.
	 */
	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		ll_mine_all = (LinearLayout) view.findViewById(R.id.ll_mine_all);
		cv_about_mine = (RelativeLayout) view.findViewById(R.id.cv_about_mine);
		cv_mywallet = (LinearLayout) view.findViewById(R.id.cv_mywallet);
		cv_myhistoryrecord = (LinearLayout) view
				.findViewById(R.id.cv_myhistoryrecord);
		cv_myappreciation = (LinearLayout) view
				.findViewById(R.id.cv_myappreciation);
		cv_myteam = (LinearLayout) view.findViewById(R.id.cv_myteam);
		cv_mymessage = (RelativeLayout) view.findViewById(R.id.cv_mymessage);
		cv_mycontactservice = (RelativeLayout) view
				.findViewById(R.id.cv_mycontactservice);
		cv_myhelp = (RelativeLayout) view.findViewById(R.id.cv_myhelp);
		cv_myopinion = (RelativeLayout) view.findViewById(R.id.cv_myopinion);
		cv_myshare = (RelativeLayout) view.findViewById(R.id.cv_myshare);
		cv_setting = (RelativeLayout) view.findViewById(R.id.cv_setting);
		cv_checkplease_people = (RelativeLayout) view
				.findViewById(R.id.cv_checkplease_people);
		mine_head = (CustomImageView) view.findViewById(R.id.mine_head);
		tv_level = (TextView) view.findViewById(R.id.tv_level);
		tv_identifying_name = (ImageView) view
				.findViewById(R.id.tv_identifying_name);
		ll_mine_message = (LinearLayout) view
				.findViewById(R.id.ll_mine_message);
		tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
		tv_vip_time = (TextView) view.findViewById(R.id.tv_vip_time);
		tv_inviteCode = (TextView) view.findViewById(R.id.tv_inviteCode);
		tv_myfragment_message_nored = (TextView) view
				.findViewById(R.id.tv_myfragment_message_nored);
		tv_setting_icon = (TextView) view.findViewById(R.id.tv_setting_icon);
		cv_agent = (RelativeLayout) view.findViewById(R.id.cv_agent);
		loadingDialog = new LoadingDialog(getHoldingActivity());

		String headphoto = SPUtils.getString(getHoldingActivity(),
				"chain_headphoto", "");

		// TabRedIsShow defaults to true, so the settings dot shows until something stores false.
		// GetUserMsg only ever stores true.
		if (SPUtils
				.getBoolean(getHoldingActivity(), "TabRedIsShow", true)) {
			tv_setting_icon.setVisibility(View.VISIBLE);
		} else {
			tv_setting_icon.setVisibility(View.GONE);
		}

		// Logged out: the name text becomes the login prompt and the profile block, badge,
		// check-please row and phone are hidden. The head falls back to the default image.
		if (!SPUtils
				.getBoolean(getHoldingActivity(), "chain_isLogin", false)) {
			tv_level.setText("点击登录");// 点击登录文字
			ll_mine_message.setVisibility(View.GONE);// ID,姓名,VIP的整体布局
			mine_head.setImageResource(R.mipmap.mine_head);
			tv_identifying_name.setVisibility(View.GONE);
			cv_checkplease_people.setVisibility(View.GONE);
			tv_user_phone.setVisibility(View.GONE);
		} else {
			// 网络加载最新的头像
			loadingDialog.show();
			FunctionUtils.DownLoadImage(headphoto, mine_head,
					R.mipmap.mine_head);
			// The invite code comes from the cache rather than the response, so it shows at once,
			// and shows as just the label when nothing is stored.
			tv_inviteCode.setText("邀请码："
					+ SPUtils.getString(getHoldingActivity(),
							"chain_inviteCode", ""));
			tv_identifying_name.setVisibility(View.VISIBLE);
			ll_mine_message.setVisibility(View.VISIBLE);
			GetUserMsg();
		}

		// Listeners are set in both branches, because logged-out taps on the head or name text
		// lead to login.
		setListener();
	}

	// 返回fragment_chainmine_layout的id
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chainmine_layout;
	}

	// 监听事件
	private void setListener() {
		cv_mywallet.setOnClickListener(this);
		cv_myhistoryrecord.setOnClickListener(this);
		cv_myappreciation.setOnClickListener(this);
		cv_myteam.setOnClickListener(this);
		cv_mymessage.setOnClickListener(this);
		cv_mycontactservice.setOnClickListener(this);
		cv_myhelp.setOnClickListener(this);
		cv_myopinion.setOnClickListener(this);
		cv_myshare.setOnClickListener(this);
		cv_setting.setOnClickListener(this);
		mine_head.setOnClickListener(this);
		cv_checkplease_people.setOnClickListener(this);
		tv_level.setOnClickListener(this);
		cv_about_mine.setOnClickListener(this);
		cv_agent.setOnClickListener(this);
	}

	// 监听事件
	@Override
	public void onClick(View v) {
		// Every login check rereads chain_isLogin at click time instead of using the state seen in
		// initView. When logged out, the head, name text and agent row open login with from=4,
		// while the other gated rows only show a toast.
		switch (v.getId()) {
		case R.id.mine_head:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				startActivity(new Intent(getHoldingActivity(),
						ChainLoginActivity.class).putExtra("from", 4));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			} else {
				startActivity(new Intent(getHoldingActivity(),
						SettingPersionMessageActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		// When logged in, tapping the name text does nothing.
		case R.id.tv_level:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				startActivity(new Intent(getHoldingActivity(),
						ChainLoginActivity.class).putExtra("from", 4));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		case R.id.cv_mywallet:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				startActivity(new Intent(getHoldingActivity(),
						MyWalletActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		case R.id.cv_myhistoryrecord:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				startActivity(new Intent(getHoldingActivity(),
						ChainPayHistoryActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		case R.id.cv_myappreciation:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				startActivity(new Intent(getHoldingActivity(),
						ChainPayVipActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}

			break;
		case R.id.cv_myteam:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				startActivity(new Intent(getHoldingActivity(),
						ChainMyTeamActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		case R.id.cv_mymessage:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				startActivity(new Intent(getHoldingActivity(),
						ChainMessageActivity.class));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			}
			break;
		case R.id.cv_agent:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				startActivity(new Intent(getHoldingActivity(),
						ChainLoginActivity.class).putExtra("from", 4));
				getHoldingActivity().overridePendingTransition(
						R.anim.next_in_anim, R.anim.next_out_anim);
			} else {
				// A logged-in tap on the agent row goes through Navigator instead of starting an
				// activity here.
				Navigator navigator = new Navigator();
				navigator.toAgent(getHoldingActivity());
			}
			break;
		// The opinion, help, service, settings, about and check-please rows open without any login
		// check.
		case R.id.cv_myopinion:
			startActivity(new Intent(getHoldingActivity(),
					ChainShopLActivity.class));

			getHoldingActivity().overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		case R.id.cv_myhelp:
			startActivity(new Intent(getHoldingActivity(),
					ChainMineProblemHelpActivity.class));
			getHoldingActivity().overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		case R.id.cv_mycontactservice:
			selectMethod();
			break;
		case R.id.cv_myshare:
			if (!SPUtils.getBoolean(getHoldingActivity(),
					"chain_isLogin", false)) {
				ToastUtils.showShort(getHoldingActivity(), "请先登录");
			} else {
				// isVip reflects the latest successful GetUserMsg response, or false if none has
				// arrived yet.
				if (!isVip) {// 当不是会员的时候
					ToastUtils.showShort(getHoldingActivity(),
							"您还不是会员，无法分享");
				} else {
					startActivity(new Intent(getHoldingActivity(),
							ChainShareActivity.class));
					getHoldingActivity().overridePendingTransition(
							R.anim.next_in_anim, R.anim.next_out_anim);
				}
			}
			break;
		case R.id.cv_setting:
			startActivity(new Intent(getHoldingActivity(),
					MineSettingActivity.class));
			getHoldingActivity().overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		case R.id.cv_about_mine:
			startActivity(new Intent(getHoldingActivity(),
					ChainAboutMineActivity.class));
			getHoldingActivity().overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		case R.id.cv_checkplease_people:
			// This row is made visible only by a successful response for a non-VIP user, and it is
			// hidden when logged out. It passes from=3 to the next screen.
			startActivity(new Intent(getHoldingActivity(),
					ChainCheckPleaseUser.class).putExtra("from", 3));

			getHoldingActivity().overridePendingTransition(
					R.anim.next_in_anim, R.anim.next_out_anim);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the phone popup from the service_phonenumber string resource, anchors it to
	 * ll_mine_all, and shows it through createTelPop.
	 */
	private void selectMethod() {
		ServicePhonePop phonePop = new ServicePhonePop(getHoldingActivity(),
				getResources().getString(R.string.service_phonenumber),ll_mine_all);
		phonePop.createTelPop();
	}

	// 获取用户信息
	private void GetUserMsg() {

		// Sends the stored chain_token, which is empty if none is stored. The page is updated only
		// inside the callbacks, after the request returns.
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("token",
				SPUtils.getString(getHoldingActivity(), "chain_token", ""));
		VolleyHttpRequest.String_request(Constant.CHAIN_MINE, map,
				new VolleyHandler<String>() {

					@Override
					public void reqSuccess(String response) {
						LogUtils.e("---个人数据---", response);
						loadingDialog.close();
						try {
							JSONObject obj = new JSONObject(response);
							// code and message must both be present. A missing key throws
							// JSONException, which is only printed, so the views keep their old
							// content (the dialog is already closed).
							String code = obj.getString("code");
							String message = obj.getString("message");
							// 000000 fills in the profile, 000101 shows the exit notice popup, and
							// any other code shows the server's message as a toast.
							if (code.equals("000000")) {
								JSONObject obj2 = obj.getJSONObject("data");
								LogUtils.e("未读消息标示",""+obj2.getInt("unReadMsg"));
								// Only a positive unread count writes TabRedIsShow. A count of
								// zero hides the dot but leaves the stored flag as it was.
								if (obj2.getInt("unReadMsg") > 0) {
									tv_myfragment_message_nored
											.setVisibility(View.VISIBLE);
									SPUtils.putBoolean(getHoldingActivity(), "TabRedIsShow", true);
								} else {
									tv_myfragment_message_nored
											.setVisibility(View.GONE);
								}
								// levelh5 must be between 1 and 7, because it indexes the seven
								// badge images as level - 1. For example, 1 picks tongsheng and 7
								// picks zhuangyuan.
								int level = obj2.getInt("levelh5");
								int[] imgs = new int[] { R.mipmap.tongsheng,
										R.mipmap.xiucai, R.mipmap.juren,
										R.mipmap.jinshi, R.mipmap.tanhua,
										R.mipmap.bangyan, R.mipmap.zhuangyuan };
								tv_identifying_name
										.setImageResource(imgs[level - 1]);

								// The default "0000" gives the substring below at least four
								// characters when no mobile is stored.
								String phoneNum = SPUtils.getString(
										getHoldingActivity(), "chain_mobile",
										"0000");

								// An empty userName falls back to the prefix plus the last four
								// characters of the stored mobile, so 13912345678 gives 5678. name
								// always holds the same text that tv_level shows.
								if ("".equals(obj2.getString("userName"))) {
									tv_level.setText("用户"
											+ phoneNum.substring(
													phoneNum.length() - 4,
													phoneNum.length()));
									name = "用户"
											+ phoneNum.substring(
													phoneNum.length() - 4,
													phoneNum.length());
								} else {
									tv_level.setText(obj2.getString("userName"));
									name = obj2.getString("userName");
								}

								// Only the value 1 counts as VIP. Any other integer gives false.
								int is = obj2.getInt("isVip");
								if (is == 1) {
									isVip = true;
								} else {
									isVip = false;
								}

								// "0" gives the plain-member text. Any other value is shown as a
								// number of days, so "30" becomes 有效期：30天.
								if (obj2.getString("vipExpTime").equals("0")) {
									tv_vip_time.setText("普通会员");
								} else {
									tv_vip_time.setText("有效期："
											+ obj2.getString("vipExpTime")
											+ "天");
								}
								tv_user_phone.setVisibility(View.VISIBLE);
								// Keeps characters 0 to 2 and everything from index 7, so
								// 13912345678 becomes 139****5678. The mobile must have at least
								// seven characters.
								tv_user_phone.setText(obj2.getString("mobile")
										.substring(0, 3)
										+ "****"
										+ obj2.getString("mobile").substring(7)); // 用户手机号

								// The check-please row is offered only to non-VIP users and is
								// hidden for VIPs.
								if (!isVip) {
									cv_checkplease_people
											.setVisibility(View.VISIBLE);
								} else {
									cv_checkplease_people
											.setVisibility(View.GONE);
								}
								// An empty vipExpTime replaces the text set above with the
								// plain-member label. Otherwise the value is parsed as an integer
								// and cached under chain_vipExptime.
								if ("".equals(obj2.getString("vipExpTime"))
										|| obj2.getString("vipExpTime") == null) {
									tv_vip_time.setText("普通会员");
								} else {
									SPUtils.putInt(
											getHoldingActivity(),
											"chain_vipExptime",
											Integer.valueOf(obj2
													.getString("vipExpTime")));
								}
							} else if (code.equals("000101")) {
								// The exit notice popup is anchored to ll_mine_all, like the
								// service phone popup.
								new NotifyExitPop(getHoldingActivity(),
										ll_mine_all).createNotifyExitPop();
							} else {
								ToastUtils.showShort(getHoldingActivity(),
										message);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void reqError(String error) {
						// The dialog must close here too, or it would stay on screen after a
						// network failure.
						loadingDialog.close();
						ToastUtils.showShort(getHoldingActivity(), "网络连接错误");
					}
				});
	}

	/**
	 * Rereads the stored login state and cached values each time the fragment resumes, so changes
	 * made on other screens appear when the user returns. Unlike initView, it leaves
	 * tv_setting_icon unchanged. When logged in, it shows the dialog and makes a fresh profile
	 * request.
	 */
	@Override
	public void onResume() {
		String headphoto = SPUtils.getString(getHoldingActivity(),
				"chain_headphoto", "");
		if (!SPUtils
				.getBoolean(getHoldingActivity(), "chain_isLogin", false)) {
			tv_level.setText("点击登录");
			ll_mine_message.setVisibility(View.GONE);
			tv_identifying_name.setVisibility(View.GONE);
			mine_head.setImageResource(R.mipmap.mine_head);
			cv_checkplease_people.setVisibility(View.GONE);
			tv_user_phone.setVisibility(View.GONE);
		} else {
			loadingDialog.show();
			FunctionUtils.DownLoadImage(headphoto, mine_head,
					R.mipmap.mine_head);
			tv_inviteCode.setText("邀请码："
					+ SPUtils.getString(getHoldingActivity(),
							"chain_inviteCode", ""));
			tv_identifying_name.setVisibility(View.VISIBLE);
			ll_mine_message.setVisibility(View.VISIBLE);
			GetUserMsg();
		}
		setListener();
		super.onResume();
	}
}
