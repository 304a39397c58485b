/*
 * Asks another app for a picture and hands the result to Unity as text. onCreate sends a camera or
 * image-pick request under request code 200. onActivityResult ignores any other code. It takes the
 * picture either from the stream behind the returned URI or from a bitmap in the data extra, and
 * sends it as unwrapped base64 PNG. It sends "1" if nothing came back or any step threw.
 */
package com.tools.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Started by Album.TakePhoto with a "type" extra: "camera" takes a picture, any other type picks one
 * from the album. The picture goes to Unity as a base64 PNG, a cancel or failure as "1"; then the
 * activity finishes.
 */
public class AlbumViewActivity extends Activity {
    /**
     * Request code that ties the answer to this activity's own request; onActivityResult returns
     * early for any other code.
     */
    int code = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if ("camera".equals(getIntent().getStringExtra("type"))) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != code) {
            return;
        }
        // Stays "1" unless decoding and encoding both finish, so a cancel, a null data intent or
        // any exception all send "1".
        String picture = "1";
        try {
            if (resultCode == RESULT_OK && data != null) {
                Bitmap bitmap;
                // A picked image comes back as a content or file URI; a camera shot taken without
                // an output URI comes back as a small bitmap under the "data" extra.
                if (data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else {
                    bitmap = data.getParcelableExtra("data");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // If the stream could not be decoded, bitmap is null, this call throws, and the
                // catch leaves picture as "1".
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // NO_WRAP keeps the base64 on a single line with no line breaks inside.
                picture = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("AlbumCallBack ::: " + picture.length());
        UnityPlayer.UnitySendMessage("AndroidCallBack", "AndroidAlbumCallBack", picture);
        // Every answer with the matching request code reaches this line, whether it succeeded or
        // not.
        finish();
    }
}
