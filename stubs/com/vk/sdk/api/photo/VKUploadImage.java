// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): a picture to attach to a post.
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {
    final Bitmap image;
    final VKImageParameters parameters;

    public VKUploadImage(Bitmap image, VKImageParameters parameters) {
        this.image = image;
        this.parameters = parameters;
    }
}
