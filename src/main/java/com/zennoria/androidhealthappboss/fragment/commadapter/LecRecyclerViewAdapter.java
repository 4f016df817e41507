/*
 * Adapter that shows LecModle rows by filling views directly, without data binding. MyHolder looks
 * up the row's widgets once when the row is inflated. onBindViewHolder fills them from the item at
 * the position, optionally sets a top-three rank badge, and wires a click that hands the item's id
 * to the StartLecListener. The list, the rank flag and the listener are all set from outside and
 * read at bind or click time.
 */
package com.zennoria.androidhealthappboss.fragment.commadapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.fragment.viewmode.LecModle;
import com.zennoria.androidhealthappboss.util.CircleImageView;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

public class LecRecyclerViewAdapter extends RecyclerView.Adapter<LecRecyclerViewAdapter.MyHolder> {
    LayoutInflater layoutInflater;
    int layId;
    private int variableId;
    List<LecModle> list;
    /**
     * Defaults to true, so rank badges are drawn unless setRank(false) is called.
     */
    boolean isRank = true;

    public LecRecyclerViewAdapter(LayoutInflater layoutInflater, int layId, int variableId) {
        this.layoutInflater = layoutInflater;
        this.layId = layId;
        this.variableId = variableId;
    }

    public List<LecModle> getList() {
        return list;

    }

    /**
     * This takes a raw List, and elements are cast to LecModle when read. No change notification
     * is sent here.
     */
    public void setList(List list) {
        this.list = list;
    }

    public void setRank(boolean rank) {
        isRank = rank;
    }

    @Override
    public LecRecyclerViewAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Long start = System.currentTimeMillis();
        // Plain inflation with no binding, because every view is filled by hand in
        // onBindViewHolder.
        View v = layoutInflater.inflate(layId, parent, false);
        MyHolder my = new MyHolder(v);
        Log.e("lwlav", "create " + (System.currentTimeMillis() - start));
        return my;
    }

    @Override
    public void onBindViewHolder(LecRecyclerViewAdapter.MyHolder holder, int position) {
        Long start = System.currentTimeMillis();
        final LecModle lec = list.get(position);

        holder.honour.setText(lec.getHonor());
        // Sex "1" picks the female icon. Any other value, including null, picks the male icon.
        holder.sex.setImageResource("1".equals(lec.getSex())?R.mipmap.female:R.mipmap.male);
        holder.name.setText(lec.getNAME());
        // Loads the photo into the round head view and passes the app icon resource as the
        // default.
        FunctionUtils.DownLoadImage(lec.getPhoto(),holder.head,R.mipmap.app_icon);
        holder.person.setText(lec.getPlayCount());
        holder.videoCount.setText("视频数量："+lec.getVideoGroupCount());
        // Positions 0, 1 and 2 get the first, second and third badges, and any later position
        // clears the image, so position 5 shows no badge. When isRank is false the badge view is
        // not touched at all.
        if(isRank){
            if(position==0){
                holder.list.setImageResource(R.mipmap.hot_one);
            }else if(1==position){
                holder.list.setImageResource(R.mipmap.hot_two);
            }else if(2==position){
                holder.list.setImageResource(R.mipmap.hot_three);
            }else{
                holder.list.setImageDrawable(null);
            }
        }
        // A new listener is set on every bind, so a recycled row reports the item it now shows.
        // The listener field is read at click time, so it can be set after binding.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.startLec(lec.getId());
                }
            }
        });
        Log.e("lwlav", "bind position " + (System.currentTimeMillis() - start) + " " + position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the child views found once per inflated row, so binding does not repeat the lookups.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        View v;
        CircleImageView  head ;
        ImageView sex ;

        ImageView list;
        TextView name ;
        TextView honour ;
        TextView videoCount ;
        TextView person;

        public MyHolder(View itemView) {
            super(itemView);
            this.v = itemView;
            head =  (CircleImageView) v.findViewById(R.id.civ_head);
            sex =  (ImageView) v.findViewById(R.id.iv_sex);
            list =  (ImageView) v.findViewById(R.id.iv_list);
            name = (TextView) v.findViewById(R.id.tv_name);
            honour =  (TextView) v.findViewById(R.id.tv_honour);
            videoCount =  (TextView) v.findViewById(R.id.tv_video_count );
            person =  (TextView) v.findViewById(R.id.tv_person);

        }
    }

    /**
     * Callback that receives the id of the clicked row's item.
     */
    public interface StartLecListener {
        public void startLec(int id);
    }

    public StartLecListener listener;

    public void setStartLecListener(StartLecListener listener) {
        this.listener = listener;
    }
}
