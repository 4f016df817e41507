/*
 * Search entry screen with a text field, a hot-search list loaded from the server and a local
 * history list. The history is one comma-joined string kept under the key search_history in a
 * SharedPreferences file of the same name. Submitting moves the text to the front of that string,
 * reloads the history adapter and opens SearchDetiletActivity with the term in the "name" extra.
 * Tapping a hot or history row only fills the text field.
 */
package com.zennoria.androidhealthappboss.activity.chain.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.SearchAutoAdapter;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.SearchAutoData;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;
import com.zennoria.androidhealthappboss.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText et_search;
    private TextView tv_search;
    private ListView lv_hot_search;
    private ListView lv_search_old;
    private ListView lv_content;
    private TextView tv_clear_search;
    private SearchAutoAdapter mSearchAutoAdapter;

    private LinearLayout ll_content;
    private TextView tv_content;
    private LinearLayout ll_search_f;

    private LoadingDialog loadingDialog;
    /**
     * Used both as the preferences file name and as the key inside it.
     */
    public static final String SEARCH_HISTORY = "search_history";
    SharedPreferences sp;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must be opened before the history is first saved or cleared.
        sp = getSharedPreferences(SEARCH_HISTORY, MODE_PRIVATE);

        initView();
        initData();
        initListener();
        getHotData();

    }

    private void initData() {
        mSearchAutoAdapter = new SearchAutoAdapter(this, -1, this);
        lv_search_old.setAdapter(mSearchAutoAdapter);
        lv_search_old.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reloads the history before indexing by position; the tapped entry only fills the
                // text field and does not start a search.
                mSearchAutoAdapter.initSearchHistory();
                ArrayList<SearchAutoData> list = mSearchAutoAdapter.getSearchData();
                SearchAutoData data = list.get(position);
                String content = data.getContent();
                et_search.setText(content);

            }
        });
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        tv_clear_search.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initView() {
        loadingDialog = new LoadingDialog(this);
        ll_search_f = (LinearLayout) findViewById(R.id.ll_search_f);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_hot_search = (ListView) findViewById(R.id.lv_hot_search);
        lv_search_old = (ListView) findViewById(R.id.lv_search_old);
        lv_content = (ListView) findViewById(R.id.lv_content);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search_button);
        tv_clear_search = (TextView) findViewById(R.id.tv_clear_search);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                break;
            case R.id.tv_search_button:
                // History is saved before the empty check, but saveSearchHistory ignores blank
                // text, so an empty submit only shows the prompt toast.
                saveSearchHistory();
                mSearchAutoAdapter.initSearchHistory();
                // Setting the adapter again makes the list show the reloaded history.
                lv_search_old.setAdapter(mSearchAutoAdapter);

                if ("".equals(et_search.getText().toString().trim())) {
                    ToastUtils.showShort(this, "请输入要搜索的内容");
                } else {
                    Intent intent = new Intent(SearchActivity.this, SearchDetiletActivity.class);
                    // SearchDetiletActivity reads the term from this "name" extra.
                    intent.putExtra("name", "" + et_search.getText().toString().trim());
                    startActivity(intent);
                    overridePendingTransition(R.anim.pre_in_anim, R.anim.pre_out_anim);
                }


                break;
            case R.id.tv_clear_search:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("清空所有记录");
                // The negative button carries the clearing action and the positive button only
                // closes the dialog.
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (sp != null) {
                            // Removing the key makes the next read fall back to the empty default,
                            // so the history starts again from nothing.
                            sp.edit().remove(SearchActivity.SEARCH_HISTORY).commit();
                        }

                        mSearchAutoAdapter.removeData();
                        mSearchAutoAdapter.notifyDataSetChanged();
                        dialog.dismiss();

                    }
                });
                builder.setPositiveButton("取消", null);
                builder.create().show();
                break;
        }
    }

    //保存搜索记录
    private void saveSearchHistory() {
        String text = et_search.getText().toString().trim();
        // Only non-blank trimmed text is stored.
        if (text.length() >= 1) {
            String tmpHistory = sp.getString(SEARCH_HISTORY, "");
            // String.split drops trailing empty strings, so "b,a," gives [b, a], while an empty
            // stored value gives [""].
            String[] tmpHistoryArray = tmpHistory.split(",");
            ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistoryArray));
            // Move-to-front: the first match is removed and the text is inserted at index 0, so
            // searching "a" with "b,a," stored produces "a,b,".
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            //逗号分隔
            if (history.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    // Every entry is followed by a comma, matching the split above.
                    sb.append(history.get(i) + ",");
                }
                sp.edit().putString(SearchActivity.SEARCH_HISTORY, sb.toString()).commit();

            } else {
                sp.edit().putString(SearchActivity.SEARCH_HISTORY, text + ",").commit();
            }

        }
    }

    private void getHotData() {


        VolleyHttpRequest.String_request(Constant.CHAIN_HOTVIDEO_TYPE_NEW, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("热门搜索数据", response);

                try {
                    JSONObject object = new JSONObject(response);
                    // The hot list is filled only for the success code; other codes and network
                    // errors leave it empty.
                    if (object.getString("code").equals("000000")) {
                        JSONArray data = object.getJSONArray("data");
                        data.length();

                        lv_hot_search.setAdapter(new SearchAdapter(data));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        });

    }


    /**
     * Shows hot search terms from a JSONArray of strings, one row per position.
     */
    private class SearchAdapter extends BaseAdapter {
        private JSONArray array;

        public SearchAdapter(JSONArray array) {
            this.array = array;
        }

        @Override
        public int getCount() {
            // Always reports three rows, so only array positions 0, 1 and 2 are shown.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(getApplicationContext(), R.layout.item_search, null);
            TextView tv_hottitle = (TextView) view.findViewById(R.id.tv_hottitle);
            try {
                tv_hottitle.setText(array.getString(position));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping a hot term copies it into the search field; the search
                            // itself still needs the search button.
                            et_search.setText(array.getString(position));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
