// Stand-in for the chat SDK (Hyphenate): a group's shared file, which the in-memory replacement never holds.
package com.hyphenate.chat;

public class EMMucSharedFile {
}
