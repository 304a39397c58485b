// Stand-in for the VK SDK and VK's sign-in service (not rebuilt): the share dialog posts to the
// user's wall: logged in, the post gets a new id; otherwise the listener hears an error.
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

public class VKShareDialogBuilder {
    private static int lastPostId;
    private VKShareDialog.VKShareDialogListener listener;

    public VKShareDialogBuilder setText(CharSequence text) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialog.VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        if (VKSdk.isLoggedIn()) {
            listener.onVkShareComplete(++lastPostId);
        } else {
            listener.onVkShareError(new VKError(VKError.VK_API_ERROR, "not logged in"));
        }
    }
}
