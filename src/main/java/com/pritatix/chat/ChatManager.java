package com.pritatix.chat;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.exceptions.HyphenateException;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatManager {


    public static ChatManager instance;

    Map<String,EMConversation> conversations;

    String chatManager = "ChatManager";

    int CHATTYPE_PERSON = 1;//单聊
    int CHATTYPE_GROUP = 2;//群聊
    int CHATTYPE_ROOM = 3;//聊天室

    List<EMGroup> grouplist = new ArrayList<>();


    public static ChatManager GetChatLogin(){
        if(instance == null)
            instance = new ChatManager();
        return instance;
    }

    public void Register(String username, String password, final String chatRoomId){
        try {
            EMClient.getInstance().createAccount(username,password);
            Login(username,password,chatRoomId);
        } catch (HyphenateException e) {
            e.printStackTrace();
            Log.e("chat",e.getErrorCode() + "   " +e.getMessage());
        }
    }

    //登录
    public void Login(final String username, final String password,final String chatRoomId){
        Log.e("chat","开始登录 ！");
        EMClient.getInstance().login(username, password, new EMCallBack(){
            @Override
            public void onSuccess() {
                Log.e("chat", "登录聊天服务器成功！");
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                JoinChatRoom(chatRoomId);
                GetGroup();
                AddMessageToList();
                AddListener();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("chat", "登录聊天服务器中！");
            }

            @Override
            public void onError(int code, String message) {
                Log.e("chat", "登录聊天服务器失败！" + code +" mes: "+message);
                if(code == 204){
                    Register(username,password,chatRoomId);
                }
                if(code == 200){
                    Logout();
                    Login(username,password,chatRoomId);
                }
            }
        });
    }

    //退出
    public void Logout(){
        Log.e("chat", "退出");
        RemoveListener();
        EMClient.getInstance().logout(true);
    }

    //删除会话
    public void DeleteConversation(String conversationId){
        EMClient.getInstance().chatManager().deleteConversation(conversationId,true);
    }


    //将消息加入到消息列表
    public void AddMessageToList(){
        //获取所有会话
         conversations = EMClient.getInstance().chatManager().getAllConversations();
        Log.e("chat", "获取到会话：" +conversations.size());
        //循环需要展示的会话
        for (Map.Entry<String, EMConversation> map : conversations.entrySet()){
            //发送每个会话的未读消息数
            SendUnreadNum(map.getValue());
            Log.e("chat", "会话字典的key："+ map.getKey() + "本地存储消息数量: " + map.getValue().getAllMsgCount());
            //获取最后一条消息
            EMMessage lastMessage = map.getValue().getLastMessage();
            //没有消息的会话只发送未读数
            if (lastMessage == null)
                continue;
            //获取该消息之前的数据
            List<EMMessage> msgs = map.getValue().loadMoreMsgFromDB(lastMessage.getMsgId(), 50);
            //打印本地存储的消息
            for (EMMessage msg : msgs) {
                String nickname = "";
                try {
                    nickname = msg.getStringAttribute("name");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Log.e("chat","会话id：" + msg.conversationId() + "from：" + msg.getFrom() + "username：" + msg.getUserName() + "文本：" + msg.getBody().toString() + "描述内容：" + msg.describeContents() + "昵称: " + nickname + " time: " + msg.getMsgTime() + " type: " + String.valueOf(msg.getChatType()));
            }
            //发送当前消息到unity3d
            msgs.add(map.getValue().getLastMessage());
            Log.e("chat",lastMessage.conversationId() +"   "+lastMessage.getFrom() +" " + lastMessage.getUserName() +":"+lastMessage.getBody().toString() +"   "+lastMessage.describeContents());
            MessageToUinty(msgs,false);
        }


    }

    //发送消息未读数
    public void SendUnreadNum(EMConversation conversation){
        String type = "";
        if(conversation.getType() == EMConversation.EMConversationType.Chat){
            type = "1";
        }else if(conversation.getType() == EMConversation.EMConversationType.GroupChat){
            type = "2";
        }else if(conversation.getType() == EMConversation.EMConversationType.ChatRoom){
            type = "3";
        }
        //会话id
        String conversationId = conversation.conversationId();
        //该会话未读消息数量
        int unreadNum = conversation.getUnreadMsgCount();
        String unreadNumValue = type + "$" +conversationId + "$" + unreadNum;
        Log.e("chat","type: "+type+"conversationId: "+conversationId+"unreadNum:"+ unreadNumValue);
        UnityPlayer.UnitySendMessage(chatManager,"OnApplyUnreadNum",unreadNumValue);
    }

    //发送消息
    public void SendMessge(String content, String toId, int type, String name, int iconId){
        //创建一条文本消息，content为消息文字内容，toId为和谁聊天的id
        EMMessage message = EMMessage.createTxtSendMessage(content, toId);
        if(type == CHATTYPE_GROUP)
            //设置消息类型
            message.setChatType(EMMessage.ChatType.GroupChat);

        if(type == CHATTYPE_ROOM)
            //设置消息类型
            message.setChatType(EMMessage.ChatType.ChatRoom);

        if(type == CHATTYPE_PERSON)
            //设置消息类型
            message.setChatType(EMMessage.ChatType.Chat);

        message.setAttribute("name", name);
        message.setAttribute("iconId", iconId);

        EMClient.getInstance().chatManager().sendMessage(message);
        //设置会话显示为发送方的消息
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toId);
        List<EMMessage> messages = new ArrayList<>();
        messages.add(conversation.getLastMessage());
        MessageToUinty(messages,false);
        Log.e("chat","发送");
    }

    public void AddListener(){
        Log.e("chat","添加监听");
        //消息监听
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        //群组变动监听
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
    }

    //将消息发送到unity3d
    public void MessageToUinty(List<EMMessage> list, Boolean isReceive){
        JSONObject jsonObject = new JSONObject();
        Log.e("chat",""+list.size());
        for (int i = 0 ; i < list.size() ; i++) {
            JSONObject jo2 = new JSONObject();
            EMMessage message = list.get(i);
            try {
                jo2.put("groupid", message.conversationId());
                try {
                    jo2.put("name", message.getStringAttribute("name"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    Log.e("chat",e.getMessage());
                }
                if(message.getChatType() == EMMessage.ChatType.Chat)
                    jo2.put("type",CHATTYPE_PERSON);
                else if(message.getChatType() == EMMessage.ChatType.GroupChat)
                    jo2.put("type",CHATTYPE_GROUP);
                else if(message.getChatType() == EMMessage.ChatType.ChatRoom)
                    jo2.put("type",CHATTYPE_ROOM);

                jo2.put("content", message.getBody().toString());
                jo2.put("time", message.getMsgTime());
                jo2.put("username", message.getUserName());
                jo2.put("from", message.getFrom());
                try {
                    jo2.put("icon", message.getIntAttribute("iconId"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                if(isReceive){
                    jo2.put("receive",1);
                }else{
                    jo2.put("receive",2);
                }

                jsonObject.put("msg"+i,jo2);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("chat",e.getMessage());
            }
        }

        UnityPlayer.UnitySendMessage("ChatManager", "OnApplyChatContent", jsonObject.toString());
        Log.e("chat",jsonObject.toString());
    }

    //获取群列表
    public void GetGroup(){
        JSONObject jsonObject = new JSONObject();
        try {
            grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
            for (int i = 0 ; i < grouplist.size() ; i++){
                Log.e("chat","群名字："+ grouplist.get(i).getGroupName()+"群id："+grouplist.get(i).getGroupId());
                JSONObject jo = new JSONObject();
                try {
                    jo.put("groupId",grouplist.get(i).getGroupId());
                    jo.put("name",grouplist.get(i).getGroupName());
                    jo.put("extField",grouplist.get(i).getExtension());
                    jsonObject.put("group"+i,jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(chatManager,"OnApplyChatGroup",jsonObject.toString());
    }

    //获取群成员
    public void GetGroupMebers(String groupId){
        EMGroup group = EMClient.getInstance().groupManager().getGroup(groupId);
        //本地没有该群时成员为空
        List<String> list = group == null ? new ArrayList<String>() : group.getMembers();
        String members = "";
        for (int i = 0 ; i < list.size() ; i++){
            members += (list.get(i)+"$");
        }
        UnityPlayer.UnitySendMessage(chatManager,"OnApplyChatGroupMembers",members);
    }

    public void JoinChatRoom(String roomid){
        EMClient.getInstance().chatroomManager().joinChatRoom(roomid, new EMValueCallBack<EMChatRoom>(){
            @Override
            public void onSuccess(EMChatRoom value) {
                String roomName = value.getName() + "$" +value.getId();
                UnityPlayer.UnitySendMessage(chatManager,"OnApplyChatRoomName",roomName);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.e("chat","errorCode: "+error+" mes: "+errorMsg);
            }
        });

    }

    public void MessagesAsRead(String conversationId){
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation != null) {
            //设置当前会话未读数为0
            conversation.markAllMessagesAsRead();
            SendUnreadNum(conversation);
        }
    }







    //消息监听
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            Log.e("chat","收到消息onMessageReceived");
            //循环遍历当前收到的消息
            for (EMMessage message : messages) {
                String nickname = "";
                try {
                    nickname = message.getStringAttribute("name");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                Log.e("chat","会话id：" + message.conversationId() + "from：" + message.getFrom() + "username：" + message.getUserName() + "文本：" + message.getBody().toString() + "描述内容：" + message.describeContents() + "昵称: " + nickname + " time: " + message.getMsgTime() + " type: " + String.valueOf(message.getChatType()));


                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
                    //会话显示为接收方的消息
                    SendUnreadNum(conversation);

                } else {
                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.conversationId());
                    //会话显示为接收方的消息
                    SendUnreadNum(conversation);
                }
            }

            MessageToUinty(messages,true);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            Log.e("chat","收到消息onCmdMessageReceived");

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
            //收到已读回执
            Log.e("chat","收到消息onMessageRead");
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
            //收到已送达回执
            Log.e("chat","收到消息onMessageDelivered");

        }
        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            //消息被撤回
            Log.e("chat","收到消息onMessageRecalled");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            Log.e("chat","收到消息onMessageChanged");
        }
    };


    //群组变动监听
    EMGroupChangeListener groupChangeListener = new EMGroupChangeListener() {

        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter,
                                         String reason) {
            //收到加群邀请
        }

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            //群聊邀请被接受
        }

        @Override
        public void onInvitationDeclined(String groupId, String invitee, String reason) {
            //群聊邀请被拒绝
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            //当前用户被管理员移除出群聊
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            // 群组被解散
        }

        @Override
        public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            //无需验证，直接加群
        }

        @Override
        public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
            //群成员被加入禁言名单
        }

        @Override
        public void onMuteListRemoved(String groupId, List<String> mutes) {
            //群成员被移出禁言名单
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            //被设置为管理员
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            //被取消了管理员的资格
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            //群所有者变动
        }

        @Override
        public void onMemberJoined(String groupId, String member) {
            //群成员加群
        }

        @Override
        public void onMemberExited(String groupId, String member) {
            //群成员退群
        }

        @Override
        public void onAnnouncementChanged(String groupId, String announcement) {
            //群公告变动
        }

        @Override
        public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
            //增加共享文件
        }

        @Override
        public void onSharedFileDeleted(String groupId, String fileId) {
            //群共享文件删除
        }

        @Override
        public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
            //有用户申请加入群
        }

        @Override
        public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
            //加群申请被同意
        }

        @Override
        public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
            //加群申请被拒绝
        }
    };


    public void CreatGroup(String name,String[] menmbers){
        EMGroupOptions option = new EMGroupOptions();
        option.maxUsers = 200;
        option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;
        option.extField = "2";
        try {
            EMClient.getInstance().groupManager().createGroup(name,name,menmbers,"",option);
            GetGroup();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }


    public void LeaveGroup(String groupId){
        try {
            EMClient.getInstance().groupManager().leaveGroup(groupId);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    public void RemoveListener(){
          EMClient.getInstance().chatManager().removeMessageListener(msgListener);
          EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
    }

}
