// Stand-in for the chat SDK (Hyphenate): the client of a small in-memory replacement of its chat server,
// which keeps accounts, conversations, groups and rooms for the life of the process.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    /** The logged-in user, or null. */
    String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(203, "User already exist");
        }
        accounts.put(username, password);
    }

    /**
     * Checks and callback run at once on the caller's thread, unlike the SDK's asynchronous login.
     */
    public void login(String username, String password, EMCallBack callback) {
        if (currentUser != null) {
            callback.onError(200, "User is already login");
        } else if (!accounts.containsKey(username)) {
            callback.onError(204, "User dosn't exist");
        } else if (!accounts.get(username).equals(password)) {
            callback.onError(202, "Invalid password");
        } else {
            currentUser = username;
            callback.onSuccess();
        }
    }

    /**
     * The argument is ignored; Hyphenate's SDK uses it to choose whether the push token is
     * unbound.
     */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }
}
