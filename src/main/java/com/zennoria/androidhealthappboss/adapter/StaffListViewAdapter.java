/*
 * Supplies staff beans to the shared A-Z adapter: each row's sort letter, its name with post, its
 * mobile and its photo.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.StaffMailBean;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

/**
 * Staff rows of the A-Z address book: name, post and mobile.
 */
public class StaffListViewAdapter extends LetterListAdapter<StaffMailBean> {

    public StaffListViewAdapter(Context context, List<StaffMailBean> list) {
        super(context, list);
    }

    @Override
    String letters(StaffMailBean bean) {
        return bean.getSortLetters();
    }

    @Override
    void bind(Holder holder, StaffMailBean bean) {
        // A null or empty post leaves the bare name; otherwise the post follows in full-width
        // brackets, as in "A（B）".
        String post = bean.getPname() == null ? "" : bean.getPname();
        holder.name.setText(post.length() > 0 ? bean.getEname() + "（" + post + "）" : bean.getEname());
        holder.info.setText(bean.getMobile());
        FunctionUtils.DownLoadImage(bean.getPhoto(), holder.photo, R.mipmap.defaultuserphoto);
    }
}
