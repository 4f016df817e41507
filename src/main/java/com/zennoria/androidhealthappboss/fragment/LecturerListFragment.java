/*
 * Shows a two-column, paged list of lecturers fetched from Constant.MORE_LEC, filtered by the text
 * of an EditText that the host hands over through setEdit. pageNum is the shared cursor. Every
 * request sends it, a data response on page 1 replaces the list, each data response advances it,
 * and each text change resets it to 1. Load-more, a tap on the error footer and text changes all
 * call getData with the current text. isStale drops any response whose page and text no longer
 * match the current ones. The footer moves between Loading, TheEnd and NetWorkError, and a short
 * page ends paging.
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

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.home.TeacherDetailActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.model.leclist.LecList;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.JsonUtilChain;
import com.zennoria.androidhealthappboss.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专家列表
 */

public class LecturerListFragment extends Fragment {

    /**
     * Filled by ButterKnife.inject in initView; it stays null before that call.
     */
    @InjectView(R.id.lrv)
    LRecyclerView lrv;
    /**
     * Wraps HomeAdapter; change notifications go through this wrapper, not through adapter
     * directly.
     */
    LRecyclerViewAdapter mLRecyclerViewAdapter;
    @InjectView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Backing rows read by HomeAdapter by position; getData appends to them, or replaces them for
     * page 1.
     */
    List<LecModle> list = new ArrayList<>();
    View loading, compelete, err;
    HomeAdapter adapter;
    /**
     * Stays null until setEdit runs; onLoadMore and mFooterClick read its text with no null check,
     * so setEdit must be called before either can fire.
     */
    EditText etKey;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        initView(view, savedInstanceState);

        return view;
    }

    protected void initView(View view, Bundle savedInstanceState) {
        // Must run before any use of lrv or tvEmpty, which are null until bound here.
        ButterKnife.inject(this, view);
        lrv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        adapter = new HomeAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);


        loading = getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_loading, null, false);
        compelete = getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_end, null, false);
        err = getActivity().getLayoutInflater().inflate(R.layout.layout_recyclerview_list_footer_network_error, null, false);


        // The footer starts in Loading with mFooterClick attached.
        RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, mFooterClick);
        // With pull-to-refresh off, only load-more and text changes trigger requests; initView
        // itself sends none.
        lrv.setPullRefreshEnabled(false);

        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                LogUtils.e("lwllecturerlist 正在加载 ");

                // The "" + prefix turns the Editable into the String that isStale later compares
                // against.
                getData("" + etKey.getText());
            }
        });

    }


    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns the footer to Loading, asks for the same page again and turns load-more back on.
            getData("" + etKey.getText());
            // The footer listener is set to null while loading, so a second tap cannot send
            // another request until an error footer is shown again.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, null);
            lrv.setNoMore(false);
            LogUtils.e("lwllecturerlist eeeeeeeeeeeeeeee ");
        }
    };

    /**
     * Each call adds one more watcher, so calling it twice sends two requests per edit.
     */
    public void setEdit(EditText et) {
        this.etKey = et;
        etKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The reset comes before getData so the request asks for page 1 and its response
                // clears the list. It also makes any reply still pending for an older page stale:
                // a page 3 reply arriving now has reqPage 3 against pageNum 1 and is dropped.
                pageNum = 1;
                getData("" + s);
                RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.Loading, mFooterClick);
                // Reopens paging even if the previous text had reached its last page.
                lrv.setNoMore(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected int getLayoutId() {
        return R.layout.fragment_lecturer_list;
    }


    int pageNum = 1;

    /**
     * "name" is sent whenever keywork is non-null, the empty string included, alongside the
     * current page number.
     */
    public void getData(String keywork) {


        HashMap<String, String> map = new HashMap<>();

        if (keywork != null && keywork.length() >= 0)
            map.put("name", keywork);
        map.put("pageNum", "" + pageNum);
        // The text and page are captured now so the callbacks can tell whether the user has moved
        // on by the time the reply arrives.
        final String reqKey = keywork;
        final int reqPage = pageNum;
        LogUtils.e("lwlss", "pageNum  " + pageNum);
        LogUtils.e("lwlss", "keywork  " + keywork);

        VolleyHttpRequest.String_request(Constant.MORE_LEC, map,
                new VolleyHandler<String>() {
                    @Override
                    public void reqSuccess(String response) {
                        LogUtils.e("lwlleclist", "response " + response);
                        // The stale check comes before any state change, so an outdated reply
                        // touches neither the list nor pageNum.
                        if (isStale(reqKey, reqPage))
                            return;

                        try {
                            LecList lecList = JsonUtilChain.json2Bean(response, LecList.class);
                            if (lecList == null) {
                                setErr();
                            }

                            if (lecList != null && lecList.getData() != null) {
                                // A page with fewer than 10 items is taken as the last one. For
                                // example, page 1 with 7 results clears the list, moves pageNum to
                                // 2, adds the 7 and shows TheEnd. A full page of exactly 10 keeps
                                // paging open, and an empty next page then ends it.
                                if (lecList.getData().size() < 10) {
                                    lrv.setNoMore(true);
                                    RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.TheEnd, null);
                                }
                                // The list is cleared before pageNum moves past 1, so only a
                                // first-page reply replaces the rows.
                                if (pageNum == 1)
                                    list.clear();
                                pageNum++;

                                list.addAll(lecList.getData());
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                lrv.setNoMore(true);
                                RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.NetWorkError, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setErr();
                        }

                    }

                    @Override
                    public void reqError(String error) {
                        LogUtils.e("lwlleclist", "error " + error);
                        // Outdated errors are ignored so they cannot put an error footer over a
                        // newer request.
                        if (isStale(reqKey, reqPage))
                            return;
                        setErr();
                    }
                }
        );
    }

    /**
     * Stops load-more and shows the error footer. A keyword change or a tap on the error footer
     * re-enables loading.
     */
    public void setErr() {
        lrv.setNoMore(true);
        RecyclerViewStateUtils.setFooterViewState(getActivity(), lrv, 0, LoadingFooter.State.NetWorkError, mFooterClick);
    }

    /**
     * Returns true when pageNum has moved on or the text has changed since the request. For
     * example, two load-more calls for page 2 both send 2; the first reply bumps pageNum to 3, so
     * the second is dropped. A request for "li" is also dropped once the field reads "lin".
     * Without etKey, only the page is compared.
     */
    private boolean isStale(String key, int page) {
        return page != pageNum || (etKey != null && !("" + etKey.getText()).equals(key));
    }

    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_lec_list, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final LecModle data = list.get(position);
            holder.videoCount.setText(data.getVideoGroupCount() + "");
            holder.honour.setText(data.getHonor());
            holder.name.setText(data.getNAME());
            // Only the exact string "1" shows the female icon; any other value, null included,
            // shows male.
            if ("1".equals(data.getSex()))
                holder.sex.setImageResource(R.mipmap.female);
            else holder.sex.setImageResource(R.mipmap.male);
            holder.personCount.setText(data.getPlayCount() + "");
            FunctionUtils.DownLoadImage(data.getPhoto(), holder.pic, R.mipmap.app_icon);

            // A new listener is made on every bind, capturing this row's data, so a recycled
            // holder opens the lecturer now shown in it.
            holder.ll_block.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TeacherDetailActivity.class);
                    // The lecturer's id travels under the "teacherID" extra key.
                    intent.putExtra("teacherID", data.getId());
                    LogUtils.e("传过去的id", "" + data.getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        /**
         * Looks up the row's views once per holder so binding avoids repeated findViewById calls.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout ll_block;
            TextView name;
            ImageView pic,sex;
            TextView videoCount,honour, personCount;


            public MyViewHolder(View view) {
                super(view);
                ll_block = (LinearLayout) view.findViewById(R.id.ll_block);
                name = (TextView) view.findViewById(R.id.tv_name);
                pic = (ImageView) view.findViewById(R.id.iv_pic);
                sex = (ImageView) view.findViewById(R.id.iv_sex);
                honour = (TextView) view.findViewById(R.id.tv_honour);
                videoCount = (TextView) view.findViewById(R.id.tv_video_number);
                personCount = (TextView) view.findViewById(R.id.tv_boom_number);
            }
        }
    }
}
