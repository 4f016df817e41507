/*
 * Shows a staff contact list for one shop or for all shops, loaded from the server, sorted by the
 * pinyin initial of each name, filtered by typed text and jumped through by a side letter bar.
 * initView wires the views and starts a single request through getStaffMailData. On success the
 * parsed entries pass through filledData to get sort letters, are sorted, stored in SourceDateList
 * and handed to a new adapter. The search box and side bar check for a finished load before
 * acting. Tapping a row opens a phone popup for that person's mobile number, and a shop-picker
 * link, shown only for multi-shop accounts, leaves for CheckBranchShopActivity.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.StaffListViewAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.CharacterParser;
import com.zennoria.androidhealthappboss.model.PinyinStaffComparator;
import com.zennoria.androidhealthappboss.model.StaffMailBean;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.pop.TelPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.ClearEditText;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffMailListActivity extends BaseActivity implements View.OnClickListener {
	private ListView sortListView;
	private SideBar sideBar;
	private StaffListViewAdapter adapter;
	private ClearEditText mClearEditText;
	private LinearLayout ll_staff_f;
	private ImageView iv_ctfl_back;
	/**
	 * Shop id from the launching intent, 0 when the extra is absent; 0 is sent as an empty shopId
	 * rather than "0".
	 */
	private Long shopIdExtra;
	/**
	 * Full sorted list from the last successful load, null until then; filterData reads it as the
	 * source for every search.
	 */
	private List<StaffMailBean> SourceDateList;
	private TextView tv_staffselectshop_all;
	private Toolbar toolbar_ctfl;
	
	/**
	 * Shown just before the request and closed in both the success and the error callback.
	 */
	private LoadingDialog loadingDialog;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Comparator applied to the list before it reaches the adapter, both after loading and after
	 * every filter.
	 */
	private PinyinStaffComparator pinyinComparator;

	protected int getContentViewId() {
		return R.layout.staffmailactivity_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentViewId());
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialog(this);
		shopIdExtra = getIntent().getLongExtra("shopId", 0);
		ll_staff_f = (LinearLayout) findViewById(R.id.ll_staff_f);
		sortListView = (ListView) findViewById(R.id.lv_staff_country);
		iv_ctfl_back = (ImageView) findViewById(R.id.iv_staff_back);
		sideBar = (SideBar) findViewById(R.id.staff_sidrbar);
		mClearEditText = (ClearEditText) findViewById(R.id.staff_filter_edit);
		tv_staffselectshop_all = (TextView) findViewById(R.id.tv_staffselectshop_all);
		toolbar_ctfl = (Toolbar) findViewById(R.id.toolbar_staff);
		// 设置Toolbar标题
		toolbar_ctfl.setTitle("");
		setSupportActionBar(toolbar_ctfl);
		
		// The "all shops" link keeps its layout visibility unless the stored "hasMultiShop" flag
		// is exactly "1"; the stored default is "0".
		if(SPUtils.getString(this, "hasMultiShop", "0").equals("1"))
		{
			tv_staffselectshop_all.setVisibility(View.VISIBLE);
		}
		
		tv_staffselectshop_all.setOnClickListener(this);
		// 数据
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinStaffComparator();

		loadingDialog.show();
		
		// The name filter is always empty here. For example, launched without a "shopId" extra the
		// call becomes getStaffMailData("", "").
		if (shopIdExtra == 0) {
			getStaffMailData("", "");
		} else {
			getStaffMailData("",String.valueOf(shopIdExtra));
		}

		iv_ctfl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The transition is set after finish so that the closing animation is used.
				overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Does nothing until adapter is assigned by a successful load; -1 means no
				// entry has that letter.
				if (adapter == null) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's mobile number goes to TelPop, which is anchored on the root layout
				// ll_staff_f.
				String tel = ((StaffMailBean) adapter.getItem(position)).getMobile();
				TelPop telPop = new TelPop(StaffMailListActivity.this, tel, ll_staff_f);
				telPop.createTelPop();
			}
		});
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change re-filters from the full source list rather than from the
				// previous result, so deleting characters widens the match again.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_staffselectshop_all:
			Intent branchIntent = new Intent(this,CheckBranchShopActivity.class);
			// The "branch" extra 3 is passed to the picker, and this screen finishes so it does
			// not stay underneath.
			branchIntent.putExtra("branch", 3);
			startActivity(branchIntent);
			finish();
			overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
			break;

		default:
			break;
		}
	}

	/**
	 * Copies each bean's fields into a new bean and gives it a sort letter: the uppercased first
	 * character of the pinyin of ename, or of the id when ename is empty. The letter is kept if it
	 * matches A–Z and replaced by "#" otherwise; for example, a first character 'z' becomes "Z",
	 * while '1' fails the match and becomes "#". getSelling must return at least one character for
	 * the substring call.
	 */
	private List<StaffMailBean> filledData(List<StaffMailBean> date) {
		List<StaffMailBean> mSortList = new ArrayList<StaffMailBean>();

		for (int i = 0; i < date.size(); i++) {
			StaffMailBean sortModel = new StaffMailBean();
			StaffMailBean sortModelBefore = date.get(i);

			// 封装实体对象
			sortModel.setEname(sortModelBefore.getEname());
			sortModel.setId(sortModelBefore.getId());
			sortModel.setMobile(sortModelBefore.getMobile());
			sortModel.setPname(sortModelBefore.getPname());
			sortModel.setPhoto(sortModelBefore.getPhoto());
			sortModel.setInitNum(sortModelBefore.getInitNum());

			// 汉字转换成拼音
			String pinyin = characterParser
					.getSelling(sortModelBefore.getEname().equals("") ? String.valueOf(sortModelBefore.getId()) : sortModelBefore.getEname());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		if (SourceDateList != null) {
			List<StaffMailBean> filterDateList = new ArrayList<StaffMailBean>();

			if (TextUtils.isEmpty(filterStr)) {
				// Empty text passes SourceDateList itself, not a copy, so the sort below works on
				// the shared source list.
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (StaffMailBean sortModel : SourceDateList) {
					String name = sortModel.getEname();
					if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
						filterDateList.add(sortModel);
					}
				}
			}

			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		}
	}

	/**
	 * Sends the stored token, shopId and name to Constant.STAFF_MAIL and handles the JSON reply on
	 * the callbacks. The code field picks the branch: one code builds and shows the list, another
	 * opens the exit notice popup, and any other code shows the server's message in a toast.
	 */
	private void getStaffMailData(String name, String shopId) {
		Map<String, String> map = new ArrayMap<>();
		map.put("token", SPUtils.getString(this, "token", ""));
		map.put("shopId", shopId);
		map.put("name", name);
		VolleyHttpRequest.String_request(Constant.STAFF_MAIL, map, new VolleyHandler<String>() {

			@Override
			public void reqSuccess(String response) {
				// The dialog is closed first so it goes away on every outcome, including a JSON
				// parse failure.
				loadingDialog.close();
				LogUtils.e("-员工通讯录-", response);
				try {
					JSONObject obj = new JSONObject(response);
					String code = obj.getString("code");
					String message = obj.getString("message");
					if (code.equals("000000")) {
						JSONArray array = obj.getJSONArray("data");
						List<StaffMailBean> lists = new ArrayList<>();
						// Each element needs all six keys; a missing key throws JSONException,
						// which drops the whole list and only prints the stack trace.
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj2 = array.getJSONObject(i);
							StaffMailBean sortModel = new StaffMailBean();
							sortModel.setEname(obj2.getString("ename"));
							sortModel.setId(obj2.getLong("id"));
							sortModel.setMobile(obj2.getString("mobile"));
							sortModel.setPname(obj2.getString("pname"));
							sortModel.setInitNum(obj2.getInt("initNum"));
							sortModel.setPhoto(obj2.getString("photo"));
							lists.add(sortModel);
						}

						// 根据a-z进行排序源数据
						SourceDateList = filledData(lists);
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new StaffListViewAdapter(StaffMailListActivity.this, SourceDateList);
						sortListView.setAdapter(adapter);
					}else if(code.equals("000101")){
						BossNotifyExitPop bossNotifyExitPop= new BossNotifyExitPop(StaffMailListActivity.this,ll_staff_f);
						bossNotifyExitPop.createNotifyExitPop();
					}else{
						ToastUtils.showShort(StaffMailListActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void reqError(String error) {
				loadingDialog.close();
				// A transport error only shows a toast and leaves any earlier list on screen.
				ToastUtils.showShort(StaffMailListActivity.this, "网络连接错误");
			}
		});
	}
}
