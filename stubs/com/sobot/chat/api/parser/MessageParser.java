// Stand-in for the Sobot customer-service SDK (not served by any registry): parses a chat-channel line.
package com.sobot.chat.api.parser;

import com.google.gson.Gson;
import com.sobot.chat.api.model.ZhiChiPushMessage;

public class MessageParser {
    private static final Gson GSON = new Gson();

    /** Never null: a line that is not a JSON message becomes a message whose content is the line. */
    public static ZhiChiPushMessage parsePushMessage(String raw) {
        ZhiChiPushMessage message = null;
        try {
            message = GSON.fromJson(raw, ZhiChiPushMessage.class);
        } catch (RuntimeException e) {
            // not JSON
        }
        if (message == null) {
            message = new ZhiChiPushMessage();
        }
        if (message.getContent() == null) {
            message.setContent(raw);
        }
        return message;
    }
}
