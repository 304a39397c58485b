// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// a text message with its attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType { Chat, GroupChat, ChatRoom }

    private static long lastId;
    private final String msgId = String.valueOf(++lastId);
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private final String from;
    final String to;
    private final String text;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }

    /** A text message from the logged-in user to a user, group or room id. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().currentUser, to, content);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        return attribute(name, String.class);
    }

    public int getIntAttribute(String name) throws HyphenateException {
        return attribute(name, Integer.class);
    }

    private <T> T attribute(String name, Class<T> type) throws HyphenateException {
        Object value = attributes.get(name);
        if (!type.isInstance(value)) {
            throw new HyphenateException(500, "attribute " + name + " not found");
        }
        return type.cast(value);
    }

    /** The other user of a one-to-one chat, seen from the logged-in user; a group's or room's id. */
    public String conversationId() {
        return chatType == ChatType.Chat ? getUserName() : to;
    }

    public String getFrom() {
        return from;
    }

    /** The other user of a one-to-one chat, seen from the logged-in user. */
    public String getUserName() {
        return from.equals(EMClient.getInstance().currentUser) ? to : from;
    }

    /** The body; its text is what toString() gives. */
    public Object getBody() {
        return text;
    }

    public int describeContents() {
        return 0;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getMsgId() {
        return msgId;
    }
}
