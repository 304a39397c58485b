// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// a room, named after its id.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatRoom {
    private final String id;
    final List<String> members = new ArrayList<>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }
}
