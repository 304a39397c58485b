/*
 * Unity native activity that returns a fresh ChatManager on every GetChatLogin call.
 */
package com.pritatix.chat;

import com.unity3d.player.UnityPlayerNativeActivity;

public class ChatActivity extends UnityPlayerNativeActivity {
  
  public static ChatManager GetChatLogin()
   {
        return new ChatManager();   
   }
  
}
