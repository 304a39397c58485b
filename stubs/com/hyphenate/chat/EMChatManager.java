// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// each user's conversations, and the delivery of sent messages.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** The conversations are kept in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public Map<String, EMConversation> getAllConversations() {
        return of(EMClient.getInstance().currentUser);
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    /**
     * deleteMessages is ignored in this stub; in Hyphenate's SDK it chooses whether the stored
     * messages are deleted too.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    /** Keeps the message in the sender's conversation and delivers it, unread, to everyone else in it. */
    public void sendMessage(EMMessage message) {
        // Delivery in this stub is synchronous and in memory, so listeners run inside sendMessage,
        // whereas Hyphenate's SDK sends through its server and reports back later.
        String from = message.getFrom();
        List<String> to;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(message.to);
            to = group == null ? Collections.<String>emptyList() : group.getMembers();
        } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
            to = EMClient.getInstance().chatroomManager().members(message.to);
        } else {
            to = Collections.singletonList(message.to);
        }
        boolean chat = message.getChatType() == EMMessage.ChatType.Chat;
        add(from, message.to, message, false);
        for (String user : to) {
            if (user.equals(from)) {
                continue;
            }
            add(user, chat ? from : message.to, message, true);
            if (user.equals(EMClient.getInstance().currentUser)) {
                for (EMMessageListener listener : new ArrayList<>(listeners)) {
                    listener.onMessageReceived(new ArrayList<>(Collections.singletonList(message)));
                }
            }
        }
    }

    private void add(String user, String id, EMMessage message, boolean unread) {
        EMConversation conversation = of(user).get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, message.getChatType());
            of(user).put(id, conversation);
        }
        conversation.add(message, unread);
    }

    private Map<String, EMConversation> of(String user) {
        Map<String, EMConversation> map = conversations.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversations.put(user, map);
        }
        return map;
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
