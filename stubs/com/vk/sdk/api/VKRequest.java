// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): a call of VK's API; VK's server
// is not rebuilt, so while logged in it completes with a response made from its method and parameters.
package com.vk.sdk.api;

import com.vk.sdk.VKSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {
    private final String method;
    private final VKParameters parameters;

    public VKRequest(String method, VKParameters parameters) {
        this.method = method;
        this.parameters = parameters;
    }

    public void executeWithListener(VKRequestListener listener) {
        if (!VKSdk.isLoggedIn()) {
            listener.onError(new VKError(VKError.VK_API_ERROR, "not logged in"));
            return;
        }
        try {
            listener.onComplete(new VKResponse(new JSONObject().put("method", method).put("response", new JSONObject(parameters))));
        } catch (JSONException e) {
            listener.onError(new VKError(VKError.VK_API_ERROR, e.getMessage()));
        }
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
