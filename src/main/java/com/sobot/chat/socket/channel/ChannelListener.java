/*
 * Callback for the push channel that drives SobotTCPServer state. Opening starts login and
 * heartbeat, each incoming text is parsed and rebroadcast to the app, and closing either retries,
 * tears down or only logs, depending on the close code. Every callback except onMessage clears the
 * server's connecting flag.
 */
package com.sobot.chat.socket.channel;

import android.content.Intent;
import android.text.TextUtils;

import com.sobot.chat.api.parser.MessageParser;
import com.sobot.chat.api.model.ZhiChiPushMessage;
import com.sobot.chat.utils.BroadcastHelper;
import com.sobot.chat.utils.LogUtils;

class ChannelListener extends ChannelCallback {
  final SobotTCPServer server;

  ChannelListener(SobotTCPServer server) {
    this.server = server;
  }

  @Override public void onOpen() {
    LogUtils.i("打开通道！success!");
    server.connecting = false;
    server.startLoginTask();
    server.startHeartbeat();
  }

  @Override public void onMessage(String rawMessage) {
    ZhiChiPushMessage message = MessageParser.parsePushMessage(rawMessage);
    // The broadcast carries both the raw text and the parsed message, so receivers can use either
    // one.
    Intent intent = new Intent();
    intent.setAction("com.sobot.chat.receive.message");
    intent.putExtra("msgContent", rawMessage);
    intent.putExtra("zhichi_push_message", message);
    BroadcastHelper.sendBroadcast(server.getApplicationContext(), intent);
  }

  @Override public void onClose(int code, String reason) {
    // The flag is reset first, so every close path, including the retry below, starts with
    // connecting cleared.
    server.connecting = false;
    LogUtils.i("code:" + code);
    switch (code) {
      case 1:
        LogUtils.i("通道正常关闭。。。。");
        break;
      case 2:
        LogUtils.i("通道连接不上。。。。");
        // reconnect only when not already heartbeating and the network is up
        if (!TextUtils.isEmpty(server.address)
            && !server.heartbeat.isRunning()
            && NetworkChecker.isNetworkAvailable(server.getApplicationContext())) {
          server.connect(server.address);
        }
        break;
      case 3:
        LogUtils.i("通道丢失！");
        // Lost and unknown closes stop a running heartbeat before disconnecting the server.
        if (server.heartbeat.isRunning()) {
          server.heartbeat.stop();
        }
        server.disconnect();
        break;
      default:
        LogUtils.i("通道关闭，请检查网络！");
        if (server.heartbeat.isRunning()) {
          server.heartbeat.stop();
        }
        server.disconnect();
        break;
    }
  }
}
