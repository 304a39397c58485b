// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// one user's messages with a person, a group or a room.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String id, EMMessage.ChatType chatType) {
        this.id = id;
        this.type = EMConversationType.values()[chatType.ordinal()];
    }

    void add(EMMessage message, boolean isUnread) {
        messages.add(message);
        if (isUnread) {
            unread++;
        }
    }

    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public int getUnreadMsgCount() {
        return unread;
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Up to pageSize messages before the one with startMsgId, oldest first. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = 0;
        while (end < messages.size() && !messages.get(end).getMsgId().equals(startMsgId)) {
            end++;
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public void markAllMessagesAsRead() {
        unread = 0;
    }
}
