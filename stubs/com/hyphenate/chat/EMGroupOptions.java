// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server.
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style;
    public String extField = "";
}
