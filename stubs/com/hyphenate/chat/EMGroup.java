// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server.
package com.hyphenate.chat;

import java.util.List;

public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String extension;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String extension, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.extension = extension;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getExtension() {
        return extension;
    }

    public List<String> getMembers() {
        return members;
    }
}
