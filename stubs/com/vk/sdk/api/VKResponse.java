// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): a request's response.
package com.vk.sdk.api;

import org.json.JSONObject;

public class VKResponse {
    public final JSONObject json;

    VKResponse(JSONObject json) {
        this.json = json;
    }
}
