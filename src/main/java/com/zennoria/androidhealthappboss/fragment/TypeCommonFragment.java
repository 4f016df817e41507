/*
 * Shows one video category from the fragment arguments: a header with name and counts, a banner
 * ViewPager with a sliding dot indicator, coloured "gain" tags wrapped into rows, a member list, a
 * two-column grid of found videos, and a paged "all videos" list, with the last two sections under
 * a two-tab toggle. onViewCreated binds the views and reads the category, then fires requestInfo,
 * requestFindVideo and requestAllVideo. Their Volley callbacks fill the views. bannerList is
 * shared by MyPagerAdapter and initDot. videoList, pager and isLoading carry the paging state
 * between scroll, click and load-more triggers.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.WebViewActivity;
import com.zennoria.androidhealthappboss.adapter.TypeAllVideoAdapter;
import com.zennoria.androidhealthappboss.adapter.chain.HomeVideoListAdapter;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.events.NavigatorDownloadFinish;
import com.zennoria.androidhealthappboss.model.TypeFindVideo;
import com.zennoria.androidhealthappboss.model.TypeInfoBean;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.Navigator;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.view.NRecyclerView;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.GradationScrollView;
import com.zennoria.androidhealthappboss.view.gradationscroll.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for one video category. The category must arrive in the arguments under the key "type",
 * because every request reads its id.
 */
public class TypeCommonFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    TextView title;
    TextView tv_video_number;
    TextView tv_person_learn;

    List<TypeInfoBean.Banner> bannerList;
    private LinearLayout ll_dot_gray;
    private LinearLayout ll_dot_red;
    private ViewPager viewPager;
    ImageView dotRed;
    MyPagerAdapter bannerAdapter;

    LinearLayout ll_detail_fetch;
    LinearLayout ll_to_object;

    RecyclerView rlv_find_vedio;
    HomeVideoListAdapter findAdapter;

    TextView tv_info;
    TextView tv_all;
    View iv_info;
    View iv_all;
    LinearLayout info;
    LinearLayout all;


    View loading;
    View err;
    View end;

    TextView tv_object_info;
    NRecyclerView nr;
    RecyclerView all_rv;
    TextView more;

    GradationScrollView sv;

    LRecyclerViewAdapter mLRecyclerViewAdapter;
    View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.e("errrrrrrrrrrrrrrrrrrr ", "errrrrrrrrrr");
        }
    };
    /**
     * Page number of the next "all videos" request. It starts at 1 and rises only after a
     * successful, non-null response, so a failed page is asked for again.
     */
    int pager = 1;
    /**
     * Guards requestAllVideo against overlapping requests. It is set before a request and cleared
     * in both callbacks, or at once when there is no network.
     */
    boolean isLoading = false;

    public TypeCommonFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional here, but onViewCreated later reads "type" from them without a
        // null check.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_type_common, container, false);
    }

    /**
     * Binds the views and sets up the layout managers, drawables and listeners. It then loads all
     * three data sets. The category must be read from the arguments before the request calls at
     * the end, since each uses type.getId().
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_dot_gray = (LinearLayout) view.findViewById(R.id.ll_dot_gray);
        ll_dot_red = (LinearLayout) view.findViewById(R.id.ll_dot_red);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        ll_detail_fetch = (LinearLayout) view.findViewById(R.id.ll_detail_fetch);
        ll_to_object = (LinearLayout) view.findViewById(R.id.ll_to_object);
        rlv_find_vedio = (RecyclerView) view.findViewById(R.id.rlv_find_vedio);
        tv_info = (TextView) view.findViewById(R.id.tv_info);
        iv_info = view.findViewById(R.id.iv_info);
        title = (TextView) view.findViewById(R.id.title);
        tv_video_number = (TextView) view.findViewById(R.id.tv_video_number);
        tv_person_learn = (TextView) view.findViewById(R.id.tv_person_learn);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        iv_all = view.findViewById(R.id.iv_all);

        tv_object_info = (TextView) view.findViewById(R.id.tv_object_info);
        info = (LinearLayout) view.findViewById(R.id.info);
        all = (LinearLayout) view.findViewById(R.id.all);

        sv = (GradationScrollView) view.findViewById(R.id.sv);

        nr = (NRecyclerView) view.findViewById(R.id.nr);
        all_rv = (NoScrollRecyclerView) view.findViewById(R.id.all_rv);
        more = (TextView) view.findViewById(R.id.more);

        // Two columns for the found-videos grid. The other lists below use one column.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);

        object_info = (TextView) view.findViewById(R.id.object_info);
        object_fit = (TextView) view.findViewById(R.id.object_fit);
        object_fetch = (TextView) view.findViewById(R.id.object_fetch);

        // mutate() gives each copy of the shared shape its own state, so setting one colour does
        // not recolour the other two badges built from the same resource.
        GradientDrawable info = (GradientDrawable) getResources().getDrawable(R.drawable.shape_background).mutate();
        info.setColor(Color.parseColor("#7b42f7"));
        GradientDrawable fit = (GradientDrawable) getResources().getDrawable(R.drawable.shape_background).mutate();
        fit.setColor(Color.parseColor("#fb5836"));
        GradientDrawable fetch = (GradientDrawable) getResources().getDrawable(R.drawable.shape_background).mutate();
        fetch.setColor(Color.parseColor("#f1a411"));

        object_info.setBackgroundDrawable(info);
        object_fit.setBackgroundDrawable(fit);
        object_fetch.setBackgroundDrawable(fetch);

        rlv_find_vedio.setLayoutManager(layoutManager);


        tv_all.setOnClickListener(this);
        tv_info.setOnClickListener(this);


        viewPager.setFocusable(true);
        viewPager.setFocusableInTouchMode(true);
        viewPager.requestFocus();
        bannerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(bannerAdapter);
        // Throws if the fragment was created without arguments. The stored value is cast straight
        // to the category bean.
        type = (ChainHomeBean.DataBean.VodeoTypeListBean) getArguments().get("type");
        FullyGridLayoutManager layoutManager3 = new FullyGridLayoutManager(getActivity(), 1);
        layoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager3.setSmoothScrollbarEnabled(true);
        nr.setLayoutManager(layoutManager3);

        // The adapter is given the same videoList instance that requestAllVideo appends to before
        // it calls notifyDataSetChanged.
        allAdapter = new TypeAllVideoAdapter(getActivity());
        allAdapter.setTypeList(videoList);

        FullyGridLayoutManager layoutManager2 = new FullyGridLayoutManager(getActivity(), 1);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager2.setSmoothScrollbarEnabled(true);
        all_rv.setLayoutManager(layoutManager2);
        all_rv.setAdapter(allAdapter);
        nr.setPullRefreshEnabled(false);
        // Load-more on this list goes through requestAllVideo, so its isLoading guard also covers
        // this trigger.
        nr.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestAllVideo();
                LogUtils.e("lwllecturerlist 正在加载 ");
            }
        });

        // Starts on the course-info tab. Banner dots are built now for the placeholder state and
        // rebuilt when the info response arrives.
        setWhichShow(0);

        initDot();
        requestInfo();
        requestFindVideo();
        requestAllVideo();

        // Loads the next page when the scroll view reaches its bottom.
        sv.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView,
                                        int x, int yy, int oldx, int oldy) {
                int y = sv.getScrollY();
                if (y > 0) {
                    // Bottom is reached when the content height is no more than the viewport
                    // height plus the scroll offset. For example, content 2000 px, viewport 800 px
                    // and y = 1200 gives 2000 <= 2000.
                    if (sv.getChildAt(0).getMeasuredHeight() <= sv.getHeight() + y) {
                        LogUtils.e("Main", "已经滚动到底部");
                        // Auto-loads only while the footer shows "正在加载" (loading) or "网络出错"
                        // (network error). After a failure the footer text changes, and loading
                        // then waits for a tap.
                        if (("" + more.getText()).contains("正在加载") || ("" + more.getText()).contains("网络出错")) {
                            requestAllVideo();
                        }
                    }
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a failed request has set the "重新加载" (reload) text.
                // requestAllVideo removes this listener once a short page arrives.
                if (("" + more.getText()).contains("重新加载")) {
                    requestAllVideo();
                }
            }
        });


    }

    TypeAllVideoAdapter allAdapter;

    /**
     * Tab switch: 0 shows the info section and its indicator. Any other value shows the all-videos
     * section.
     */
    public void setWhichShow(int whichshow) {
        if (whichshow == 0) {
            iv_info.setVisibility(View.VISIBLE);
            iv_all.setVisibility(View.GONE);

            info.setVisibility(View.VISIBLE);
            all.setVisibility(View.GONE);

        } else {
            iv_info.setVisibility(View.GONE);//把view隐藏起来
            iv_all.setVisibility(View.VISIBLE);

            info.setVisibility(View.GONE);//把view隐藏起来
            all.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the indicator: one grey dot per banner, plus a red dot laid over them that slides
     * with the pager. With a null list or exactly one banner it leaves both rows empty.
     */
    private void initDot() {
        ll_dot_gray.removeAllViews();
        ll_dot_red.removeAllViews();
        //有图片更换
        if (bannerList == null || bannerList.size() == 1) {
            return;
        }
        for (int i = 0; i < bannerList.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setBackgroundResource(R.drawable.shape_dot_gray);
            // Each dot is 10 px, and every dot after the first has a 20 px left margin. The
            // spacing from one dot to the next is therefore 30 px, which is the factor used in
            // onPageScrolled.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            if (i != 0) {
                layoutParams.leftMargin = 20;
            }
            dot.setLayoutParams(layoutParams);
            ll_dot_gray.addView(dot);
        }

        dotRed = new ImageView(getActivity());
        dotRed.setBackgroundResource(R.drawable.shape_dot_red);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        dotRed.setLayoutParams(layoutParams);
        ll_dot_red.addView(dotRed);

        // Each call adds another listener. Each one moves whatever red dot the dotRed field holds
        // at that moment.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Left margin of the red dot follows the swipe. At position 1 with offset 0.5 it
                // is (int)(30 * 1.5) = 45 px, halfway between the second and third grey dots.
                int dotRedDistance = (int) (30 * (position + positionOffset));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dotRed.getLayoutParams();
                layoutParams.leftMargin = dotRedDistance;
                dotRed.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    ChainHomeBean.DataBean.VodeoTypeListBean type;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_info://课程信息
                setWhichShow(0);
                break;
            case R.id.tv_all://全部视频
                setWhichShow(1);
                break;
        }
    }


    /**
     * Builds a rounded fill with a 20 dp corner radius and a zero-width stroke. A string that
     * Color.parseColor rejects falls back to red instead of throwing.
     */
    public GradientDrawable getDrawable(String color) {
        int strokeWidth = DisplayUtil.dip2px(getActivity(), 0); // 边框宽度
        int roundRadius = DisplayUtil.dip2px(getActivity(), 20); // 圆角半径
        int strokeColor = getResources().getColor(R.color.main);

        int fillColor;
        try {
            fillColor = Color.parseColor(color);
        } catch (IllegalArgumentException ex) {
            fillColor = Color.parseColor("#ff0000");
        }

        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }


    /**
     * One member row: a 17 px red dot with 12 dp and 6 dp side margins, followed by grey 14 sp
     * text. Rows stretch to the parent width.
     */
    public LinearLayout getFitObject(String string) {
        ImageView dotRed = new ImageView(getActivity());
        dotRed.setBackgroundResource(R.drawable.shape_dot_red);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(17, 17);
        layoutParams.leftMargin = DisplayUtil.dip2px(getActivity(), 12);
        layoutParams.rightMargin = DisplayUtil.dip2px(getActivity(), 6);
        dotRed.setLayoutParams(layoutParams);

        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams tvPara;
        tvPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPara.topMargin = DisplayUtil.dip2px(getActivity(), 3);
        tvPara.bottomMargin = DisplayUtil.dip2px(getActivity(), 3);
        tv.setLayoutParams(tvPara);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setTextSize(14);

        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llPara);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.addView(dotRed);
        ll.addView(tv);
        tv.setText(string);

        return ll;
    }

    /**
     * Empty horizontal row with a 5 dp left margin. setFetchLayout fills one of these per line of
     * gain tags.
     */
    public LinearLayout getFetchLl() {
        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llPara.leftMargin = DisplayUtil.dip2px(getActivity(), 5);
        ll.setLayoutParams(llPara);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        return ll;
    }

    /**
     * Wraps the gain tags into rows. A row holds at most 12 characters of info in total and at
     * most 4 tags. For info lengths 5, 5, 4 and 3, the running total reaches 14 at the third tag,
     * so the first row gets two tags and the new row starts at 4, then 7. A null list or a bad
     * colour throws, and requestInfo catches it.
     */
    public void setFetchLayout(List<TypeInfoBean.Gain> list) {
        LinearLayout ll = getFetchLl();

        int wordCount = 0;
        int tvCount = 0;
        // Row limits: total characters of info text and number of tags per row.
        int maxWordCount = 12;
        int maxTvCount = 4;

        List<View> viewList = new ArrayList<>();

        // The running count includes the current item before the check, so an item is placed only
        // if the row still fits after adding it.
        for (int i = 0; i < list.size(); i++) {
            wordCount += list.get(i).info.length();
            tvCount++;

            if (wordCount <= maxWordCount && tvCount <= maxTvCount) {
                if (wordCount <= maxWordCount && tvCount <= maxTvCount) {
                    viewList.add(getFetchTv(list.get(i)));
                } else {
                    viewList.add(getFetchTv(list.get(i)));
                    for (int j = 0; j < viewList.size(); j++) {
                        ll.addView(viewList.get(j));
                    }
                    wordCount = 0;
                    tvCount = 0;
                    viewList.clear();
                    ll_detail_fetch.addView(ll);
                    ll = getFetchLl();
                }
            } else {
                // the current row is full: flush it and start a new row with this item
                for (int j = 0; j < viewList.size(); j++) {
                    // The row built so far is flushed to ll_detail_fetch. If the very first item
                    // alone exceeds 12 characters, this adds an empty row before that item starts
                    // the next one.
                    ll.addView(viewList.get(j));
                }
                wordCount = 0;
                tvCount = 0;
                viewList.clear();
                ll_detail_fetch.addView(ll);
                ll = getFetchLl();

                // The counters restart with the item that did not fit, so the new row already
                // counts its length and one tag.
                viewList.add(getFetchTv(list.get(i)));
                wordCount += list.get(i).info.length();
                tvCount++;
            }
        }

        // Flushes the last, partly filled row. The loop only flushes a row when a later item
        // overflows it.
        if (viewList.size() != 0) {
            for (int j = 0; j < viewList.size(); j++) {
                ll.addView(viewList.get(j));
            }
            viewList.clear();
            ll_detail_fetch.addView(ll);
        }

    }

    public View getFetchTv(TypeInfoBean.Gain gain) {
        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llPara.setMargins(DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 5)
                , DisplayUtil.dip2px(getActivity(), 5), DisplayUtil.dip2px(getActivity(), 5));
        ll.setLayoutParams(llPara);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        View v = new View(getActivity());
        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(getActivity(), 1), DisplayUtil.dip2px(getActivity(), 14));
        vp.topMargin = DisplayUtil.dip2px(getActivity(), 1);
        vp.bottomMargin = DisplayUtil.dip2px(getActivity(), 1);

        vp.leftMargin = DisplayUtil.dip2px(getActivity(), 1);
        vp.gravity = Gravity.CENTER_VERTICAL;
        v.setLayoutParams(vp);
        // Color.parseColor throws IllegalArgumentException for an unparseable colour, which ends
        // setFetchLayout inside requestInfo's try block.
        v.setBackgroundColor(Color.parseColor(gain.color));
        ll.addView(v);

        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams tvPara;
        tvPara = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPara.leftMargin = DisplayUtil.dip2px(getActivity(), 5);
        tvPara.rightMargin = DisplayUtil.dip2px(getActivity(), 1);

        tv.setLayoutParams(tvPara);
        tv.setText(gain.info);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor(gain.color));
        tv.setSingleLine();
        ll.addView(tv);
        return ll;
    }


    /**
     * ViewPager 适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Banner pages read the outer bannerList. A new adapter is set after bannerList is
         * replaced, so the page count is read again.
         */
        public MyPagerAdapter() {
        }

        @Override
        public int getCount() {
            // Reports one page when there are no banners, so the default image is shown instead of
            // an empty pager.
            return bannerList == null || bannerList.size() == 0 ? 1 : bannerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());

            // With no banners the single page shows the bundled default image. Otherwise the
            // picture is loaded from the banner's address, with the same image as placeholder.
            if (bannerList == null || bannerList.size() == 0) {
                view.setImageResource(R.mipmap.bannerdefault);
            } else {
                FunctionUtils.DownLoadImage(bannerList.get(position).picAddress, view, R.mipmap.bannerdefault);
            }
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // The click is checked again against the current list, and opens the web view
                    // only for a non-empty openUrl. Taps on the placeholder page do nothing.
                    if (bannerList != null && position < bannerList.size()) {
                        String openurl = bannerList.get(position).openUrl;
                        if (openurl != null && !("").equals(openurl)) {
                            intent.putExtra("WebView_URL", openurl);
                            startActivity(intent);
                        }
                    }

                }
            });
            return view;
        }


        /**
         * Clears the image before removing the page, so the removed view no longer holds its
         * bitmap.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //销毁Item
            Log.e("--------------", ",,,,,,,,,,,,,,,,,,,,,");
            ((ImageView) object).setImageBitmap(null);
            container.removeView((View) object);
        }
    }


    TextView object_info;
    TextView object_fit;
    TextView object_fetch;

    /**
     * Loads the category details and fills the header, the banner pager and dots, the gain rows
     * and the member list. Without a network connection nothing is requested and the layout
     * placeholders stay.
     */
    public void requestInfo() {
        if (NetUtils.isConnected(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", "" + type.getId());
            VolleyHttpRequest.String_request(Constant.INFO_VEDIO, map, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    // The response can arrive after the fragment has left its activity. Views and
                    // getActivity() would not be usable then, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    LogUtils.e("lwliiiiiii", type.getId() + "  " + response.toString());
                    TypeInfoBean tib = JsonUtilChain.json2Bean(response, TypeInfoBean.class);
                    if (tib == null || tib.data == null) {
                        return;
                    }

                    //加载数据
                    title.setText(tib.data.name);
                    tv_person_learn.setText(tib.data.studyCount + "个人学过");
                    tv_video_number.setText("视频数量：" + tib.data.videoCount);
                    tv_object_info.setText(tib.data.videoRemark);

                    //加载获得方面
                    List<TypeInfoBean.Gain> gainList = tib.data.gain;

                    // The banner list is replaced, and a fresh adapter plus initDot make the page
                    // count and the dots match the new list.
                    bannerList = tib.data.banner;
                    bannerAdapter = new MyPagerAdapter();
                    viewPager.setAdapter(bannerAdapter);
                    initDot();


                    // Exceptions from the tag layout are caught, so the member list below is still
                    // filled.
                    try {
                        setFetchLayout(gainList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //去哪合适
                    List<TypeInfoBean.Member> toObjectList = tib.data.member;
                    // Member rows are appended without clearing ll_to_object first.
                    for (int i = 0; i < toObjectList.size(); i++) {
                        ll_to_object.addView(getFitObject(toObjectList.get(i).name));
                    }


                    LogUtils.e("lwlone", tib.toString());
                    LogUtils.e("lwltwo", response);
                }

                @Override
                public void reqError(String error) {
                    LogUtils.e("lwl", error);

                }
            });
        }
    }


    /**
     * All pages loaded so far by requestAllVideo, in order. Item clicks index into it by adapter
     * position.
     */
    List<TypeFindVideo.Data> videoList = new ArrayList<>();

    /**
     * Loads the first 10 videos of the category into the grid. Each response builds a new adapter,
     * and the click listener reads from that response's own list.
     */
    public void requestFindVideo() {
        if (NetUtils.isConnected(getActivity())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("typeId", "" + type.getId());
            map.put("pageNum", "1");
            map.put("pageSize", "10");
            LogUtils.e("lwl", "type.getId " + type.getId());
            VolleyHttpRequest.String_request(Constant.FIND_VEDIO, map, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    LogUtils.e("lwlffff", type.getId() + "  " + response.toString());
                    TypeFindVideo tf = JsonUtilChain.json2Bean(response, TypeFindVideo.class);
                    if (tf == null || tf.getData() == null) {
                        return;
                    }
                    final List<TypeFindVideo.Data> fa = tf.getData();
                    // A new adapter per response replaces any earlier one rather than appending to
                    // it.
                    findAdapter = new HomeVideoListAdapter(getActivity());
                    findAdapter.setTypeList(fa);
                    rlv_find_vedio.setAdapter(findAdapter);

                    findAdapter.setOnItemClickListener(new HomeVideoListAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            // The position is taken from fa, the list captured for this adapter,
                            // not from videoList.
                            TypeFindVideo.Data tem = fa.get(position);
                            NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                            f.setVideoGroupId(tem.getId());
                            Navigator.navigatorToVideoPlay(getActivity(), f);
                        }
                    });

                }

                @Override
                public void reqError(String error) {
                    LogUtils.e("lwlffff", " error " + error);
                    if (error == null) {
                        LogUtils.e("lwl", "error null");
                    } else {
                        LogUtils.e("lwl", "error " + error);
                    }
                }
            });
        }
    }


    /**
     * Loads the next page of all videos and appends it to videoList. The footer text reports
     * progress and errors, and the scroll and tap handlers read that text to decide whether to
     * retry.
     */
    public void requestAllVideo() {
        // Check and set are done together, so a scroll event arriving while a page is in flight
        // returns at once.
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        // Without a network the guard is released at once and the footer shows the network-error
        // text, which lets the next bottom scroll retry.
        if (!NetUtils.isConnected(getActivity())) {
            isLoading = false;
            more.setText("网络出错");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("typeId", "" + type.getId());
            map.put("pageNum", "" + pager);
            LogUtils.e("lwl", "type.getId " + type.getId());
            VolleyHttpRequest.String_request(Constant.ALL_VEDIO, map, new VolleyHandler<String>() {
                @Override
                public void reqSuccess(String response) {
                    // The guard is released first, so a later trigger can load again even when
                    // this response cannot be parsed.
                    isLoading = false;
                    LogUtils.e("lwlall", "all null " + response);
                    TypeFindVideo tf = JsonUtilChain.json2Bean(response, TypeFindVideo.class);
                    // An unparseable or empty response marks the list as complete. This text
                    // matches none of the retry checks, so loading stops.
                    if (tf == null || tf.getData() == null) {
                        more.setText("已经是全部视频");
                        return;
                    }

                    // A page with fewer than 10 items is taken as the last one. For example, pages
                    // of 10, then 10, then 4 hide the footer after the third, which also ends the
                    // scroll-triggered loads.
                    if (tf.getData().size() < 10) {
                        more.setOnClickListener(null);
                        more.setVisibility(View.GONE);
                    }

                    // The page counter advances only here, after a parsed page, so errors request
                    // the same page again.
                    pager++;
                    videoList.addAll(tf.getData());

                    // The listener is set again on every page. It reads videoList when clicked, so
                    // items from later pages resolve too.
                    allAdapter.setListener(new TypeAllVideoAdapter.OnItemListener() {
                        @Override
                        public void onItemClick(View v, int integer) {
                            TypeFindVideo.Data tem = videoList.get(integer);
                            NavigatorDownloadFinish f = new NavigatorDownloadFinish();
                            f.setVideoGroupId(tem.getId());
                            Navigator.navigatorToVideoPlay(getActivity(), f);

                        }
                    });

                    allAdapter.notifyDataSetChanged();


                }

                @Override
                public void reqError(String error) {
                    // A failure shows the reload text. The footer tap handler and the scroll check
                    // both react to it, so the same page is retried.
                    isLoading = false;
                    more.setText("更新失败，点击重新加载。");
                    if (error == null) {
                        LogUtils.e("lwlall", "error null");
                    } else {
                        LogUtils.e("lwlall", "error " + error);
                    }
                }
            });
        }


    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
