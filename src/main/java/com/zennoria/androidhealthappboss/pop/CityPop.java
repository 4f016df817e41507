/*
 * Bottom-sheet province and city picker that writes its choice into a TextView as "province-city".
 * createCityPop builds its view through getCityPick. That method reads city.json from the assets
 * into mJsonObj, parses it into mProvinceDatas and mCitisDatasMap, and preselects both wheels from
 * the TextView's current text. A scroll listener refills the city wheel each time the province
 * wheel settles. The confirm button reads both wheels back into the TextView. Every createCityPop
 * call reads and parses the asset file again.
 */
package com.zennoria.androidhealthappboss.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.view.NumericWheelAdapter;
import com.zennoria.androidhealthappboss.view.OnWheelScrollListener;
import com.zennoria.androidhealthappboss.view.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityPop implements OnClickListener {

    private Context context;
    private View mParentView;
    private TextView mTv_city;
    private WheelView mProvince, mCity;
    private JSONObject mJsonObj;
    private String[] mProvinceDatas;
    // 省名 -> 该省的市
    private ArrayMap<String, String[]> mCitisDatasMap = new ArrayMap<String, String[]>();
    private PopupWindow cityPop;
    private String mCurrentProviceName, mCurrentCityName;

    public CityPop(Context context, View v, TextView tv_city) {
        this.context = context;
        this.mParentView = v;
        this.mTv_city = tv_city;
    }

    /**
     * The popup is focusable and has a transparent background drawable, which together let it take
     * key events and outside touches. The dismiss listener drops the cityPop reference.
     */
    public PopupWindow createCityPop() {
        cityPop = new PopupWindow(getCityPick(), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        cityPop.setFocusable(true);
        cityPop.setAnimationStyle(R.style.animation);
        cityPop.setBackgroundDrawable(new ColorDrawable(0));
        cityPop.showAtLocation(mParentView, Gravity.BOTTOM, 0, 0);
        cityPop.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                cityPop = null;
            }
        });
        return cityPop;
    }

    private View getCityPick() {
        // Must come before initDatas, which reads mJsonObj and then sets it to null.
        initJsonData();
        View cityPop_view = View.inflate(context, R.layout.citypick, null);
        mProvince = (WheelView) cityPop_view.findViewById(R.id.province);
        mCity = (WheelView) cityPop_view.findViewById(R.id.city);
        // 增加显示数据
        initDatas();
        mProvince.setAdapter(new NumericWheelAdapter(mProvinceDatas));
        // 设置循环滚动
        mProvince.setCyclic(true);
        mProvince.addScrollingListener(scrollListener);
        mCity.addScrollingListener(scrollListener);
        String[] pro_city;
        // Empty text falls back to a built-in province-district pair. Otherwise the text is split
        // on "-": "X-Y" gives {X, Y}, and text without a dash gives a single element.
        if (mTv_city.getText().toString().trim().equals("")) {
            pro_city = "北京-朝阳区".split("-");
        } else {
            pro_city = mTv_city.getText().toString().trim().split("-");
        }
        // There is no break, so a duplicated province name selects its last match. With no match,
        // setCurrentItem is not called here.
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (mProvinceDatas[i].equals(pro_city[0])) {
                mProvince.setCurrentItem(i);
            }
        }
        String[] citys = mCitisDatasMap.get(pro_city[0]);
        // Must follow the province selection, so the city wheel holds that province's list before
        // a city index is set on it.
        updateCities();
        // If the text had no city part, or the province has no city list, the city wheel starts at
        // its first entry.
        if (pro_city.length > 1 && citys != null) {
            for (int i = 0; i < citys.length; i++) {
                if (citys[i].equals(pro_city[1])) {
                    mCity.setCurrentItem(i);
                }
            }
        } else {
            mCity.setCurrentItem(0);
        }
        TextView tv_city_confirm = (TextView) cityPop_view
                .findViewById(R.id.tv_city_confirm);
        tv_city_confirm.setOnClickListener(this);
        TextView tv_city_cancel = (TextView) cityPop_view
                .findViewById(R.id.tv_city_cancel);
        tv_city_cancel.setOnClickListener(this);
        return cityPop_view;
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // If the current province is missing from the map, the city wheel gets a single
        // empty-string entry, so it never has an empty adapter.
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setAdapter(new NumericWheelAdapter(cities));
        mCity.setCyclic(true);
    }

    private void updateAreas() {
    }

    // 滚轮停止滑动时回调，省变化后刷新市
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            if (wheel == mProvince) {
                // Only the province wheel triggers this: the city wheel returns to its first item
                // and is refilled for the new province. Settling the city wheel changes nothing
                // here.
                mCity.setCurrentItem(0);
                updateCities();
            }
        }
    };

    /**
     * 解析省市的json数据
     */
    private void initDatas() {
        try {
            // Expects a top-level "citylist" array. Each item has a name under "p" and an optional
            // "c" array of objects with the city name under "n". A JSONException elsewhere stops
            // the loop and leaves the remaining mProvinceDatas slots null.
            JSONArray jsonArray = mJsonObj.getJSONArray("citylist");
            mProvinceDatas = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("p");// 省名字
                mProvinceDatas[i] = province;

                JSONArray jsonCs = null;
                try {
                    /**
                     * Throws JSONException if the mapping doesn't exist or is
                     * not a JSONArray.
                     */
                    jsonCs = jsonP.getJSONArray("c");
                } catch (Exception e1) {
                    // The province stays in mProvinceDatas but gets no map entry.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.length()];
                for (int j = 0; j < jsonCs.length(); j++) {
                    JSONObject jsonCity = jsonCs.getJSONObject(j);
                    String city = jsonCity.getString("n");// 市名字
                    mCitiesDatas[j] = city;
                }
                mCitisDatasMap.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dropped once parsed, so initJsonData has to run again before initDatas can be used
        // again.
        mJsonObj = null;
    }

    private void initJsonData() {
        try {
            StringBuilder sb = new StringBuilder();
            // Reads the asset as UTF-8 in 1024-char chunks. On an IO or JSON error the trace is
            // printed and mJsonObj is not assigned.
            InputStream is = context.getAssets().open("city.json");
            int len = -1;
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            char[] buf = new char[1024];
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
            }
            is.close();
            mJsonObj = new JSONObject(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_city_confirm:
                // Reads both wheels again, so the text matches what is on screen. For province "X"
                // with cities {"A","B"} and the city wheel on index 1, the text becomes "X-B"; a
                // province without a list gives "X-".
                mCurrentProviceName = mProvinceDatas[mProvince.getCurrentItem()];
                String[] cities = mCitisDatasMap.get(mCurrentProviceName);
                mCurrentCityName = cities == null ? "" : cities[mCity.getCurrentItem()];
                mTv_city.setText(mCurrentProviceName + "-" + mCurrentCityName);
                cityPop.dismiss();
                break;
            case R.id.tv_city_cancel:
                cityPop.dismiss();
                break;
            default:
                break;
        }

    }

}
