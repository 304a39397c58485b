// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// chat rooms, made on their first join.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (roomId == null || roomId.isEmpty()) {
            callback.onError(700, "Invalid chat room id");
            return;
        }
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            room = new EMChatRoom(roomId);
            rooms.put(roomId, room);
        }
        if (!room.members.contains(EMClient.getInstance().currentUser)) {
            room.members.add(EMClient.getInstance().currentUser);
        }
        callback.onSuccess(room);
    }

    List<String> members(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        return room == null ? Collections.<String>emptyList() : new ArrayList<>(room.members);
    }
}
