/*
 * Drives ChatManager the way Unity does, through the shared chat client, and checks the lines sent
 * to Unity. Each test uses its own users and switches between them by logging in again. A login is
 * expected to replay the group list, an unread count per conversation and the unread messages.
 * sent() clears the log each time, so every read sees only lines logged since the previous one.
 */
package com.pritatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.unity3d.player.UnityPlayer;

import host.UnityHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The chat server lives for the whole test run, so each test has users of its own. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
    private final UnityHost host = new UnityHost();
    /**
     * GetChatLogin returns the same object on every call, as the first test checks.
     */
    private final ChatManager chat = ChatManager.GetChatLogin();

    @Before
    public void start() {
        host.start();
    }

    /** What was sent to Unity since the last call. */
    private static List<String> sent() {
        List<String> lines = UnityHost.unity();
        // Clearing here makes the next sent() start fresh.
        ShadowLog.clear();
        return lines;
    }

    private static JSONObject content(String line) throws Exception {
        // Strips the OnApplyChatContent( prefix and the closing ) and returns msg0; the line must
        // be of that callback.
        return new JSONObject(line.substring("ChatManager.OnApplyChatContent(".length(), line.length() - 1)).getJSONObject("msg0");
    }

    /** The id of the first group in the group list that was sent. */
    private static String firstGroupId() throws Exception {
        String line = sent().get(0);
        // Parses the text between the first ( and the final ) as JSON and returns group0's
        // groupId; like sent(), it clears the log.
        return new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1)).getJSONObject("group0").getString("groupId");
    }

    @Test
    public void chatActivityIsAUnityPlayerAndGivesManagers() {
        host.open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
        // Opening ChatActivity through the host makes it Unity's current activity.
        assertSame(ChatActivity.class, UnityPlayer.currentActivity.getClass());
        assertNotSame(ChatActivity.GetChatLogin(), ChatActivity.GetChatLogin());
        assertSame(ChatManager.GetChatLogin(), ChatManager.GetChatLogin());
    }

    @Test
    public void loginRegistersJoinsTheRoomAndLogsInAgain() {
        // The first login with a room sends the room as name$name, then an empty group list, {}.
        chat.Login("ann", "pw", "lobby");
        List<String> first = sent();
        assertEquals(Arrays.asList("ChatManager.OnApplyChatRoomName(lobby$lobby)", "ChatManager.OnApplyChatGroup({})"), first);
        chat.Login("ann", "pw", "lobby");
        // Logging in again with the same details sends exactly the same lines.
        assertEquals(first, sent());
        chat.Logout();
        // The wrong password sends nothing; the login that follows, with no room, sends only the
        // group list.
        chat.Login("ann", "wrong", "lobby");
        chat.Login("ann", "pw", "");
        assertEquals(Collections.singletonList("ChatManager.OnApplyChatGroup({})"), sent());
    }

    @Test
    public void messagesReachAPersonAGroupAndARoom() throws Exception {
        // Logging in once registers cid; bob then logs in with the harbour room, and sent() drops
        // those lines.
        chat.Login("cid", "pw", "");
        chat.Logout();
        chat.Login("bob", "pw", "harbour");
        sent();
        chat.CreatGroup("Fleet", new String[]{"cid"});
        String groupId = firstGroupId();
        // The third argument is the message type, 1 to a person, 2 to a group and 3 to the room;
        // each message is echoed with that type and receive 2.
        chat.SendMessge("hi cid", "cid", 1, "Bob", 3);
        chat.SendMessge("hi fleet", groupId, 2, "Bob", 3);
        chat.SendMessge("hi harbour", "harbour", 3, "Bob", 3);
        List<String> lines = sent();
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++) {
            JSONObject message = content(lines.get(i));
            assertEquals(i + 1, message.getInt("type"));
            assertEquals(2, message.getInt("receive"));
            assertEquals("Bob", message.getString("name"));
            assertEquals(3, message.getInt("icon"));
        }
        // The replay runs as the group list, then per conversation a type$peer$unread line
        // followed by its message; here that is 1$bob$1 for bob's message and 2$groupId$1 for the
        // group's.
        chat.Login("cid", "pw", "");
        lines = sent();
        assertEquals(Arrays.asList("ChatManager.OnApplyChatGroup({\"group0\":{\"groupId\":\"" + groupId + "\",\"name\":\"Fleet\",\"extField\":\"2\"}})",
                "ChatManager.OnApplyUnreadNum(1$bob$1)"), lines.subList(0, 2));
        assertEquals("hi cid", content(lines.get(2)).getString("content"));
        assertEquals("ChatManager.OnApplyUnreadNum(2$" + groupId + "$1)", lines.get(3));
        assertEquals("hi fleet", content(lines.get(4)).getString("content"));
        // The room message is not replayed, so five lines in all.
        assertEquals(5, lines.size());
    }

    @Test
    public void pushedMessageIsSentAsReceived() throws Exception {
        chat.Login("dan", "pw", "");
        // Built as dan's message to eve, carrying name and icon attributes, and delivered straight
        // through the client once eve is logged in.
        EMMessage message = EMMessage.createTxtSendMessage("ahoy", "eve");
        message.setAttribute("name", "Dan");
        message.setAttribute("iconId", 5);
        chat.Login("eve", "pw", "");
        sent();
        EMClient.getInstance().chatManager().sendMessage(message);
        List<String> lines = sent();
        // Delivery sends an unread line for dan, then the content with receive 1, the received
        // counterpart of the 2 on own messages.
        assertEquals("ChatManager.OnApplyUnreadNum(1$dan$1)", lines.get(0));
        JSONObject received = content(lines.get(1));
        assertEquals("dan", received.getString("from"));
        assertEquals(1, received.getInt("receive"));
    }

    @Test
    public void groupsAreListedCreatedShownAndLeft() throws Exception {
        chat.Login("fay", "pw", "");
        sent();
        chat.CreatGroup("Scouts", new String[]{"gus", "hal"});
        String groupId = firstGroupId();
        chat.GetGroupMebers(groupId);
        // The creator comes first, then the invited users, each followed by $.
        assertEquals(Collections.singletonList("ChatManager.OnApplyChatGroupMembers(fay$gus$hal$)"), sent());
        chat.GetGroupMebers("0");
        // Group id 0 gives an empty member list.
        assertEquals(Collections.singletonList("ChatManager.OnApplyChatGroupMembers()"), sent());
        chat.LeaveGroup(groupId);
        chat.GetGroup();
        assertEquals(Collections.singletonList("ChatManager.OnApplyChatGroup({})"), sent());
    }

    @Test
    public void readDeleteAndLogout() throws Exception {
        chat.Login("ivy", "pw", "");
        // ivy writes to jon before jon has logged in, so jon's login holds one unread message from
        // ivy.
        chat.SendMessge("hello", "jon", 1, "Ivy", 1);
        chat.Login("jon", "pw", "");
        sent();
        chat.MessagesAsRead("ivy");
        // Marking as read reports that conversation with count 0.
        assertEquals(Collections.singletonList("ChatManager.OnApplyUnreadNum(1$ivy$0)"), sent());
        chat.DeleteConversation("ivy");
        // Once the conversation is deleted, marking it read sends nothing, as the final equality
        // shows.
        chat.MessagesAsRead("ivy");
        // A stored conversation with no messages left
        Constructor<EMConversation> conversation = EMConversation.class.getDeclaredConstructor(String.class, EMMessage.ChatType.class);
        conversation.setAccessible(true);
        // Places the empty kay conversation straight into the client's map through its non-public
        // constructor.
        EMClient.getInstance().chatManager().getAllConversations().put("kay", conversation.newInstance("kay", EMMessage.ChatType.Chat));
        chat.Logout();
        chat.Login("jon", "pw", "");
        // A fresh login lists kay with 0 unread and no content line, while ivy is gone.
        assertEquals(Arrays.asList("ChatManager.OnApplyChatGroup({})", "ChatManager.OnApplyUnreadNum(1$kay$0)"), sent());
    }
}
