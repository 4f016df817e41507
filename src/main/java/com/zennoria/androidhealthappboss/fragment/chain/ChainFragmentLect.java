/*
 * Shows a lecturer home screen: an auto-advancing banner with indicator dots, three featured
 * lecturers from one index request, a paged lecturer list that grows as the scroll view nears its
 * bottom, and a child search fragment. onCreateView inflates the binding and routes every scroll
 * change to setLoadMore. onViewCreated builds the list adapter and footer, wires the clicks, and
 * then starts getData and getDataLec together. getData fills duliLecList and the banner and starts
 * the handler loop, which depends on size being set by initDot first. getDataLec appends pages to
 * lecList, and isLoading, pageNum and the footer state decide when another page may load.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.databinding.FragmentChainFragmentLectBinding;
import com.zennoria.androidhealthappboss.fragment.LecturerListFragmentTwo;
import com.zennoria.androidhealthappboss.fragment.commadapter.LecRecyclerViewAdapter;
import com.zennoria.androidhealthappboss.fragment.commadapter.ViewPagerAdapter;
import com.zennoria.androidhealthappboss.fragment.viewmode.AdvertiseViewModle;
import com.zennoria.androidhealthappboss.fragment.viewmode.IndexLec;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.fragment.viewmode.LectuerViewModle;
import com.zennoria.androidhealthappboss.model.leclist.LecList;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.NetUtils;
import com.zennoria.androidhealthappboss.view.gradationscroll.FullyGridLayoutManager;
import com.zennoria.androidhealthappboss.view.gradationscroll.GradationScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ChainFragmentLect extends Fragment {


    /**
     * Assigned in onCreateView; every other method reads it, so none of them may run before the
     * view is inflated.
     */
    FragmentChainFragmentLectBinding binding;

    /**
     * Each non-empty page from getDataLec is appended here, then the adapter is notified.
     */
    List<LecModle> lecList = new ArrayList<>();//讲师

    /**
     * Its state also gates paging: setLoadMore only asks for another page while the state is
     * Loading, and an empty page, a parse failure or a network error switches it to Normal.
     */
    LoadingFooter loadingFooter;
    /**
     * The single red indicator dot that slides over the row of gray dots as the banner moves.
     */
    ImageView dotRed;
    public ChainFragmentLect() {
        // Required empty public constructor
    }

    public static ChainFragmentLect newInstance(String param1, String param2) {
        ChainFragmentLect fragment = new ChainFragmentLect();
        Bundle args = new Bundle();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the root view is returned to the framework.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chain_fragment_lect, container, false);
        binding.scrollview.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                setLoadMore(scrollView, x,  y,  oldx, oldy);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //沉浸式  19及以上加上状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above the toolbar gets a 25 dp top margin, converted to pixels, to sit
            // below the status bar; on older versions the margin is 0.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.toolbarControlfragment.
                    getLayoutParams();
            linearParams.topMargin = DisplayUtil.dip2px(getActivity(), 25);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) binding.toolbarControlfragment.
                    getLayoutParams();
            linearParams.topMargin = 0;
        }

        // A one-column vertical grid, which lays items out like a list inside the scroll view.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        binding.recyclerview.setLayoutManager(layoutManager);
        lecAdapter = new LecRecyclerViewAdapter(getActivity().getLayoutInflater(), R.layout.item_hot_lec_two, 3);
        lecAdapter.setList(lecList);
        // Tapping a list item opens the teacher detail screen with that lecturer's id.
        lecAdapter.setStartLecListener(new LecRecyclerViewAdapter.StartLecListener() {
            @Override
            public void startLec(int id) {
                Intent intent = new Intent(MyApp.getContext(), TeacherDetailActivity.class);
                intent.putExtra("teacherID", id);
                LogUtils.e("传过去的id", id+"");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
            }
        });
        binding.recyclerview.setAdapter(lecAdapter);
        // The footer sits in llMore below the list; getDataLec sets it to Loading before each
        // request.
        loadingFooter = new LoadingFooter(getActivity());
        binding.llMore.addView(loadingFooter);

        // The three fixed slots map to indices 0, 1 and 2 of duliLecList through startLec.
        binding.llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLec(0);
            }
        });
        binding.llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLec(1);

            }
        });
        binding.llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLec(2);

            }
        });

        // The index request and the first list page are sent together, and their callbacks do not
        // depend on each other.
        getData();
        getDataLec();

        // The child fragment receives the etKey field, so the search box in this layout drives it.
        LecturerListFragmentTwo lecturerFragment = new LecturerListFragmentTwo();
        lecturerFragment.setEdit(binding.etKey);
        getChildFragmentManager().beginTransaction().replace(R.id.f_replace, lecturerFragment).commit();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending banner message, so the auto-advance loop stops touching the binding
        // once the view is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Featured lecturers from the index response, read by startLec; null until getData succeeds.
     */
    List<LectuerViewModle> duliLecList;
    public  void getData(){
        Log.e("lwltt", "getData "+ Constant.LecIndex);
        VolleyHttpRequest.String_request(Constant.LecIndex,
                new VolleyHandler<String>() {

                    @Override
                    public void reqSuccess(String response) {
                        try {
                        Log.e("lwltt", "response "+response);
                        // If parsing yields null, nothing is updated; any exception thrown while
                        // reading the result is caught and logged below.
                        IndexLec indexLec = JsonUtilChain.json2Bean(response, IndexLec.class);

                            if (indexLec!=null){
                                Log.e("lwltt", "1111 ");
                                duliLecList = indexLec.getData().lectuer;
                                binding.setLec(indexLec);
                                // A new pager adapter is built on each response and receives the
                                // handler.
                                ViewPagerAdapter<AdvertiseViewModle> adapter = new ViewPagerAdapter<AdvertiseViewModle>(
                                        getActivity().getLayoutInflater(),
                                        R.layout.item_banner_type, 2, handler);
                                adapter.setList(indexLec.getData().advertisingList);
                                // Dots and the loop start only when there is at least one banner.
                                // Removing earlier messages first means a repeated getData does
                                // not run two loops at once.
                                if (indexLec.getData().advertisingList!=null && indexLec.getData().advertisingList.size()>0){
                                    initDot(indexLec.getData().advertisingList.size());
                                    handler.removeCallbacksAndMessages(null);
                                    // The first advance happens 3000 ms after the data arrives.
                                    handler.sendMessageDelayed(Message.obtain(), 3000);
                                }
                                binding.vpBanner.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }

                    } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("lwltt", "22222 ");
                    }

                    }

                    @Override
                    public void reqError(String error) {
                        Log.e("lwltt", "error "+error);
                    }
                });
    }

    /**
     * Banner count, used as the modulus in the handler. It is set before the first message is sent
     * and is always above zero there, because initDot runs only for a non-empty list.
     */
    int size;
    /**
     * Each gray dot is 10 px wide, and every dot after the first has a 20 px left margin, so dots
     * sit 30 px apart; onPageScrolled moves the red dot by that same 30 px step.
     */
    private void initDot(int size) {
        this.size = size;
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(getActivity());
            dot.setBackgroundResource(R.drawable.shape_dot_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    10, 10);
            if (i != 0)
                layoutParams.leftMargin = 20;
            dot.setLayoutParams(layoutParams);
            binding.llDotGray.addView(dot);
        }
        // The red dot lives in its own layout over the gray row and starts at margin 0, on the
        // first dot.
        dotRed = new ImageView(getActivity());
        dotRed.setBackgroundResource(R.drawable.shape_dot_red);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                10, 10);

        dotRed.setLayoutParams(layoutParams);
        binding.llDotRed.addView(dotRed);
        binding.vpBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: position 1 with offset 0.5 gives 45 px, halfway between the second dot
                // at 30 and the third at 60.
                int dotRedDistance = (int) ((position+positionOffset)*30);
                LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) dotRed.getLayoutParams();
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


    LecRecyclerViewAdapter lecAdapter;
    //    轮播
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The banner advances only while the device is connected; when it is offline no next
            // message is sent and the loop stops.
            if (NetUtils.isConnected(getActivity())) {
                // Example with size 3: from item 2 the next item is (2+1)%3 = 0, so the pager
                // jumps back to the start without animation; other moves are animated.
                int nextitem = (binding.vpBanner.getCurrentItem() + 1) % size;
                if (nextitem == 0) {
                    binding.vpBanner.setCurrentItem(nextitem, false);
                } else {
                    binding.vpBanner.setCurrentItem(nextitem);
                }
                // Schedules the next advance, so the banner keeps moving every 3000 ms.
                handler.sendMessageDelayed(Message.obtain(), 3000);
            }
        }
    };


    /**
     * Set true when a request starts and cleared in both callbacks, so a call made while a request
     * is in flight returns at once.
     */
    boolean isLoading = false;
    /**
     * The page to request next. It is raised only after a non-empty page, so a failed request
     * keeps the same number.
     */
    int pageNum = 1;

    public synchronized void getDataLec() {
        if (isLoading)
            return;
        isLoading = true;
        loadingFooter.setState(LoadingFooter.State.Loading, true);
        HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", "" + pageNum);
        LogUtils.e("lwlss", "pageNum  " + pageNum);
        VolleyHttpRequest.String_request(Constant.MORE_LEC, map, new
                VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        isLoading = false;
                        LogUtils.e("lwlleclist", "response " + response);
                        try {
                            LecList data = JsonUtilChain.json2Bean(
                                    response, LecList.class
                            );
                            // A null or empty page means no more data: the footer goes to Normal
                            // and llMore is hidden. After that, setLoadMore never calls again,
                            // because it needs the Loading state.
                            if (data.getData() == null || data.getData().size() == 0) {
                                loadingFooter.setState(LoadingFooter.State.Normal, false);
                                binding.llMore.setVisibility(View.GONE);
                            } else {
                                // On success the footer stays Loading, which lets the next scroll
                                // to the bottom fetch the following page.
                                pageNum++;
                                lecList.addAll(data.getData());
                                lecAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // A parse failure ends paging the same way an empty page does.
                            loadingFooter.setState(LoadingFooter.State.Normal, false);
                            binding.llMore.setVisibility(View.GONE);
                            e.printStackTrace();
                            setErr();
                        }
                    }

                    @Override
                    public void reqError(String error) {
                        isLoading = false;
                        // A network error leaves llMore visible, but with the footer at Normal
                        // later scrolls no longer trigger a load.
                        loadingFooter.setState(LoadingFooter.State.Normal, false);
                        LogUtils.e("lwlleclist", "error " + error);
                        setErr();

                    }
                });

    }

    public void setErr(){}

    /**
     * loadY holds the last scroll offset, and loadStart the time of the last permitted load.
     */
    int loadY;
    long loadStart;
    public  void setLoadMore(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The y argument is replaced by the view's current scroll offset.
        y= scrollView.getScrollY();
        // When scrolling up, only the position is recorded; loading is considered only while
        // scrolling down or holding still.
        if (y-loadY<0){
            loadY = y;
        }else {
            loadY = y;
            LogUtils.e("lwlpp", "setLoadMore");
            // Near-bottom test. Example: content 2000 px, view 1200 px, y 770 gives 1970 <= 1970,
            // so a load may start. A y of 0 never triggers.
            if (y > 0 && (scrollView.getChildAt(0).getMeasuredHeight() - 30) <= scrollView.getHeight() + y) {
                LogUtils.e("lwlpp", "lec已经滚动到底部");
                // This throttle lets a burst of scroll events near the bottom cause at most one
                // request per 100 ms.
                if (isTimeLoad()) {
                    if (LoadingFooter.State.Loading == loadingFooter.getState()) {
                        getDataLec();
                        LogUtils.e("lwlpp", "lec load");
                    }
                }
            }
        }
    }

    public boolean isTimeLoad() {
        boolean isAllow = false;
        // loadStart is reset only when a load is allowed, so the 100 ms gap is measured from the
        // previous load.
        if (System.currentTimeMillis() - loadStart > 100) {
            isAllow = true;
            loadStart = System.currentTimeMillis();
        }
        return isAllow;

    }

    /**
     * Does nothing when the featured list is missing, empty or too short; for example, with two
     * featured lecturers the third slot ignores taps.
     */
    public void startLec(int index) {
        if(duliLecList == null || duliLecList.size() ==0){
            return;
        }
        if (duliLecList.size() >index){
            Intent intent = new Intent(MyApp.getContext(), TeacherDetailActivity.class);
            intent.putExtra("teacherID", duliLecList.get(index).getId());
            LogUtils.e("传过去的id", duliLecList.get(index).getId()+"");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
        }

    }
}
