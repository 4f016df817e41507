/*
 * Fills a horizontal strip of lecturer cards from LecturerTypeListBean items given through
 * setList. Each card shows a 30dp-sized photo and the name on a rounded background whose colour
 * depends on the lecturer's sex. getDrawable builds that background with a 20dp corner radius and
 * falls back to R.color.main when the colour string cannot be parsed. The first card alone gets a
 * 12dp left margin, so the strip is indented from the edge.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.model.chain.ChainHomeBean;
import com.zennoria.androidhealthappboss.util.DisplayUtil;
import com.zennoria.androidhealthappboss.util.FunctionUtils;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class GlodTeacherAdapter extends BaseAdapter {
	List<ChainHomeBean.DataBean.LecturerTypeListBean> list = new ArrayList<>();
	Context context;

	public GlodTeacherAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the reference rather than copying it; the caller must refresh the view. A null list
	 * is allowed and yields zero rows.
	 */
	public void setList(List<ChainHomeBean.DataBean.LecturerTypeListBean> list) {
		this.list = list;
	}
	public List<ChainHomeBean.DataBean.LecturerTypeListBean> getList(){
		return list;
	}
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated without a parent, so the row's own root layout params are not applied; the
			// inner rl container gets explicit params below.
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_home_glod, null, false);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_lec);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ChainHomeBean.DataBean.LecturerTypeListBean lec = list.get(position);
		// Loads the photo at 30dp by 30dp converted to pixels, which keeps decoded bitmaps small.
		ImageSize is = new ImageSize(DisplayUtil.dip2px(context, 30), DisplayUtil.dip2px(context, 30));
		FunctionUtils.DownLoadImage(lec.getPhoto(), holder.picture, R.mipmap.one, is);
		holder.name.setText(lec.getName());
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.rl);
		// New params are built on every bind. The else branch resets the margin to 0, so a
		// recycled first-row view does not carry its 12dp indent into other positions.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (position == 0) {
			params.leftMargin = DisplayUtil.dip2px(context, 12);
		} else
			params.leftMargin = 0;
		rl.setLayoutParams(params);
		// Sex "1" gets the pink background "#fa536f"; any other value, including null, gets the
		// blue "#67bef5".
		if ("1".equals(lec.getSex())) {
			holder.name.setBackgroundDrawable(getDrawable("#fa536f"));
		} else
			holder.name.setBackgroundDrawable(getDrawable("#67bef5"));
		return convertView;
	}
	/**
	 * 创建背景
	 *
	 * @param color
	 * @return
	 */
	public GradientDrawable getDrawable(String color) {
		/*
		 * 获取圆角的整型数据
		 */
		int strokeWidth = DisplayUtil.dip2px(context, 0);// 边框宽度
		// 20dp of radius on a short label rounds the ends into a pill shape.
		int roundRadius = DisplayUtil.dip2px(context, 20);// 圆角半径
		// The stroke is zero-width and fully transparent, so the background has no visible border.
		int strokeColor = Color.parseColor("#00000000");// 边框颜色
		int fillColor;
		try {
			fillColor = Color.parseColor(color);// 内部颜色
		} catch (IllegalArgumentException e) {
			// Color.parseColor throws IllegalArgumentException for a string it does not recognise,
			// such as "#12", and the theme's main colour is used instead.
			fillColor = context.getResources().getColor(R.color.main);
		}
		GradientDrawable gd = new GradientDrawable();// 创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
	}

	class Holder {
		ImageView picture;
		TextView name;
	}
}
