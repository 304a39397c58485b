// Stand-in for the VK SDK and VK's sign-in service (not rebuilt).
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T result);

    void onError(VKError error);
}
