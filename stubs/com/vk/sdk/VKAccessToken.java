// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): a logged-in user's token.
package com.vk.sdk;

public class VKAccessToken {
    public final String accessToken;
    public final String userId;

    VKAccessToken(String accessToken, String userId) {
        this.accessToken = accessToken;
        this.userId = userId;
    }
}
