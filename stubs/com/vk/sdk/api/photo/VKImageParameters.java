// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): how an attached picture is encoded.
package com.vk.sdk.api.photo;

public class VKImageParameters {
    final String format;

    private VKImageParameters(String format) {
        this.format = format;
    }

    public static VKImageParameters pngImage() {
        return new VKImageParameters("png");
    }
}
