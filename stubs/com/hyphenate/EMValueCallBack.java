// Stand-in for the chat SDK (Hyphenate), part of a small in-memory replacement of its client and server.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
