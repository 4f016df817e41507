/*
 * Lists one summary row per shop, showing name, performance, card consumption, visitors and new
 * visitors. Tapping a row sends a shop-select request built from the stored token and that row's
 * shop id. When the response code is "000000", the hosting activity opens HomeActivity, passing on
 * the date_range given at construction, with a slide transition. Other codes show the server
 * message as a toast, except "000101", which is silent. The context must be an Activity, because
 * the success path casts it to start the transition.
 */
package com.zennoria.androidhealthappboss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.HomeActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.NewHomeSingleShop;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is held by reference and never copied, so the caller's later changes to it only show
 * after the adapter is notified.
 */
public class NewhomeShopAdapter extends BaseAdapter {
    private List<NewHomeSingleShop> homeBeanArrayList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This value is never used for display; it is only forwarded as the "date_range" extra when
     * HomeActivity is opened.
     */
    private int date_range;

    public NewhomeShopAdapter(Context context, List<NewHomeSingleShop> list, int date_range) {
        this.context = context;
        this.homeBeanArrayList = list;
        this.date_range = date_range;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows nothing instead of failing.
        return homeBeanArrayList != null ? homeBeanArrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return homeBeanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NhsViewholder holder;
        // Each row view is inflated once, and its TextViews are cached in a holder stored as the
        // view's tag; a recycled view reuses that holder without calling findViewById again.
        if (convertView == null) {
            holder = new NhsViewholder();
            // The parent is passed only so the layout params resolve; false leaves attaching the
            // view to the ListView.
            convertView = inflater.inflate(R.layout.newhomeshop_adapter_layout, parent, false);
            holder.nhs_shopname = (TextView) convertView.findViewById(R.id.nhs_shopname);
            holder.tv_nhs_achievement = (TextView) convertView.findViewById(R.id.tv_nhs_achievement);
            holder.tv_nhs_consume_card = (TextView) convertView.findViewById(R.id.tv_nhs_consume_card);
            holder.tv_nhs_huike = (TextView) convertView.findViewById(R.id.tv_nhs_huike);
            holder.tv_nhs_xinke = (TextView) convertView.findViewById(R.id.tv_nhs_xinke);
            convertView.setTag(holder);
        } else {
            holder = (NhsViewholder) convertView.getTag();
        }

        // This is final so the click listener below can capture the shop bound to this row.
        final NewHomeSingleShop singleShop = homeBeanArrayList.get(position);
        holder.nhs_shopname.setText(singleShop.getName());
        // Amounts get the 元 suffix appended by string concatenation, so a performance of 1200
        // shows as "1200元".
        holder.tv_nhs_achievement.setText(singleShop.getPerformance() + "元");
        holder.tv_nhs_consume_card.setText(singleShop.getConsumeCard() + "元");
        // Counts go through String.valueOf so a number is never passed to setText(int), which
        // would treat it as a resource id.
        holder.tv_nhs_huike.setText(String.valueOf(singleShop.getVisitor()));
        holder.tv_nhs_xinke.setText(String.valueOf(singleShop.getNewVisitor()));

        // A new listener is set on every bind, so a recycled view always switches to the shop it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BranchCurrentShop(singleShop.getShopId());
            }
        });
        return convertView;
    }

    /**
     * Desc:切换至分店  以分店数据显示数据
     * 之后跳转到首页
     */
    private void BranchCurrentShop(long shopId) {
        // SHOP_ITEM_SELECT is filled with the token first and the shop id second; if no token is
        // stored, an empty string is used.
        String url = String.format(Constant.SHOP_ITEM_SELECT, SPUtils.getString(context, "token", ""), shopId);
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String string) {
                Log.e("----------", string);
                try {
                    // getString throws JSONException when "code" or "message" is missing; that is
                    // handled by the catch below, which skips both navigation and the toast.
                    JSONObject jsonObject = new JSONObject(string);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("000000")) {
                        // Opening HomeActivity happens only on "000000". The transition call after
                        // it casts context to Activity, so the adapter must be built with an
                        // Activity.
                        context.startActivity(new Intent(context, HomeActivity.class).putExtra("date_range", date_range));
                        ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);
                    } else {
                        // "000101" is deliberately silent; any other code shows the server's
                        // message.
                        if (!code.equals("000101")) {
                            ToastUtils.showShort(context, message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String e) {

            }
        });
    }

    /**
     * Caches the five TextViews of one row so rebinding a recycled view skips the view lookups.
     */
    class NhsViewholder {
        TextView nhs_shopname, tv_nhs_achievement, tv_nhs_consume_card, tv_nhs_huike, tv_nhs_xinke;
    }
}
