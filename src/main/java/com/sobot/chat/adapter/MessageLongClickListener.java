/*
 * Long-press handler for one row of the message list, opening the adapter's text popup for
 * messages that have no rich picture.
 */
package com.sobot.chat.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sobot.chat.api.model.ZhiChiMessageBase;

class MessageLongClickListener implements View.OnLongClickListener {
  final MessageAdapter adapter;
  final int position;

  MessageLongClickListener(MessageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public boolean onLongClick(View v) {
    ZhiChiMessageBase message = adapter.messageList.get(position);
    // only plain messages without a rich picture get the popup
    if (TextUtils.isEmpty(message.getAnswer().getRichpricurl())) {
      adapter.showPopWindow(v, message.getAnswer().getMsg(), 30, 0);
    }
    // Returning false leaves the long press unconsumed by this listener.
    return false;
  }
}
