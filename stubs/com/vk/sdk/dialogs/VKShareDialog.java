// Stand-in for the VK SDK and VK's sign-in service (not rebuilt).
package com.vk.sdk.dialogs;

import com.vk.sdk.api.VKError;

public class VKShareDialog {
    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
