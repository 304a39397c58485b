// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
