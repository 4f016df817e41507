/*
 * Binds a list of chain messages to rows. Each row shows a title and icon chosen by message type,
 * the content, the creation time and an unread marker, and the adapter also handles taps and long
 * presses on rows. Pages of beans are appended through setDataList, and getView then draws each
 * row from the shared list. A tap opens ChainMessageDitleActivity with the message id and the
 * title shown on the row. A long press asks for confirmation and calls delMyhisComment, which
 * posts the deletion; on the success code it removes the matching bean from the same list and
 * refreshes. The context must be an Activity, because the click handling casts it to one.
 */
package com.zennoria.androidhealthappboss.adapter.chain;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoria.androidhealthappboss.R;
import com.zennoria.androidhealthappboss.activity.chain.ChainMessageDitleActivity;
import com.zennoria.androidhealthappboss.constants.Constant;
import com.zennoria.androidhealthappboss.customvolley.VolleyHandler;
import com.zennoria.androidhealthappboss.customvolley.VolleyHttpRequest;
import com.zennoria.androidhealthappboss.model.chain.ChainMessageListBean;
import com.zennoria.androidhealthappboss.util.LogUtils;
import com.zennoria.androidhealthappboss.util.SPUtils;
import com.zennoria.androidhealthappboss.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainMessageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until the first non-empty page arrives, so getCount and getItem guard against
     * null. Delete responses also remove their entries from this list.
     */
    private List<ChainMessageListBean.DataBean> list;
    /**
     * Each getView call overwrites this with the current row's title. The title passed to the
     * detail screen is read from the row's TextView instead.
     */
    private String messageTitle ="";

    public ChainMessageListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends rather than replaces, so calling it twice with the same page shows every bean twice.
     * A null or empty list is ignored and triggers no refresh, so this method cannot clear the
     * adapter.
     */
    public void setDataList(List<ChainMessageListBean.DataBean> c) {
        if (c != null && c.size() != 0) {
            if (list == null) {
                list = new ArrayList<>();
            }
            list.addAll(c);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the row's child views in the row tag, so recycled rows skip
        // findViewById. The listeners below capture this holder and the current bean, and they are
        // replaced on every bind.
        final ChainMessageHolder holder;
        if (convertView == null) {
            holder = new ChainMessageHolder();
            convertView = View.inflate(context, R.layout.item_chainmessage_list, null);
            holder.tv_myfragment_message = ((TextView) convertView.findViewById(R.id.tv_myfragment_message));
            holder.tv_chainmessage_title = ((TextView) convertView.findViewById(R.id.tv_chainmessage_title));
            holder.tv_chainmessage_context= ((TextView) convertView.findViewById(R.id.tv_chainmessage_context));
            holder.tv_chainmessage_time= ((TextView) convertView.findViewById(R.id.tv_chainmessage_time));
            holder.civ_chainmessage_icon= ((ImageView) convertView.findViewById(R.id.civ_chainmessage_icon));

            convertView.setTag(holder);
        } else {
            holder = (ChainMessageHolder) convertView.getTag();
        }

        final ChainMessageListBean.DataBean bean = list.get(position);
        // titleType must be non-null, since equals is called on it. Each known code picks a title
        // and an icon. Codes 1 to 3 share the withdrawal icon, and 9 and 10 share the proxy update
        // icon. Any other code, such as "7", falls back to the same notice look as "0".
        if (bean.titleType.equals("0")){
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.notice_icon);
            holder.tv_chainmessage_title.setText("通知");
            messageTitle ="通知";

        }else if (bean.titleType.equals("4")){
            messageTitle ="收益到账";
            holder.tv_chainmessage_title.setText("收益到账");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.profit_icon);

        }else if (bean.titleType.equals("5")){
            messageTitle ="升级";
            holder.tv_chainmessage_title.setText("升级提醒");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.upgrade_icon);

        }else if (bean.titleType.equals("1")){
            messageTitle ="提现审核";
            holder.tv_chainmessage_title.setText("提现审核");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.withdrawals_icon);

        }else if (bean.titleType.equals("2")){
            messageTitle ="提现成功";
            holder.tv_chainmessage_title.setText("提现成功");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.withdrawals_icon);

        }else if (bean.titleType.equals("3")){
            messageTitle ="提现失败";
            holder.tv_chainmessage_title.setText("提现失败");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.withdrawals_icon);

        } else if (bean.titleType.equals("8")){
            messageTitle ="代理颁发";
            holder.tv_chainmessage_title.setText("代理颁发");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.proxy_hand_out_icon);

        } else if (bean.titleType.equals("9")){
            messageTitle ="代理升级 ";
            holder.tv_chainmessage_title.setText("代理升级 ");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.proxy_update_icon);

        } else if (bean.titleType.equals("10")){
            messageTitle ="开通代理 ";
            holder.tv_chainmessage_title.setText("开通代理 ");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.proxy_update_icon);

        } else if (bean.titleType.equals("11")){
            messageTitle ="激活名额被购买 ";
            holder.tv_chainmessage_title.setText("激活名额被购买 ");
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.proxy_shoped_icon);

        }else{
            holder.civ_chainmessage_icon.setImageResource(R.mipmap.notice_icon);
            holder.tv_chainmessage_title.setText("通知");
            messageTitle ="通知";

        }
        // Status 0 shows the marker view and any other value hides it. Both branches are needed
        // because a recycled row keeps the previous row's visibility.
        if (bean.status == 0) {
            holder.tv_myfragment_message.setVisibility(View.VISIBLE);
        } else {
            holder.tv_myfragment_message.setVisibility(View.GONE);
        }

        holder.tv_chainmessage_context.setText(bean.content);
        holder.tv_chainmessage_time.setText(bean.createTimeStr);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChainMessageDitleActivity.class);
                intent.putExtra("id", bean.id);
                // The title is read back from the row and trimmed. For titleType "9", the stored
                // "代理升级 " therefore arrives without its trailing space.
                intent.putExtra("messageTitle", holder.tv_chainmessage_title.getText().toString().trim());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.next_in_anim, R.anim.next_out_anim);

            }
        });
        // Returning true consumes the long press, so the click listener does not also open the
        // detail screen.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("温馨提示");
                alertDialog.setIcon(R.mipmap.app_icon);
                alertDialog.setMessage("您确定要删除这条记录吗？");
                // The negative button carries the confirm label and is the one that starts the
                // deletion. The positive button only dismisses the dialog.
                alertDialog.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                                // The id is sent as a string, and it also identifies the row to
                                // remove once the server confirms.
                                delMyhisComment(String.valueOf(bean.id), position);
                            }
                        });

                alertDialog.setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

                return true;
            }
        });
        return convertView;
    }

    /**
     * Sends the message id and the token stored under chain_token to the delete endpoint. The
     * token is an empty string when none is stored.
     */
    private void delMyhisComment(final String ids, final int position) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("id", ids);
        arrayMap.put("token", SPUtils.getString(context, "chain_token", ""));
        VolleyHttpRequest.String_request(Constant.CHAIN_DELETE_MESSAGE, arrayMap, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                LogUtils.e("=====删除我的单个评论记录====" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.getString("code");

                    switch (code) {
                        case "000000":


                            // Removes by id rather than by the bound position, so the right bean
                            // goes even if the list changed after the dialog opened. Only the
                            // first matching bean is removed.
                            for (int i = 0; i < list.size(); i++) {
                                if (String.valueOf(list.get(i).id).equals(ids)) {
                                    list.remove(i);
                                    break;
                                }
                            }
                            ChainMessageListAdapter.this.notifyDataSetChanged();

                            break;

                    }

                    // Runs for every response that parses, so the server's message is shown on
                    // success and on any other code. A body without code or message ends in the
                    // JSONException branch, and no toast is shown.
                    ToastUtils.showShort(context, obj.getString("message"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void reqError(String error) {

            }
        });


    }


    /**
     * Child views of one row, kept in the row's tag.
     */
    class ChainMessageHolder {
        TextView tv_chainmessage_title,tv_chainmessage_time,tv_myfragment_message,tv_chainmessage_context;
        ImageView civ_chainmessage_icon;
    }

}
