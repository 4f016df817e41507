/*
 * Shows a row of video-type tabs above a ViewPager that has one TypeCommonFragment per type from
 * the intent's "list" extra, and overlays a SearchFragment while the search box has text. The tab
 * views in l_type, the pager pages and list all share one index order, and checkId holds the id of
 * the selected type. Paging updates checkId and restyles the tabs through setCheck, and tapping a
 * tab moves the pager by way of getCheckPosition. Typed keywords are posted on the default
 * EventBus as KeyWord events.
 */
package com.zennoria.androidhealthappboss.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.base.BaseActivity;
import com.zennoria.androidhealthappboss.events.KeyWord;
import com.zennoria.androidhealthappboss.fragment.SearchFragment;
import com.zennoria.androidhealthappboss.fragment.TypeCommonFragment;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TypeActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.et_key)
    EditText etKey;
    @InjectView(R.id.fl_content)
    FrameLayout fl_content;
    @InjectView(R.id.iv_search)
    ImageView ivSearch;
    @InjectView(R.id.toolbar_controlfragment)
    RelativeLayout toolbarControlfragment;
    @InjectView(R.id.activity_type)
    LinearLayout activityType;
    @InjectView(R.id.l_type)
    LinearLayout l_type;
    @InjectView(R.id.ll_c)
    LinearLayout ll_c;
    @InjectView(R.id.vp_witch)
    ViewPager vpWitch;
    /**
     * Id of the selected type; it starts from the "videoTypeId" extra, default 0, and follows the
     * pager from then on.
     */
    int checkId;
    List<ChainHomeBean.DataBean.VodeoTypeListBean> list;
    /**
     * One fragment per list entry at the same index; TypeAdapter serves pages straight from it.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields and the click handler; every field use below depends on it.
        ButterKnife.inject(this);
        // The extra must be present, since the loops below call list.size().
        list = getIntent().getParcelableArrayListExtra("list");
        checkId = getIntent().getIntExtra("videoTypeId", 0);
        // The search fragment is added once into fl_content; after that, only its container's
        // visibility changes.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new SearchFragment()).commit();
        for (int i = 0; i < list.size(); i++) {
            TypeCommonFragment tf = new TypeCommonFragment();
            Bundle bund = new Bundle();
            bund.putParcelable("type", list.get(i));
            tf.setArguments(bund);
            fragmentList.add(tf);
        }
        TypeAdapter typeAdapter = new TypeAdapter(getSupportFragmentManager());
        vpWitch.setAdapter(typeAdapter);
        // Finds the page whose type id equals checkId, falling back to 0. For example, ids [3, 7,
        // 9] with videoTypeId 7 give page 1.
        int current = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == checkId) {
                current = i;
                break;
            }
        }
        // The page is set before the listener is added, so this first selection does not call
        // setCheck; getType colours the initial tab instead.
        vpWitch.setCurrentItem(current);
        vpWitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                checkId = list.get(position).getId();
                setCheck();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tabs are added in list order, so child i of l_type matches list entry i, which setCheck
        // relies on.
        int c = 0;
        for (int i = 0; i < list.size(); i++) {
            l_type.addView(getType(list.get(i)));
            if (list.get(i).getId() == checkId)
                c = i;
        }
        // Needs at least one type; an empty list leaves no child at index 0.
        l_type.getChildAt(c).requestFocus();
        // Keeps up to 8 pages on each side of the current one alive.
        vpWitch.setOffscreenPageLimit(8);
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the tabs and hides search; any other text shows search and
                // posts the trimmed keyword.
                if (StringUtils.isEmpty(s + "")) {
                    fl_content.setVisibility(View.GONE);
                    ll_c.setVisibility(View.VISIBLE);
                } else {
                    fl_content.setVisibility(View.VISIBLE);
                    ll_c.setVisibility(View.GONE);
                    EventBus.getDefault().post(new KeyWord(s.toString().trim()));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Linear search for the list index of a type id; returns 0 when no entry matches.
     */
    public int getCheckPosition(int checkid) {

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == checkid)
                return i;
        }

        return 0;
    }

    /**
     * Restyles each tab against checkId: the selected tab gets the main colour, 18sp text, an 11dp
     * bottom margin and focus, and the others get #333333, 16sp and 8dp. It indexes list by child
     * position.
     */
    public void setCheck() {

        for (int i = 0; i < l_type.getChildCount(); i++) {
            ChainHomeBean.DataBean.VodeoTypeListBean s = list.get(i);
            TextView txt = (TextView) l_type.getChildAt(i).findViewById(R.id.txt);
            if (checkId == s.getId()) {
                txt.setTextColor(getResources().getColor(R.color.main));
                txt.setTextSize(18);
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) txt.getLayoutParams();
                para.bottomMargin = DisplayUtil.dip2px(getApplicationContext(), 11);
                l_type.getChildAt(i).requestFocus();
            } else {
                txt.setTextColor(Color.parseColor("#333333"));
                txt.setTextSize(16);
                LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) txt.getLayoutParams();
                para.bottomMargin = DisplayUtil.dip2px(getApplicationContext(), 8);
            }

        }
    }

    /**
     * Inflates one tab label that only gets its colour here; size and margin come from the layout
     * until setCheck runs. A click moves the pager, whose onPageSelected then updates checkId and
     * the styling.
     */
    public View getType(final ChainHomeBean.DataBean.VodeoTypeListBean s) {
        View v = getLayoutInflater().inflate(R.layout.item_type_txt, null, false);
        v.setFocusableInTouchMode(true);
        v.setClickable(true);
        v.setFocusable(true);
        TextView txt = (TextView) v.findViewById(R.id.txt);
        txt.setText(s.getName());
        if (checkId == s.getId()) {

            txt.setTextColor(getResources().getColor(R.color.main));

        } else {
            txt.setTextColor(Color.parseColor("#333333"));
        }
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpWitch.setCurrentItem(getCheckPosition(s.getId()));
            }
        });
        return v;
    }

    /**
     * Only the back button acts; the other three ids are bound but do nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_search, R.id.toolbar_controlfragment, R.id.activity_type})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
                break;
            case R.id.iv_search:
                break;
            case R.id.toolbar_controlfragment:
                break;
            case R.id.activity_type:
                break;
        }
    }

    /**
     * Serves fragmentList as the pager's pages, so its count always equals the number of types.
     */
    class TypeAdapter extends FragmentPagerAdapter {

        public TypeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
