/*
 * Shows a shop's customers as a list that is grouped and sorted by initial letter, with a side
 * letter bar for jumping and a text box for filtering. initView reads the optional shop id, wires
 * the views and calls getMailData. A successful response builds SourceDateList through filledData,
 * sorts it and creates the adapter. filterData and the letter bar both depend on SourceDateList
 * and the adapter, so they do nothing until that first successful response arrives. Tapping a row
 * opens FileDetailActivity with the customer's id, mobile and the shop id.
 */
package com.zennoria.androidhealthappboss.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zennoria.androidhealthappboss.adapter.SortListViewAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.CharacterParser;
import com.zennoria.androidhealthappboss.model.PinyinComparator;
import com.zennoria.androidhealthappboss.model.SortModel;
import com.zennoria.androidhealthappboss.pop.BossNotifyExitPop;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.ClearEditText;
import com.zennoria.androidhealthappboss.view.LoadingDialog;
import com.zennoria.androidhealthappboss.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerFileListActivity extends BaseActivity implements View.OnClickListener{
    private ListView sortListView;
    private ClearEditText mClearEditText;
    private List<SortModel> SourceDateList;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private SortListViewAdapter adapter;
    private LoadingDialog loadingDialog;
    private ImageView iv_ctfl_back;
    private LinearLayout ll_customerfty_f;
    /**
     * Read from the "shopId" extra with a default of 0. A value of 0 means no shop was chosen, and
     * the server is then sent an empty shop id.
     */
    private Long shopIdExtra;
    private Toolbar toolbar_ctfl;
    private TextView tv_ctflselectshop_all;

    @Override
    protected int getContentViewId() {
        return R.layout.customerfilelistactivity_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initView();
    }

    private void initView() {
        shopIdExtra = getIntent().getLongExtra("shopId", 0);
        loadingDialog = new LoadingDialog(this);
        sortListView=(ListView)findViewById(R.id.lv_ctfl_country);
        iv_ctfl_back=(ImageView)findViewById(R.id.iv_ctfl_back);
        sideBar = (SideBar) findViewById(R.id.ctfl_sidrbar);
        ll_customerfty_f=(LinearLayout)findViewById(R.id.ll_customerfty_f);
        mClearEditText=(ClearEditText)findViewById(R.id.ctfl_filter_edit);
        tv_ctflselectshop_all=(TextView)findViewById(R.id.tv_ctflselectshop_all);
        toolbar_ctfl=(Toolbar)findViewById(R.id.toolbar_ctfl);
        //多分店情况下才显示切换分店
        if (SPUtils.getString(this,"hasMultiShop", "0").equals("1")){
            tv_ctflselectshop_all.setVisibility(View.VISIBLE);
        }
        tv_ctflselectshop_all.setOnClickListener(this);

        toolbar_ctfl.setTitle("");
        setSupportActionBar(toolbar_ctfl);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // getMailData closes this dialog in both reqSuccess and reqError.
        loadingDialog.show();
            // A shop id of 0 is sent as an empty string. Any other value is sent as its decimal
            // text, so 15 becomes "15".
            if (shopIdExtra == 0){
                getMailData("", "");
            }else {
                getMailData("", String.valueOf(shopIdExtra));
            }

        iv_ctfl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if(adapter!=null){
                    // Only the first character of the touched letter is looked up.
                    // getPositionForSection gives -1 when no row has that letter, and the list
                    // then stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if(position != -1){
                        sortListView.setSelection(position);
                    }}
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which is the filtered list once
                // the user has typed a filter, not SourceDateList.
                Long userId=((SortModel) adapter.getItem(position)).getId();
                String mobile=((SortModel) adapter.getItem(position)).getMobile();
                Intent intent=new Intent(CustomerFileListActivity.this, FileDetailActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("mobile",mobile);
                // The shop id is passed on as text, so an absent extra arrives as "0".
                intent.putExtra("shopId", String.valueOf(shopIdExtra));
                startActivity(intent);
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change to the text, including when it is cleared.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.tv_ctflselectshop_all:
                intent = new Intent(this,CheckBranchShopActivity.class);
                // Opens the branch picker with a "branch" extra of 2 and finishes this screen, so
                // pressing back there does not return here.
                intent.putExtra("branch", 2);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                break;
        }
    }

    /**
     * Builds a new SortModel for each parsed row and gives it a sort letter, keeping the input
     * order and leaving the input list unchanged. The caller does the sorting.
     */
    private List<SortModel> filledData(List<SortModel> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            SortModel sortModelBefore=date.get(i);
            sortModel.setName(sortModelBefore.getName());
            sortModel.setPhotoUrl(sortModelBefore.getPhotoUrl());
            String mobile=sortModelBefore.getMobile();
            sortModel.setMobile(mobile);
            sortModel.setId(sortModelBefore.getId());
            sortModel.setEmployeeName(sortModelBefore.getEmployeeName());
            // An empty name falls back to the id's digits, so the sort letter then comes from the
            // id. For example, name "" with id 42 looks up getSelling("42").
            String pinyin = characterParser.getSelling(sortModelBefore.getName().equals("")
                    ?String.valueOf(sortModelBefore.getId())
                    :sortModelBefore.getName());
            // Only the first character of the spelling counts. A spelling starting with "z" gets
            // "Z", while a digit or any other character outside A–Z gets "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();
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
     * Keeps the rows whose name contains filterStr or whose spelling starts with it, and both
     * checks are case-sensitive. Empty text keeps every row. Before the first successful load
     * SourceDateList is null, so nothing happens.
     */
    private void filterData(String filterStr){
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if(SourceDateList!=null){
            if(TextUtils.isEmpty(filterStr)){
                // Empty text passes the source list itself on, so the sort below reorders
                // SourceDateList in place rather than sorting a copy.
                filterDateList = SourceDateList;
            }else{
                filterDateList.clear();
                for(SortModel sortModel : SourceDateList){
                    String name = sortModel.getName();
                    if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
                    {
                        filterDateList.add(sortModel);}
                }
            }
            // Both branches are sorted with pinyinComparator before the adapter shows them.
            Collections.sort(filterDateList, pinyinComparator);
            adapter.updateListView(filterDateList);
        }
    }

    private void getMailData(String mobileOrName,String shopId) {
        // The format fills in the token, mobileOrName and shopId in that order. The token comes
        // from the "token" preference, or is empty if that is absent.
        final String url = String.format(Constant.CUSTOM_MESSAGE_LIST,
                SPUtils.getString(this, "token", ""), mobileOrName,shopId);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                loadingDialog.close();
                LogUtils.e("-顾客资料-", response);
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // Code "000000" takes the success path. Each element of "data" must have name,
                    // id, mobile, photoUrl and employeeName, or getString/getLong throws and the
                    // catch below ends the handling without building the list.
                    if (code.equals("000000")) {
                        JSONArray array = obj.getJSONArray("data");
                        List<SortModel> lists = new ArrayList<SortModel>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj2 = array.getJSONObject(i);
                            SortModel sortModel = new SortModel();
                            sortModel.setName(obj2.getString("name"));
                            sortModel.setId(obj2.getLong("id"));
                            sortModel.setMobile(obj2.getString("mobile"));
                            sortModel.setPhotoUrl(obj2.getString("photoUrl"));
                            sortModel.setEmployeeName(obj2.getString("employeeName"));
                            lists.add(sortModel);
                        }
                        // SourceDateList and the adapter are set together here, so filterData
                        // always filters the same rows that this adapter was built from.
                        SourceDateList = filledData(lists);
                        Collections.sort(SourceDateList, pinyinComparator);
                        adapter = new SortListViewAdapter(CustomerFileListActivity.this, SourceDateList);
                        sortListView.setAdapter(adapter);
                    }else if (code.equals("000101")){
                        BossNotifyExitPop notifyExitPop = new BossNotifyExitPop(CustomerFileListActivity.this,ll_customerfty_f);
                        notifyExitPop.createNotifyExitPop();
                    } else {
                        ToastUtils.showShort(CustomerFileListActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {
                // A failed request only closes the dialog and shows a toast. SourceDateList stays
                // as it was, so on a first load filtering and the letter bar stay inactive.
                loadingDialog.close();
                ToastUtils.showShort(CustomerFileListActivity.this, "网络连接错误");
            }
        });
    }
}
