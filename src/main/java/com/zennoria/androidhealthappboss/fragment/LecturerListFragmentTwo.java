/*
 * Shows a paged, keyword-filtered list of lecturers in an LRecyclerView and opens a lecturer's
 * detail screen when a row is tapped. initView wires the adapters, the footer and load-more, and
 * setEdit attaches an outside search box whose edits restart the search at page one. getData posts
 * the keyword and the page number, then the reply handler fills or extends the shared list,
 * advances pageNum and sets the footer to loading, end or error. Load-more and the footer's retry
 * tap both read etKey, so setEdit must run before either can fire.
 */
package com.zennoria.androidhealthappboss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.base.MyApp;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.fragment.commadapter.LecRecyclerViewAdapter;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.model.leclist.LecList;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LecturerListFragmentTwo extends Fragment {


    @InjectView(R.id.lrv)
    LRecyclerView lrv;

    /**
     * The one list shared by the adapter set in initView, the item-click handler and the reply
     * handler, so positions in the recycler index straight into it.
     */
    List<LecModle> list=new ArrayList<>();

    LecRecyclerViewAdapter adapter;

    LRecyclerViewAdapter mLRecyclerViewAdapter;

    View loading;

    View compelete;

    View err;

    /**
     * The search box passed in through setEdit. Its current text is the keyword that load-more,
     * the retry tap and the stale-reply check all compare against.
     */
    EditText etKey;


    @InjectView(R.id.tv_empty)
    TextView tvEmpty;

    // viewMode LRecyclerView 点击事件

    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        // Tapping the footer moves it back to Loading, clears the no-more flag and asks again for
        // the current pageNum. pageNum only advances on a successful non-empty reply, so the
        // failed page is the one requested again.
        @Override
        public void onClick(View v) {
            // Tapping the footer switches it back to Loading and requests the same page again.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, null);
            lrv.setNoMore(false);
            getData(etKey.getText()+"");
            LogUtils.e("lwllecturerlist eeeeeeeeeeeeeeee ");
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(getLayoutId(),container, false);
        initView(view,savedInstanceState);

        return view;
    }

    /**
     * The next page to request, starting at 1. A good non-empty reply adds one, and a text change
     * resets it to 1. Example: a first reply of 10 rows moves it to 2, and a next reply of 4 rows
     * moves it to 3.
     */
    int pageNum=1;
    protected void initView(View view,Bundle savedInstanceState) {
        ButterKnife.inject(this,view);
        // A grid with a span count of 1 lays the rows out as a single column.
        lrv.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        adapter = new LecRecyclerViewAdapter(getActivity().getLayoutInflater(), R.layout.item_hot_lec_two,0);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent =   new Intent(MyApp.getContext(), TeacherDetailActivity.class);
                // The position is used directly as an index into list, which stays valid because
                // the adapter was given this same list.
                intent.putExtra("teacherID",list.get(position).getId());
                LogUtils.e("传过去的id",""+list.get(position).getId());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        loading = getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_loading, null, false);
        compelete = getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_end, null, false);
        err= getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_network_error, null, false);

        // Starts with a Loading footer whose tap runs the retry handler.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, mFooterClick);

        // Pull-to-refresh is off, so requests come only from load-more, the retry tap and edits to
        // the search box.
        lrv.setPullRefreshEnabled(false);
        // 加载更多
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("lwllecturerlist 正在加载 ");
                // Load-more reuses the box's current text, so each further page matches the search
                // that is showing.
                getData(etKey.getText()+"");
            }
        });

        adapter.setRank(false);
        // The adapter is given the shared list here, so later changes to list only need a notify
        // call on the wrapping adapter to appear.
        adapter.setList(list);

    }

    /**
     * Hooks a search box into the list. Each edit starts a new page-one search, and the box's text
     * then acts as the keyword for later pages.
     */
    public void setEdit(EditText et) {
        etKey=et;
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // pageNum is reset before getData reads it, so the request and its stale check
                // both use page 1 and the reply replaces the list rather than appending to it.
                pageNum=1;
                getData(""+s);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, mFooterClick);
                if ( lrv != null ) {
                    lrv.setNoMore(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected int getLayoutId() {
        return R.layout.fragment_lecturer_list;
    }

    /**
     * Sends one request for the current pageNum and keyword. The reply handler is the only place
     * the list and pageNum change after a load.
     */
    public void getData(String keywork) {
        HashMap<String ,String> map=new HashMap<>();
        // The name parameter is sent whenever the keyword is non-null, including an empty keyword.
        if(keywork!=null&&keywork.length()>=0)
        {
            map.put("name",keywork);
        }
        map.put("pageNum", ""+pageNum);

        LogUtils.e("lwlss","pageNum  "+pageNum);
        LogUtils.e("lwlss","keywork  "+keywork);

        // Captures the keyword and page at send time so the reply can be checked against the state
        // current when it arrives.
        final String reqKey = keywork;
        final int reqPage = pageNum;
        VolleyHttpRequest.String_request(Constant.MORE_LEC, map, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("lwlleclist","response "+response);
                // Drops replies that no longer match the screen. Example: typing "a" then "ab"
                // sends two page-1 requests. If the reply for "a" arrives after the box reads
                // "ab", reqKey differs from the box text and the reply is ignored. A page-1 reply
                // arriving after pageNum has already moved to 2 is dropped by the page comparison.
                if (reqPage != pageNum || (etKey != null && reqKey != null && !reqKey.equals(etKey.getText()+""))) {
                    return;
                }
                try {
                    LecList lecList=JsonUtilChain.json2Bean(response,LecList.class);
                    if(lecList==null)
                    {
                        setErr();
                    }

                    if (lecList!=null&&lecList.getData()!=null&&lecList.getData().size()!=0){
                        // A page of fewer than 10 rows is taken as the last one, so load-more is
                        // switched off and the footer shows the end state. The rows are still
                        // added below.
                        if(lecList.getData().size()<10)
                        {
                            lrv.setNoMore( true);
                            RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.TheEnd, null);
                        }

                        // Page 1 replaces earlier results, for example from an older keyword,
                        // instead of appending to them.
                        if(pageNum==1)
                        {
                            list.clear();
                        }
                        // The page is advanced only after a non-empty reply, so an empty or failed
                        // load keeps the same page for a retry.
                        pageNum++;
                        list.addAll(lecList.getData());
                        mLRecyclerViewAdapter.notifyDataSetChanged();

                    }else{
                        // An empty or missing data list on page 1 clears the old rows. On any page
                        // it stops load-more and shows the error footer without a tap handler.
                        if(pageNum==1)
                        {
                            list.clear();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        lrv.setNoMore(true);
                        RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.NetWorkError, null);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like a request error, so the user can retry from
                    // the footer.
                    e.printStackTrace();
                    setErr();
                }
            }

            @Override
            public void reqError(String error) {
                LogUtils.e("lwlleclist","error "+error);
                setErr();
            }
        });

    }
    /**
     * Stops load-more and shows the network-error footer with the retry tap handler attached.
     */
    public void setErr()
    {
        lrv.setNoMore(true);
        RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.NetWorkError, mFooterClick);
    }


    /**
     * A plain RecyclerView adapter that draws rows of the shared list with the item_lec_list
     * layout, and opens the detail screen when a row's block is tapped.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(
                    getActivity()).inflate(R.layout.item_lec_list,
                    parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final LecModle data=list.get(position);
            holder.videoCount.setText(data.getVideoGroupCount()+"");
            holder.honour.setText(data.getHonor());
            holder.name.setText(data.getNAME());

            // Only the string "1" selects the female icon. Any other value, including null, shows
            // the male icon.
            if(("1").equals(data.getSex())){
                holder.sex.setImageResource(R.mipmap.female);
            }else{
                holder.sex.setImageResource(R.mipmap.male);
            }

            holder.personCount.setText(data.getPlayCount()+"");
            FunctionUtils.DownLoadImage(data.getPhoto(), holder.pic,R.mipmap.app_icon);

            holder.ll_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =   new Intent(getActivity(), TeacherDetailActivity.class);
                    intent.putExtra("teacherID",data.getId());
                    LogUtils.e("传过去的id",""+data.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView sex,pic;
            TextView name,honour,videoCount,personCount;
            LinearLayout ll_block;
            public MyViewHolder(View view) {
                super(view);

                ll_block= (LinearLayout) view.findViewById(R.id.ll_block);
                name=(TextView) view.findViewById(R.id.tv_name);
                pic=(ImageView) view.findViewById(R.id.iv_pic);
                sex=(ImageView) view.findViewById(R.id.iv_sex);
                honour=(TextView) view.findViewById(R.id.tv_honour);
                videoCount=(TextView) view.findViewById(R.id.tv_video_number);
                personCount=(TextView) view.findViewById(R.id.tv_boom_number);

            }
        }
    }
}
