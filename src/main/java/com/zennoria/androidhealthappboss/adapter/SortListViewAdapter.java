/*
 * Supplies customer beans to the shared A-Z adapter: the sort letter used for grouping, and each
 * row's name, contact line and photo.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.content.Context;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.SortModel;
import com.zennoria.androidhealthappboss.util.FunctionUtils;

import java.util.List;

/**
 * Customer rows of the A-Z list: name, mobile and counsellor.
 */
public class SortListViewAdapter extends LetterListAdapter<SortModel> {

    public SortListViewAdapter(Context context, List<SortModel> list) {
        super(context, list);
    }

    @Override
    String letters(SortModel model) {
        return model.getSortLetters();
    }

    @Override
    void bind(Holder holder, SortModel model) {
        holder.name.setText(model.getName());
        // A null mobile becomes empty. When a counsellor name is present, it is appended after two
        // spaces and a label, so the line can hold only that part.
        String info = model.getMobile() == null ? "" : model.getMobile();
        if (model.getEmployeeName() != null && model.getEmployeeName().length() > 0) {
            info = info + "  顾问：" + model.getEmployeeName();
        }
        holder.info.setText(info);
        FunctionUtils.DownLoadImage(model.getPhotoUrl(), holder.photo, R.mipmap.defaultuserphoto);
    }
}
