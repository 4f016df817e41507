// Stand-in for the Sobot customer-service SDK (not served by any registry): rows of the chat list; a long press offers copying.
package com.sobot.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.chat.api.model.ZhiChiMessageBase;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    final List<ZhiChiMessageBase> messageList = new ArrayList<>();
    private final Context context;
    PopupWindow popWindow;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void addMessage(ZhiChiMessageBase message) {
        messageList.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public ZhiChiMessageBase getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        TextView text;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            text = (TextView) row.getChildAt(1);
        } else {
            int pad = dp(8);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            name = new TextView(context);
            name.setTextColor(Color.GRAY);
            name.setTextSize(12);
            text = new TextView(context);
            text.setTextSize(16);
            text.setTextColor(Color.BLACK);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            row.addView(name);
            row.addView(text);
        }
        ZhiChiMessageBase message = messageList.get(position);
        row.setGravity(message.isSelf() ? Gravity.END : Gravity.START);
        name.setText(message.getSenderName());
        text.setText(message.getAnswer().getMsg());
        text.setBackgroundColor(message.isSelf() ? 0xFFD6ECFF : 0xFFF0F0F0);
        text.setOnLongClickListener(new MessageLongClickListener(this, position));
        return row;
    }

    /** Shows a "复制" popup under anchor that copies text to the clipboard. */
    public void showPopWindow(View anchor, final String text, int xoff, int yoff) {
        if (popWindow != null) {
            popWindow.dismiss();
        }
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setPadding(dp(16), dp(8), dp(16), dp(8));
        final PopupWindow pop = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        pop.setOutsideTouchable(true);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
                pop.dismiss();
            }
        });
        popWindow = pop;
        pop.showAsDropDown(anchor, xoff, yoff);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
