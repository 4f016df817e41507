/*
 * Shows offline video downloads on two ViewPager pages: page 0 lists unfinished downloads and page
 * 1 lists finished ones. initView reads the stored DownSatus rows through xUtils DbUtils and
 * splits them into loadingList and completeList, which the two adapters display. It then
 * subscribes to EventBus, so updateProgress can move and redraw items as status events arrive. The
 * toolbar button switches an edit mode that shows a bottom bar for selecting rows and deleting
 * them; deletions go out as DeleteOrPause events. Page index 0 or 1 decides which list and adapter
 * each action touches, and the storage text is refreshed on resume and after a delete.
 */
package com.zennoria.androidhealthappboss.fragment.chain;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.adapter.chain.OutLineAdapter;
import com.zennoria.androidhealthappboss.adapter.chain.OutLineCompletAdapter;
import com.zennoria.androidhealthappboss.base.BaseFragment;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.download.DownloadServices;
import com.zennoria.androidhealthappboss.download.FileUtil;
import com.zennoria.androidhealthappboss.events.DeleteOrPause;
import com.zennoria.androidhealthappboss.events.DownSatus;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChainOutLineFragmemnt extends BaseFragment implements View.OnClickListener {

    /**
     * Tag passed to LogUtils for this class's log lines.
     */
    String TAG = "lwldown_ChainOutLineFragmemnt";


    /**
     * These annotated fields are filled by ChainOutLineFragmemnt$$ViewInjector when initView calls
     * ButterKnife.inject, and they are only usable after that call.
     */
    @InjectView(R.id.toolbar_controlfragment)
    Toolbar toolbar_controlfragment;

    @InjectView(R.id.tv_outlinecancel_toolbar)
    TextView tv_outlinecancel_toolbar;

    @InjectView(R.id.iv_loading)
    ImageView iv_loading;
    @InjectView(R.id.iv_loadcomplet)
    ImageView iv_loadcomplet;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The two page views: index 0 shows loadingList and index 1 shows completeList, the same
     * indexes ViewPagerAdapter uses as page positions.
     */
    ArrayList<ListView> llist;


    @InjectView(R.id.ll__outlin_bottom_button)
    LinearLayout ll__outlin_bottom_button;
    @InjectView(R.id.tv_allCheck)
    TextView tv_allCheck;
    @InjectView(R.id.tv_delete_checked)
    TextView tv_delete_checked;

    @InjectView(R.id.tv_loading)
    TextView tv_loading;

    @InjectView(R.id.tv_loadcomplet)
    TextView tv_loadcomplet;

    @InjectView(R.id.fl_seek_bottom)
    FrameLayout fl_seek_bottom;

    @InjectView(R.id.pb_memory)
    ProgressBar pb_memory;

    @InjectView(R.id.txt_memory)
    TextView txt_memory;

    DbUtils db = null;

    /**
     * Download folder whose direct files are summed for the storage text; setMemoryText creates it
     * if it is missing.
     */
    File f = new File(Constant.VEDIOPATH);


    List<DownSatus> allList;

    /**
     * These lists are handed to the adapters, so any change to them must be followed by that
     * adapter's notifyDataSetChanged before the screen reflects it.
     */
    ArrayList<DownSatus> loadingList;
    ArrayList<DownSatus> completeList;

    OutLineAdapter loadingAdapter;
    OutLineCompletAdapter compeleteAdapter;

    /**
     * Shows the indicator image under the selected tab and moves the pager. For an index other
     * than 0 or 1, only the pager call runs and both indicators stay as they were.
     */
    public void switchPager(int index) {
        if (index == 0) {
            iv_loading.setVisibility(View.VISIBLE);
            iv_loadcomplet.setVisibility(View.GONE);
        } else if (index == 1) {
            iv_loading.setVisibility(View.GONE);
            iv_loadcomplet.setVisibility(View.VISIBLE);
        }
        viewPager.setCurrentItem(index);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chainoutline_layout;
    }


    /**
     * Receives DownSatus events from EventBus. It first finds the item with the same id in
     * loadingList, leaving target at -1 if none matches, and then acts on the status code. Being
     * synchronized keeps two events from editing the lists at the same time. Events with status 4
     * change nothing here.
     */
    @Subscribe
    public synchronized void updateProgress(DownSatus downStatus) {
        int i;
        int target = -1;
        for (i = 0; i < loadingList.size(); i++) {
            if (downStatus.getId().equals(loadingList.get(i).getId())) {
                target = i;
                break;
            }
        }
        if (2 == downStatus.getStatu()) {//失败了
            // A failure only marks an item that is already listed; an unknown id is ignored.
            if (target != -1) {
                loadingList.get(target).setStatu(downStatus.getStatu());
                loadingAdapter.notifyDataSetChanged();
            }

        } else if (6 == downStatus.getStatu()) {//准备下载
            // A new download is turned away with an "already downloaded" toast if its id is
            // already in completeList. If it is already in loadingList, only its row is redrawn.
            // Otherwise it is appended, so id X arriving twice with status 6 adds just one row.
            for (i = 0; i < completeList.size(); i++) {
                if (downStatus.getId().equals(completeList.get(i).getId())) {
                    Toast.makeText(getActivity(), "视频已经下载", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (target != -1) {
                //更新child
                updateChildView(target);
                return;
            }
            loadingList.add(downStatus);
            loadingAdapter.notifyDataSetChanged();
        } else if (1 == downStatus.getStatu()) {//成功
            // The stored item, not the event object, is moved to completeList, so the fields held
            // by the list travel with it. A success for an unknown id changes nothing.
            if (target != -1) {
                DownSatus ds = loadingList.get(target);
                loadingList.remove(ds);
                loadingAdapter.notifyDataSetChanged();
                completeList.add(ds);
                compeleteAdapter.notifyDataSetChanged();
            }
        } else if (4 == downStatus.getStatu()) {

        } else if (3 == downStatus.getStatu()) {//正在下载
            // Progress values are copied into the stored item and only that row is redrawn, which
            // avoids refreshing the whole list on every progress event.
            if (target != -1) {
                //更新child
                loadingList.get(target).setCurrent(downStatus.getCurrent());
                loadingList.get(target).setTotal(downStatus.getTotal());
                loadingList.get(target).setStatu(downStatus.getStatu());
                updateChildView(target);
            }
        }
    }


    /**
     * The text shows the summed size of the download folder's direct files, followed by the usable
     * space on the folder's volume. Both values are formatted through Formatter.formatFileSize.
     */
    public void setMemoryText() {
        if (!f.exists()) {
            f.mkdir();
        }

        getSize(f);
        txt_memory.setText("已离线" + Formatter.formatFileSize(getActivity(), getSize(f)) + " 剩余" + Formatter.formatFileSize(getActivity(), f.getUsableSpace()) + "可用");
    }


    /**
     * Adds File.length of each direct child only, without descending into subfolders. A child
     * directory adds its own length rather than its contents. When listFiles returns null, the
     * result is 0. Example: files of 1000 and 2500 bytes give 3500.
     */
    public long getSize(File f) {
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                size = size + files[i].length();
            }
        }
        return size;
    }

    /**
     * Scratch references that updateChildView overwrites on each call; they hold the views of the
     * last row it drew.
     */
    View v = null;

    TextView tv_loadprogress = null;
    TextView tv_currentsize = null;
    TextView tv_totalsize = null;
    TextView tv_download_state = null;
    LinearLayout ll_download = null;
    ImageView iv_download = null;
    ProgressBar progressBar = null;

    /**
     * Redraws one row of page 0 without refreshing the adapter. getChildAt returns null when the
     * list has no child view at that index, and then nothing is drawn. The row views are looked up
     * by id inside the row layout.
     */
    public void updateChildView(int target) {
        DownSatus downStatus = loadingList.get(target);
        v = llist.get(0).getChildAt(target);
        if (v != null) {
            tv_loadprogress = (TextView) v.findViewById(R.id.tv_loadprogress);
            tv_currentsize = (TextView) v.findViewById(R.id.tv_currentsize);
            tv_totalsize = (TextView) v.findViewById(R.id.tv_totalsize);
            tv_download_state = (TextView) v.findViewById(R.id.tv_download_state);
            ll_download = (LinearLayout) v.findViewById(R.id.ll_download);
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

            // With nothing downloaded yet, the row is left exactly as the adapter drew it.
            if (downStatus.getCurrent() == 0) return;

            tv_currentsize.setText(Formatter.formatFileSize(getActivity(), downStatus.getCurrent()));
            // ProgressBar takes int values, so each long is parsed through its decimal text. A
            // value above Integer.MAX_VALUE throws NumberFormatException here.
            progressBar.setMax(Integer.parseInt("" + downStatus.getTotal()));
            progressBar.setProgress(Integer.parseInt("" + downStatus.getCurrent()));
            tv_totalsize.setText(Formatter.formatFileSize(getActivity(), downStatus.getTotal()));


            tv_loadprogress.setText("已下载" + (FileUtil.getPercent(downStatus.getCurrent(), downStatus.getTotal())) + "%");
            setStatus(iv_download, tv_download_state, downStatus);


        }
    }

    /**
     * Sets the row's icon, label and color from the status code. Codes 4 and 5 show "download".
     * Code 2 shows "failed" in red. Code 3, a running download, shows "pause". Code 6 shows
     * "waiting". Any other code leaves both views as they were.
     */
    public  void setStatus(ImageView iv_download,TextView tv_download_state,DownSatus outLineBean){
        if (4 == outLineBean.getStatu() || 5 == outLineBean.getStatu()) {
            iv_download.setImageResource(R.mipmap.loadicon);
            tv_download_state.setText("下载");
            tv_download_state.setTextColor(Color.rgb(33,33,33));
        } else if (2 == outLineBean.getStatu()) {
            iv_download.setImageResource(R.mipmap.loaderror);
            tv_download_state.setText("失败");
            tv_download_state.setTextColor(Color.RED);
        } else if (3 == outLineBean.getStatu()) {
            iv_download.setImageResource(R.mipmap.loading);
            tv_download_state.setText("暂停");
            tv_download_state.setTextColor(Color.rgb(33,33,33));
        }
        else if (6==outLineBean.getStatu())
        {  iv_download.setImageResource(R.mipmap.loadicon);
            tv_download_state.setText("等待");
            tv_download_state.setTextColor(Color.rgb(33,33,33));
        }

    }


    /**
     * Unregisters before the view is torn down, matching the register call in initView, so no
     * event reaches views that are gone.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Views must be injected before anything else here uses them. Stored rows are split: a row
     * with status 1 goes to completeList only if its file still exists at filePath, and every
     * other row is forced to status 4 and goes to loadingList. A completed row whose file is gone
     * is left out of the display. The adapters are built only after both lists are filled, and
     * they share those same list objects.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ButterKnife.inject(this, view);

        db = DbUtils.create(getActivity());

        EventBus.getDefault().register(this);

        llist = new ArrayList<ListView>();
        loadingList = new ArrayList<DownSatus>();
        completeList = new ArrayList<DownSatus>();


        // The pages are plain ListViews built in code and sized to fill the pager.
        ListView one = new ListView(getActivity());
        ListView two = new ListView(getActivity());

        ViewGroup.LayoutParams laypara = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup.LayoutParams laypara2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        one.setLayoutParams(laypara);
        two.setLayoutParams(laypara2);

        llist.add(one);
        llist.add(two);


        ViewPagerAdapter adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        // A DbException is only printed, so the pages then open with whatever rows were added
        // before the error.
        try {
            allList = db.findAll(DownSatus.class);
            if (allList != null) {
                for (int i = 0; i < allList.size(); i++) {
                    DownSatus status = allList.get(i);
                    if (1 == status.getStatu()) {
                        File f = new File(status.filePath);
                        if (f.exists()) {
                            completeList.add(status);
                        }

                    } else {
                        status.setStatu(4);
                        new File(status.filePath);
                        loadingList.add(status);
                    }

                }
            }


        } catch (DbException e) {
            e.printStackTrace();
        }
        loadingAdapter = new OutLineAdapter(getActivity(), loadingList);
        compeleteAdapter = new OutLineCompletAdapter(getActivity(), completeList);
        llist.get(0).setAdapter(loadingAdapter);
        llist.get(1).setAdapter(compeleteAdapter);

        tv_delete_checked.setOnClickListener(this);
        tv_outlinecancel_toolbar.setOnClickListener(this);
        tv_loadcomplet.setOnClickListener(this);
        tv_loading.setOnClickListener(this);
        tv_allCheck.setOnClickListener(this);


        // When the page changes, the indicator follows. If edit mode is on, it is left: the
        // selections on both pages are cleared, and setFlag is called on the adapter of the page
        // just left, the one that was in edit mode.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switchPager(position);

                if (ll__outlin_bottom_button.getVisibility() == View.VISIBLE) {

                    ll__outlin_bottom_button.setVisibility(View.GONE);
                    tv_outlinecancel_toolbar.setText("删除");
                    loadingAdapter.getDeleteList().clear();
                    compeleteAdapter.getDeleteList().clear();

                    if (position == 0) {
                        compeleteAdapter.setFlag();
                        compeleteAdapter.notifyDataSetChanged();
                    } else {
                        loadingAdapter.setFlag();
                        loadingAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.e(TAG, "state " + state);
            }
        });

        // Tapping a row on page 0 only shows a "downloading, cannot play" toast; tapping a row on
        // page 1 does nothing.
        llist.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getActivity(), "正在下载不能播放", Toast.LENGTH_SHORT).show();
            }
        });
        llist.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        setMemoryText();
    }

    /**
     * Serves the two prebuilt ListViews as pages. instantiateItem first detaches a view from any
     * old parent, because a view can have only one parent. isViewFromObject compares identities
     * because the view itself is returned as the page key.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return llist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = llist.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(llist.get(position));
            return view;
        }
    }

    /**
     * Leaves edit mode on the current page: hides the bottom bar, restores the toolbar label,
     * clears both selections and calls setFlag on the current page's adapter. The tab clicks call
     * it only while the bar is visible, before switching pages.
     */
    public void setAdapterCommon() {
        LogUtils.e(TAG, "1111111111111 ");
        ll__outlin_bottom_button.setVisibility(View.GONE);
        tv_outlinecancel_toolbar.setText("删除");
        loadingAdapter.getDeleteList().clear();
        compeleteAdapter.getDeleteList().clear();

        if (viewPager.getCurrentItem() == 0) {
            loadingAdapter.setFlag();
            loadingAdapter.notifyDataSetChanged();
        } else {

            compeleteAdapter.setFlag();
            compeleteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loading:
                if (ll__outlin_bottom_button.getVisibility() == View.VISIBLE) {
                    setAdapterCommon();
                }
                switchPager(0);
                break;
            case R.id.tv_loadcomplet:
                if (ll__outlin_bottom_button.getVisibility() == View.VISIBLE) {
                    setAdapterCommon();
                }
                switchPager(1);
                break;
            // Toggles select-all on the current page. If the selection count equals the list size,
            // the selection is cleared; otherwise every row is selected. For example, 3 rows with
            // 3 selected are all cleared and the label goes back to "select all".
            case R.id.tv_allCheck:
                if (viewPager.getCurrentItem() == 0) {
                    if (loadingList.size() == loadingAdapter.getDeleteList().size()) {
                        loadingAdapter.getDeleteList().clear();
                        loadingAdapter.notifyDataSetChanged();
                        tv_allCheck.setText("全选");
                    } else {
                        loadingAdapter.setAllCheched();
                        loadingAdapter.notifyDataSetChanged();
                        tv_allCheck.setText("取消全选");
                    }
                } else {
                    if (completeList.size() == compeleteAdapter.getDeleteList().size()) {
                        compeleteAdapter.getDeleteList().clear();
                        compeleteAdapter.notifyDataSetChanged();
                        tv_allCheck.setText("全选");
                    } else {
                        compeleteAdapter.setAllCheched();
                        compeleteAdapter.notifyDataSetChanged();
                        tv_allCheck.setText("取消全选");
                    }
                }
                break;
            // Deletes the selected rows of the current page and leaves edit mode. Page 0 always
            // posts a type 1 DeleteOrPause. Page 1 builds a type 2 event. Afterwards the storage
            // text is refreshed.
            case R.id.tv_delete_checked:
                DeleteOrPause pause;
                int index = viewPager.getCurrentItem();
                ll__outlin_bottom_button.setVisibility(View.GONE);
                tv_outlinecancel_toolbar.setText("删除");
                if (index == 0) {

                    ArrayList<DownSatus> loadinglist = new ArrayList<DownSatus>();


                    // Each selected value is removed from the backing list by List.remove, which
                    // matches through DownSatus equals, and is also collected into the list that
                    // goes out with the event.
                    for (Map.Entry<String, DownSatus> entry : loadingAdapter.getDeleteList().entrySet()) {

                        loadinglist.add(entry.getValue());
                        loadingList.remove(entry.getValue());

                    }

                    loadingAdapter.notifyDataSetChanged();

                    pause = new DeleteOrPause();
                    pause.type = 1;
                    pause.list = loadinglist;

                    EventBus.getDefault().post(pause);
                    loadingAdapter.setFlag();
                    loadingAdapter.getDeleteList().clear();
                    loadingAdapter.notifyDataSetChanged();

                } else {
                    ArrayList<DownSatus> compeletelist = new ArrayList<DownSatus>();

                    for (Map.Entry<String, DownSatus> entry : compeleteAdapter.getDeleteList().entrySet()) {

                        compeletelist.add(entry.getValue());
                        completeList.remove(entry.getValue());

                    }
                    pause = new DeleteOrPause();
                    pause.type = 2;
                    pause.list = compeletelist;
                    if (EventBus.getDefault().hasSubscriberForEvent(DeleteOrPause.class)) {
                        EventBus.getDefault().post(pause);
                    } else {
                        // DownloadServices runs only after a download was started in this run.
                        DownloadServices.deleteDownloads(db, compeletelist);
                    }

                    compeleteAdapter.setFlag();
                    compeleteAdapter.getDeleteList().clear();
                    compeleteAdapter.notifyDataSetChanged();
                }
                setMemoryText();
                break;
            // Switches edit mode on the current page. Leaving it clears that page's selection;
            // entering it shows the bar with fresh labels. Either way, setFlag and a refresh
            // follow on the current adapter.
            case R.id.tv_outlinecancel_toolbar:
                int index2 = viewPager.getCurrentItem();
                if (ll__outlin_bottom_button.getVisibility() == View.VISIBLE) {

                    ll__outlin_bottom_button.setVisibility(View.GONE);
                    tv_outlinecancel_toolbar.setText("删除");
                    if (index2 == 0) {
                        loadingAdapter.getDeleteList().clear();
                    } else {
                        compeleteAdapter.getDeleteList().clear();
                    }
                } else {
                    ll__outlin_bottom_button.setVisibility(View.VISIBLE);
                    tv_outlinecancel_toolbar.setText("取消");

                    // The labels are reset because adjustCheck writes the selection count and the
                    // select-all state into them.
                    tv_delete_checked.setText("删除");
                    tv_allCheck.setText("全选");

                }
                if (index2 == 0) {
                    loadingAdapter.setFlag();
                    loadingAdapter.notifyDataSetChanged();
                } else {
                    compeleteAdapter.setFlag();
                    compeleteAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * 获取SD卡的完整空间大小
     */
    public long getSDTotalSize() {
        // Total size of the external storage volume, computed as block size times block count. The
        // operands are long, so for example 4096 × 1,000,000 gives 4,096,000,000 without int
        // overflow.
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return blockSize * totalBlocks;
    }

    /**
     * sd卡的剩余空间
     */
    public long getSdAvaliableSize() {
        // Free space on the external storage volume, computed as block size times the count of
        // blocks available to the app.
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }


    /**
     * Empty event type; posting it makes adjustCheck refresh the bottom bar labels.
     */
    public static class Adjust {

    }

    /**
     * Keeps the bottom bar labels in step with the current page's selection. For example, with 2
     * of 5 rows selected, the buttons read "select all" and "delete (2)"; with 5 of 5 selected,
     * the first button reads "deselect all".
     */
    @Subscribe
    public void adjustCheck(Adjust adjust) {
        if (viewPager.getCurrentItem() == 0) {
            if (loadingList.size() == loadingAdapter.getDeleteList().size()) {
                tv_allCheck.setText("取消全选");
            } else {
                tv_allCheck.setText("全选");
            }
            tv_delete_checked.setText("删除（" + loadingAdapter.getDeleteList().size() + "）");
        } else {
            if (completeList.size() == compeleteAdapter.getDeleteList().size()) {
                tv_allCheck.setText("取消全选");
            } else {
                tv_allCheck.setText("全选");
            }
            tv_delete_checked.setText("删除（" + compeleteAdapter.getDeleteList().size() + "）");
        }
    }

    /**
     * 单位换算
     *
     * @param size 单位为B
     * @return 转换后的单位
     */
    public  static  String getDataSize(long size) {
        // Picks the largest unit of 1024 below the size and formats the value with two decimals.
        // For example, 1536 gives 1.5, shown as "1.50KB". Sizes under 1024, including negative
        // ones, show as plain bytes. Sizes of 1024⁴ or more give "size: error".
        String strSize;
        DecimalFormat formater = new DecimalFormat("####.00");
        if (size < 1024) {
            strSize = size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            strSize = formater.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            strSize = formater.format(mbsize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbsize = size / 1024f / 1024f / 1024f;
            strSize = formater.format(gbsize) + "GB";
        } else {
            strSize = "size: error";
        }
        return strSize;
    }
}
