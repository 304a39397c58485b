// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server:
// the groups and who is in them.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    public enum EMGroupStyle { EMGroupStylePrivateMemberCanInvite }

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMGroupChangeListener> listeners = new ArrayList<>();

    /** The groups are kept in memory, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        List<EMGroup> joined = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.getMembers().contains(EMClient.getInstance().currentUser)) {
                joined.add(group);
            }
        }
        return joined;
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The logged-in user creates the group and joins it with the members. */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        List<String> members = new ArrayList<>();
        members.add(EMClient.getInstance().currentUser);
        for (String member : Arrays.asList(allMembers)) {
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        EMGroup group = new EMGroup(String.valueOf(groups.size() + 1), groupName, option.extField, members);
        groups.put(group.getGroupId(), group);
        return group;
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        String user = EMClient.getInstance().currentUser;
        if (group == null || !group.getMembers().remove(user)) {
            throw new HyphenateException(600, "Not a member of group " + groupId);
        }
        for (EMGroupChangeListener listener : listeners) {
            listener.onMemberExited(groupId, user);
        }
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        listeners.add(listener);
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }
}
