/*
 * Shows a list of courses open for registration. Callers append DataBean records through addData,
 * and getView fills a recycled row with the title, registration deadline, member limit and cover
 * image. The isenrolling flag is fixed at construction: it decides whether the row's
 * tv_enrolled_photo view is made visible, and it is passed to EnrollDetailActivity along with the
 * course id when a row is tapped. The context must be an Activity, because the tap handler casts
 * it to apply the slide transition.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.home.EnrollDetailActivity;
import com.zennoria.androidhealthappboss.model.chain.EnrollingBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在报名的adapter
 *
 */
public class EnrollingAdapter extends BaseAdapter {

    /**
     * Used for toasts, for starting the detail screen and, cast to Activity, for the transition
     * animation.
     */
    private final Context context;
    /**
     * Starts empty and only grows through addData; getItem and getView index straight into it.
     */
    private List<EnrollingBean.DataBean> datas = new ArrayList<>();
    /**
     * Must not be null: getView unboxes it in the visibility check.
     */
    private Boolean isenrolling;

    public EnrollingAdapter(Context context, Boolean isenrolling) {
        this.context = context;
        this.isenrolling = isenrolling;
    }

    //添加数据
    public void addData(List<EnrollingBean.DataBean> data) {
        // A null list adds nothing and shows a "no data" toast; an empty list is appended
        // silently. The adapter does not refresh itself, so the caller has to notify the list view
        // after adding.
        if (data != null) {
            datas.addAll(data);
        } else {
            ToastUtils.showShort(context, "暂无数据");
        }
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only as long as rows are appended and
        // never reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; later reuses fetch them from the
        // tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_enrolling, null);
            holder.iv_ebrollingface_photo = convertView.findViewById(R.id.iv_ebrollingface_photo);
            holder.tv_enrollint_title = convertView.findViewById(R.id.tv_enrollint_title);
            holder.tv_enrollint_time = convertView.findViewById(R.id.tv_enrollint_time);
            holder.tv_enrolling_peoplenum = convertView.findViewById(R.id.tv_enrolling_peoplenum);
            holder.tv_enrolled_photo = convertView.findViewById(R.id.tv_enrolled_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EnrollingBean.DataBean data = datas.get(position);
        // When isenrolling is false (already-registered courses), tv_enrolled_photo is switched to
        // VISIBLE; nothing here changes it otherwise.
        if (!isenrolling) {
            holder.tv_enrolled_photo.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind, so a recycled row always opens the course it
        // currently shows, through the captured data.id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EnrollDetailActivity.class);
                intent.putExtra("courseID", data.id);
                intent.putExtra("isEnrolling", isenrolling);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
            }
        });
        holder.tv_enrollint_title.setText(data.title);
        // Label and value are joined as plain text; for example, a deadline of 2 gives "报名截止时间：2".
        holder.tv_enrollint_time.setText("报名截止时间：" + data.registrationDeadine);
        holder.tv_enrolling_peoplenum.setText("人数限制：" + data.classMaxMember);
        FunctionUtils.DownLoadImage(data.photoAddress, holder.iv_ebrollingface_photo, R.mipmap.enrolling_icon);
        return convertView;
    }

    class ViewHolder {
        ImageView iv_ebrollingface_photo;
        TextView tv_enrolled_photo;
        TextView tv_enrollint_title;
        TextView tv_enrollint_time;
        TextView tv_enrolling_peoplenum;
    }
}
