// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): why a login, request or post failed.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public final int errorCode;
    public final String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
