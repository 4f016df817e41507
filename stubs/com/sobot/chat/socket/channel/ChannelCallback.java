// Stand-in for the Sobot customer-service SDK (not served by any registry): events of the chat channel.
package com.sobot.chat.socket.channel;

public abstract class ChannelCallback {
    /** onClose codes. */
    public static final int CLOSED = 1;
    public static final int CONNECT_FAILED = 2;
    public static final int LOST = 3;

    public abstract void onOpen();

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason);
}
